/*
 * Keeps the app id, channel, current user and latest role details in one lazily created instance,
 * and writes each event to GarmeVikPlatformLogger, which prints only in debug mode. init records
 * the app id and channel, and platformLoginSuccess records the user. submitRoleInfo replaces every
 * role field at once, the user id included. The values are stored and logged here and are not sent
 * anywhere.
 */
package garmevik.jedigames.platform;

import android.app.Activity;

/** 数据统计：记下账号和角色，每个事件写日志 */
public class GarmeVikDataHelper {
    private static GarmeVikDataHelper sInstance;

    private String mAppId;
    private String mChannel;
    private String mUserId;
    private String mServerId;
    private String mRoleId;
    private int mLevel;
    private String mVip;
    private String mRoleName;

    public static GarmeVikDataHelper getsInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikDataHelper();
        }
        return sInstance;
    }

    public void init(Activity activity, String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
        GarmeVikPlatformLogger.doLogger("data init appId:" + mAppId + " channel:" + mChannel);
    }

    public void platformLoginSuccess(String userId) {
        mUserId = userId;
        GarmeVikPlatformLogger.doLogger("data login userId:" + mUserId);
    }

    public void submitRoleInfo(String userId, String serverId, String roleId, int level, String vip, String roleName) {
        // Overwrites the user id that platformLoginSuccess recorded.
        mUserId = userId;
        mServerId = serverId;
        mRoleId = roleId;
        mLevel = level;
        mVip = vip;
        mRoleName = roleName;
        GarmeVikPlatformLogger.doLogger("data role userId:" + mUserId + " serverId:" + mServerId + " roleId:" + mRoleId
                + " level:" + mLevel + " vip:" + mVip + " roleName:" + mRoleName);
    }
}
