/*
 * Static bridge between the CabbageSDK and the Cocos2d-x script side. initSDK registers a callback
 * that turns SDK actions into script calls, which dispatchEvent evaluates on the GL thread. login
 * and doExit post SDK calls to the UI thread. pay and updateRoleInfo turn script-supplied values
 * into SDK parameter objects. Every method that reaches the activity needs AppActivity to have set
 * its static instance first, or getContext returns null.
 */
package com.dorleto.juhe;

import android.os.Bundle;
import android.util.Log;

import jedi.cabbagesdk.module.CabbageSDK;
import jedi.cabbagesdk.module.bean.CabbageSDKAPP;
import jedi.cabbagesdk.module.callback.CabbageSDKCallback;
import jedi.cabbagesdk.module.model.CabbageSDKACHV;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JuheSDK {

    public static AppActivity getContext() {
        return AppActivity.getAppActivity();
    }

    public static void initSDK(){
        CabbageSDK.getsInst().setCabbageSDKCallback(new CabbageSDKCallback() {
            @Override
            public void onResult(String action, JSONObject obj) {
                // Unknown actions fall through without effect.
                switch (action) {
                    case "LOGIN_SUCCESS": {

                        Log.e("LOGIN_SUCCESS", "");
                        try {
                            // getString throws when "data" is missing or absent, and the catch
                            // below then skips the dispatch entirely.
                            String userInfoStr = obj.getString("data");
                            JuheSDK.dispatchEvent("galaxy.JuheSDKManager.getInstance().onLoginSDKSuccess(" + toJsonLiteral(userInfoStr) + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case "LOGIN_FAIL":
                        Log.e("LOGIN_FAIL", "");
                        break;
                    case "PAY_SUCCESS":
                        Log.e("PAY_SUCCESS", "");
                        break;
                    case "LOGOUT_SUCCESS":
                        Log.e("LOGOUT_SUCCESS", "");
                        // A logout immediately starts a new login on the UI thread.
                        JuheSDK.login();
                        break;
                    case "EXIT_FAIL":
                        Log.i("", "EXIT_FAIL");
                        break;
                    case "EXIT_SUCCESS":
                        Log.i("", "EXIT_SUCCESS");
                        // Confirms the exit to the script side only after the SDK reports success.
                        JuheSDK.dispatchEvent("galaxy.AndroidManager.getInstance().sureExitGame()");
                        break;
                    case "SWITCH_ACCOUNT_SUCCESS":
                        Log.i("", "SWITCH_ACCOUNT_SUCCESS");
                        break;
                    case "SWITCH_ACCOUNT_FAIL":
                        Log.i("", "SWITCH_ACCOUNT_FAIL");
                        break;
                }
            }
        });
    }

    /**
     * Turns text into a script literal by parsing it as one JSON value. A string comes back
     * quoted, e.g. text "abc" becomes "\"abc\"", while an object or array is reprinted, e.g. [1,2]
     * stays [1,2]. U+2028 and U+2029 are then escaped because they end a line in older JavaScript
     * source. Empty or malformed text throws JSONException.
     */
    private static String toJsonLiteral(String text) throws JSONException {
        Object value = new JSONTokener(text).nextValue();
        String json = (value instanceof String) ? JSONObject.quote((String) value) : value.toString();
        return json.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * SDK login is posted to the UI thread so it can be called from the GL thread or the callback.
     */
    public static void login(){
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CabbageSDK.getsInst().login();
            }
        });
    }

    public static void doExit() {
        Log.e("doExit","");
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("doExit222","");
                CabbageSDK.getsInst().exitApp();
            }
        });
    }

    public static String getThirdChannelID() {
        Log.e("getThirdChannelID", CabbageSDKAPP.thirdChannelID);
        return CabbageSDKAPP.thirdChannelID;
    }

    public static void pay(final String channelOpenid, final String orderId, final String cpProductId, final int price, final String goodsName, final String severId, final String severName, final String productDesc, final String uid, final String roleName, final int level, final int vipLevel, final int goldNum) {
        // Format for the amount: a price of 6 becomes "6.00".
        String priceStr = "%.2f";
        Log.e("channelOpenid", channelOpenid);
        Log.e("severId", severId);
        Log.e("uid", uid);
        Log.e("level", "" + level);
        Log.e("vipLevel", "" + vipLevel);
        Log.e("goldNum", "" + goldNum);
        Log.e("cpProductId", "" + cpProductId);
        Log.e("price", String.format(priceStr, (float) price));

        // Only part of the arguments reach the bundle; uid is sent as role_id and level as
        // role_level.
        final Bundle paramsBundle = new Bundle();
        paramsBundle.putString("channel_openid", channelOpenid);
        paramsBundle.putString("goods_name", goodsName);
        paramsBundle.putString("goods_id", cpProductId);
        paramsBundle.putString("amount", String.format(priceStr, (float) price));
        paramsBundle.putString("game_trade_no", orderId);
        paramsBundle.putString("server_id", severId);
        paramsBundle.putString("server_name", severName);
        paramsBundle.putString("role_id", uid);
        paramsBundle.putString("role_name", roleName);
        paramsBundle.putInt("role_level", level);
        CabbageSDK.getsInst().pay(paramsBundle);
    }

    /**
     * Builds an achievement record from script strings and submits it. roleLevel, vipLevel and
     * diamond go through Integer.parseInt, so non-numeric text throws NumberFormatException before
     * anything is sent. eventType picks the data type and which timestamp field gets time. Any
     * value outside 1 to 5 sets no data type, but the record is still submitted.
     */
    public static void updateRoleInfo(int eventType, String openid, String uid, String roleName, String roleLevel, String severId, String severName, String vipLevel, String diamond, String time, String data1) {
        Log.e("eventType", "" + eventType);
        Log.e("openid", "" + openid);
        Log.e("severName", severName);
        Log.e("uid", uid);
        Log.e("roleLevel", roleLevel);
        Log.e("roleName", roleName);
        Log.e("vipLevel", "" + vipLevel);

        final CabbageSDKACHV achiv = new CabbageSDKACHV();
        achiv.setOpenUID(openid);
        achiv.setRoleId(uid);
        achiv.setRoleName(roleName);
        achiv.setLevel(Integer.parseInt(roleLevel));
        achiv.setServerID(severId);
        achiv.setServerName(severName);
        achiv.setVip(Integer.parseInt(vipLevel));
        achiv.setYuanbao(Integer.parseInt(diamond));

        switch (eventType) {
            case 1: {
                achiv.setDataType(1);
                achiv.setRoleCTime(time);
            }
            break;
            case 2: {
                achiv.setDataType(2);
                achiv.setLoginTime(time);
            }
            break;
            case 3: {
                achiv.setDataType(3);
                // data1 is the new level and the old one is taken as one less, e.g. "12" gives old
                // 11 and new 12.
                achiv.setLevelOld(Integer.parseInt(data1) - 1);
                achiv.setLevelNew(Integer.parseInt(data1));
                achiv.setRoleLevelMTime(time);
            }
            break;
            case 4: {
                achiv.setDataType(4);
                achiv.setYuanbaoTime(time);
                // diamond is the balance after the change, so the old balance is diamond minus
                // data1, e.g. 500 and 100 give 400.
                achiv.setYuanbaoOld(Integer.parseInt(diamond) - Integer.parseInt(data1));
                achiv.setYuanbaoChange(Integer.parseInt(data1));
                achiv.setYuanbaoType(1);
                achiv.setYuanbaoChangeMsg("");
            }
            break;
            case 5: {
                achiv.setDataType(5);
                achiv.setLogoutTime(time);
            }
            break;
        }

        CabbageSDK.getsInst().submitACHV(achiv);
    }

    /**
     * event is script source evaluated on the GL thread, where the Cocos2d-x script engine runs.
     */
    public static void dispatchEvent(final String event) {
        getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(event);
            }
        });
    }
}
