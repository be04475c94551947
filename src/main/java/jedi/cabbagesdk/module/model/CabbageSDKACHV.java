/*
 * Mutable bean that carries one role event for the aggregate server. It holds who the event is
 * about (open uid, role id and name, server), the role's state (level, VIP, yuanbao) and dataType.
 * Fields for the different events sit side by side: creation time, login time, old and new level
 * with their time, yuanbao change details and logout time. Each getter returns its field unchanged
 * and each setter just stores the value. Int fields start at 0 and strings at null until set.
 */
package jedi.cabbagesdk.module.model;

/**
 * 角色事件数据(event_type 1:创建角色 2:登录 3:升级 4:元宝变化 5:登出)
 */
public class CabbageSDKACHV {

	/**
	 * Returned by both getOpenUID and getUser_id.
	 */
	private String openUID;
	private String roleId;
	private String roleName;
	private int level;
	private String serverID;
	private String serverName;
	private int vip;
	private int yuanbao;
	private int dataType;
	/**
	 * Times are held as strings, unlike the level, VIP and yuanbao values, which are ints.
	 */
	private String roleCTime;
	private String loginTime;
	private int levelOld;
	private int levelNew;
	private String roleLevelMTime;
	private String yuanbaoTime;
	private int yuanbaoOld;
	private int yuanbaoChange;
	private int yuanbaoType;
	private String yuanbaoChangeMsg;
	private String logoutTime;

	/** 聚合用户id,即登录返回的openid */
	public String getUser_id() { return openUID; }

	public String getOpenUID() { return openUID; }
	public void setOpenUID(String openUID) { this.openUID = openUID; }

	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }

	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }

	public String getServerID() { return serverID; }
	public void setServerID(String serverID) { this.serverID = serverID; }

	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }

	public int getVip() { return vip; }
	public void setVip(int vip) { this.vip = vip; }

	public int getYuanbao() { return yuanbao; }
	public void setYuanbao(int yuanbao) { this.yuanbao = yuanbao; }

	public int getDataType() { return dataType; }
	public void setDataType(int dataType) { this.dataType = dataType; }

	public String getRoleCTime() { return roleCTime; }
	public void setRoleCTime(String roleCTime) { this.roleCTime = roleCTime; }

	public String getLoginTime() { return loginTime; }
	public void setLoginTime(String loginTime) { this.loginTime = loginTime; }

	/**
	 * levelOld and levelNew are separate from level, so setting one does not change the others.
	 */
	public int getLevelOld() { return levelOld; }
	public void setLevelOld(int levelOld) { this.levelOld = levelOld; }

	public int getLevelNew() { return levelNew; }
	public void setLevelNew(int levelNew) { this.levelNew = levelNew; }

	public String getRoleLevelMTime() { return roleLevelMTime; }
	public void setRoleLevelMTime(String roleLevelMTime) { this.roleLevelMTime = roleLevelMTime; }

	public String getYuanbaoTime() { return yuanbaoTime; }
	public void setYuanbaoTime(String yuanbaoTime) { this.yuanbaoTime = yuanbaoTime; }

	public int getYuanbaoOld() { return yuanbaoOld; }
	public void setYuanbaoOld(int yuanbaoOld) { this.yuanbaoOld = yuanbaoOld; }

	public int getYuanbaoChange() { return yuanbaoChange; }
	public void setYuanbaoChange(int yuanbaoChange) { this.yuanbaoChange = yuanbaoChange; }

	public int getYuanbaoType() { return yuanbaoType; }
	public void setYuanbaoType(int yuanbaoType) { this.yuanbaoType = yuanbaoType; }

	public String getYuanbaoChangeMsg() { return yuanbaoChangeMsg; }
	public void setYuanbaoChangeMsg(String yuanbaoChangeMsg) { this.yuanbaoChangeMsg = yuanbaoChangeMsg; }

	public String getLogoutTime() { return logoutTime; }
	public void setLogoutTime(String logoutTime) { this.logoutTime = logoutTime; }
}
