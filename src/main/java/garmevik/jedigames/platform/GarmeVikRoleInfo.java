/*
 * Plain holder of a game role's server, id, level, VIP and name, all as strings.
 */
package garmevik.jedigames.platform;

/** 游戏角色信息 */
public class GarmeVikRoleInfo {
    public String cpServerId;
    public String cpUid;
    public String cpUserLevel;
    public String cpVip;
    public String cpUserName;
}
