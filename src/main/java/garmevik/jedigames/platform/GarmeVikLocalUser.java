/*
 * Keeps the accounts that have logged in on this device, plus login-related flags, in static
 * fields mirrored to the activity's private preferences. readLocalUser must run first: it loads
 * the flags and the account list, a JSON array of objects with "account" and "pwd", and picks the
 * last-login account and its password. writeLocalUser and delLocalUser then edit the in-memory
 * list and write it back only when it changed. The remaining writers each update one key and
 * commit it at once.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikLocalUser {

	private final static String ACCOUNTS_INFO_KEY = "userAccountsInfo";
	static final String ACCOUNT_KEY = "account";
	static final String PWD_KEY = "pwd";
	static final String AUTO_LOGIN_KEY = "autoLogin";
	static final String LAST_LOGIN_KEY = "lastLogin";

	static final String LAST_LOGIN_TS = "lastLoginTs";//最后一次登陆的时间戳
    static final String DEVICE_ACTIVE_KEY = "deviceActivate";
	static final String DEVICE_REGIST_KEY = "deviceRegist";
	
	//记录当前最后一次用户登陆的信息
	public static boolean sAutoLogin = true;
	public static String sLastLoginAccount = null;
	public static String sLastLoginPwd = null;
	static boolean sDeviceActivate = false;
	static boolean sDeviceRegist = false;
	
	//所有通过此设备登陆过的账号列表
	static JSONArray sLocalUsers;
	//帐号登录成功后，附加保存到本地
	public static void writeLocalUser(Activity activity,String account, String pwd){
		//保持本地登录账号为登录账号，如果登录的不是同一个账号，则需要修改为最新登录的账号
		if(sLastLoginAccount == null) {
			sLastLoginAccount = account;
			sLastLoginPwd = pwd;
		}
		// Scans for the account. A known account with a new password is updated in place, an
		// unknown one is appended, and an unchanged one causes no write. For example, logging in
		// as "a" with a new password rewrites that entry and saves the list.
		boolean isOldAccount = false;
		boolean needWrite = false;
	    try {
	    	int len = sLocalUsers.length();
			for (int i = 0; i < len; i++) {
				JSONObject info = sLocalUsers.getJSONObject(i);
			    String myAccount = (String) info.get(ACCOUNT_KEY);
			    if(!myAccount.equals(account)) {
    				continue;
    			}
			    isOldAccount = true;
			    String myPwd = (String) info.get(PWD_KEY);
			    if(!myPwd.equals(pwd)) {
			    	//老帐号，但是密码改了
			    	needWrite = true;
			    	info.put(PWD_KEY, pwd);
			    }
			    break;
			}
			if(!isOldAccount) {
				//新帐号的话入列
				needWrite = true;
				JSONObject newInfo = new JSONObject();
				newInfo.put(ACCOUNT_KEY, account);
				newInfo.put(PWD_KEY, pwd);
				sLocalUsers.put(newInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    //账户本地化
	    if(needWrite) {
	    	saveLocalUser(activity);
		}
	    //修改到最后一次登陆账户
	    if(!sLastLoginAccount.equals(account)) {
	    	writeLastLogin(activity, account);
	    }
	    
	    // Always records the password just used, even when the list was not written.
	    sLastLoginPwd = pwd;
	}

	private static void saveLocalUser(Activity activity) {
		String jsonString = sLocalUsers.toString();

		// getPreferences is per activity, so read and write calls must pass the same activity to
		// see the same data.
		SharedPreferences info = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putString(ACCOUNTS_INFO_KEY, jsonString);
		editor.commit();
		
	}

	public static void delLocalUser(Activity activity,String account){
		boolean needWrite = false;
	    int len = sLocalUsers.length();
	    //直观(慢)的做法，重新布置一份不含该账号的列表
	    JSONArray newAr = new JSONArray();
	    for (int i = 0; i < len; i++) {
			try {
				JSONObject info = sLocalUsers.getJSONObject(i);
				String myAccount = (String) info.get(ACCOUNT_KEY);
				if (!myAccount.equals(account)) {
					newAr.put(info);
				} else {
					needWrite = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	    sLocalUsers = newAr;
	    if(needWrite) {
	    	saveLocalUser(activity);
	    }
	}
	
	static void readLocalSetting(SharedPreferences info){
		sAutoLogin = info.getBoolean(AUTO_LOGIN_KEY, true);
		sLastLoginAccount = info.getString(LAST_LOGIN_KEY, null);
		sDeviceActivate = info.getBoolean(DEVICE_ACTIVE_KEY, false);
		sDeviceRegist = info.getBoolean(DEVICE_REGIST_KEY, false);
	}

	public static boolean readLocalUser(Activity activity){
		SharedPreferences info = activity.getPreferences(Context.MODE_PRIVATE);
		readLocalSetting(info);
		String userAccountsInfo = info.getString(ACCOUNTS_INFO_KEY, "");

		int lenAccounts = 0;
		try {
			if(!userAccountsInfo.equals("")) {
				sLocalUsers = new JSONArray(userAccountsInfo);
			}else {
				sLocalUsers = new JSONArray();
			}
			lenAccounts = sLocalUsers.length();
            if (lenAccounts > 0) {
            	// When a last-login account is saved, its password is looked up in the list; if
            	// the account is not found, sLastLoginPwd keeps its earlier value. Without a saved
            	// account, the first list entry becomes the last login.
            	if(sLastLoginAccount != null) {
            		for (int i = 0; i < lenAccounts; i++) {
						String infoAccount = ((JSONObject)sLocalUsers.get(i)).getString(ACCOUNT_KEY);
						if(sLastLoginAccount.equals(infoAccount)) {
							sLastLoginPwd = ((JSONObject)sLocalUsers.get(i)).getString(PWD_KEY);
							break;
						}
					}
                }else {
                	sLastLoginAccount = ((JSONObject)sLocalUsers.get(0)).getString(ACCOUNT_KEY);
                	sLastLoginPwd = ((JSONObject)sLocalUsers.get(0)).getString(PWD_KEY);
                }
            }
		} catch (JSONException ex) {
	        ex.printStackTrace();
	    }
		// True when at least one account was stored, even if parsing stopped partway after the
		// list length was read.
		return lenAccounts>0;
		
	}	
	
	public static void writeLastLogin(Activity activity,String account) {
		sLastLoginAccount = account;
		SharedPreferences info = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putString(LAST_LOGIN_KEY, account);
		editor.commit();
	}
	
	public static void writeAutoLogin(Activity activity,boolean autoLogin){
		// Writes only when the value changes, unlike the device flags below, which commit on every
		// call.
		if(sAutoLogin != autoLogin){
			sAutoLogin = autoLogin;
			SharedPreferences info = activity.getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = info.edit();
			editor.putBoolean(AUTO_LOGIN_KEY, autoLogin);
			editor.commit();
		}
	}

	public static void writeDeviceActivate(Activity activity,boolean flg){
		sDeviceActivate = flg;
		SharedPreferences info = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putBoolean(DEVICE_ACTIVE_KEY, flg);
		editor.commit();
	}

	public static void writeDeviceRegist(Activity activity,boolean flg){
		sDeviceRegist = flg;
		SharedPreferences info = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = info.edit();
		editor.putBoolean(DEVICE_REGIST_KEY, flg);
		editor.commit();
	}
}
