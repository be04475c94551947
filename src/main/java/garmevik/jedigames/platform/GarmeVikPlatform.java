/*
 * A single shared platform object that game code drives through init, login, pay and role calls;
 * it keeps the host Activity in the static sActivity, which it and the helper classes use for
 * dialogs, toasts, preferences and screen launches. init must run first: it stores the app
 * credentials, reads whether a local account exists, sets up the data helper and posts a one-time
 * activation request. doLogin opens a login screen. loginCallback then stores the user, and
 * doCpLoginCallback marks the session as logged in, calls the game's callback on the UI thread and
 * attaches the floating icon. doPay works only after that, creating an order over HTTP; payment
 * results reach the game through doCpPayCallback.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikPlatform {

    public boolean isShowFullWebView;
    public static Activity sActivity;

    /**
     * These flags are static, so they hold for the whole process rather than one instance;
     * isInited turns any repeated init call into a no-op, and isLogined gates doPay.
     */
    static boolean isInited = false;
    static boolean isLogined = false;
    static boolean isFirstLogin = true;
    static boolean isBroughtToBackground = false;

    /**
     * Set true by init and false by hideFloatIcon, then read after login to decide whether the
     * floating view is added to the window.
     */
    boolean isFloatViewVisible;
    private GarmeVikFloatView mFloatView;

    private String mAppId;
    private String mAppKey;

    private String mRoleId = "";
    private String mServerId = "";

    GarmeVikUserInfo mUserInfo;
    GarmeVikOrderInfo mOrderInfo;


    /**
     * Decides which screen doLogin opens: read from local storage at init, and set true once
     * loginCallback stores a user.
     */
    boolean mHaveAccount;
    private GarmeVikCallback mLoginCallback;
    private GarmeVikPayCallback mPayCallback;

    private SharedPreferences sharedPreferences;
    private String isActivation;

    private static GarmeVikPlatform sInstance = null;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static GarmeVikPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikPlatform();
        }
        return sInstance;
    }

    public void init(Activity activity, final String appId, String appKey) {
        if (!isInited) {
            isFloatViewVisible = true;
            isLogined = false;
            sActivity = activity;
            // Whether a saved local user exists; this choice of login screen is made once here and
            // updated only by loginCallback.
            mHaveAccount = GarmeVikLocalUser.readLocalUser(activity);
            mAppId = appId;
            mAppKey = appKey;

            GarmeVikPlatformLogger.doLogger("init with appId:" + appId);
            GarmeVikPlatformAnalyse.deviceActivate();

            isInited = true;
            initJediData(activity, appId);

            // Relies on sActivity already being assigned above, because it reads shared
            // preferences through it.
            firstUpPost();//首次启动时向服务器上报一次激活
        }
    }

    /**
     * Registers with the data helper using "CN-" plus the app id and the platform and channel
     * joined by "|"; e.g. app id 1001 with neither meta-data key set gives "CN-1001" and
     * "luobo|default".
     */
    private void initJediData(Activity activity, String appId) {
        String tdChannel = GarmeVikPlatformHelper.getChannel(activity);
        String platformName = GarmeVikPlatformHelper.getPlatform(activity);
        GarmeVikDataHelper.getsInstance().init(activity, "CN-" + appId, platformName + "|" + tdChannel);
    }


    public static void setDebug(boolean isDebugMode) {
        GarmeVikPlatformLogger.setDebug(isDebugMode);
    }


    /**
     * Keeps the callback for doCpLoginCallback, then opens the full login screen when a local
     * account exists, otherwise the pre-login screen.
     */
    public void doLogin(final GarmeVikCallback loginCallback) {
        if (GarmeVikPlatform.sActivity == null) {
            GarmeVikPlatformHelper.showToast(sActivity, "初始化未完成");
        } else {
            this.mLoginCallback = loginCallback;
            Intent intent = new Intent(sActivity, mHaveAccount ? GarmeVikActivityLogin.class : GarmeVikActivityPreLogin.class);
            sActivity.startActivity(intent);
        }
    }

    /**
     * Refuses with a toast until both init and login are done; otherwise it keeps the pay callback
     * and posts the order request built from the pay info.
     */
    public void doPay(final HuChipayInfo mpayInfo, final GarmeVikPayCallback payCallback) {
        if (GarmeVikPlatform.sActivity == null) {
            GarmeVikPlatformHelper.showToast(GarmeVikPlatform.sActivity, "初始化未完成");
        } else if (!isLogined) {
            GarmeVikPlatformHelper.showToast(GarmeVikPlatform.sActivity, "请先登录");
        } else {
            this.mPayCallback = payCallback;
            GarmeVikHttpRequest.doPost(sActivity, GarmeVikPlatformConst.URL_CREATE_ORDER, GarmeVikHttpParams.createOrder(mpayInfo), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String info) throws JSONException {
                    GarmeVikPlatformLogger.doLogger(info);
                    JSONObject orderinfo = new JSONObject(info);
                    int code = orderinfo.getInt("code");
                    String msg = orderinfo.getString("msg");
                    GarmeVikPlatformLogger.doLogger("创建订单响应的code ：" + code);
                    if (code == 0) {
                        // The data field arrives as a string holding JSON, so it is parsed a
                        // second time before the order info is built from it.
                        JSONObject data = new JSONObject(orderinfo.getString("data"));
                        mOrderInfo = new GarmeVikOrderInfo(data);
                        // Only a can_switch value of 1 opens the web view on switch_pay_url; for
                        // any other value the order info is stored and nothing is shown.
                        if (data.getInt("can_switch") == 1) {
                            String switch_pay_url = data.getString("switch_pay_url");
                            Intent intent = new Intent(GarmeVikPlatform.sActivity, GarmeVikWebView.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", switch_pay_url);
                            intent.putExtras(bundle);
                            GarmeVikPlatform.sActivity.startActivity(intent);
                        }
                    } else {
                        GarmeVikPlatformHelper.showToast(GarmeVikPlatform.sActivity, msg);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    GarmeVikPlatformHelper.showToast(GarmeVikPlatform.sActivity, "创建订单失败 ：" + errorMsg);
                }
            });
        }
    }

    /**
     * Delivers the pay result on the UI thread, and does nothing if doPay never stored a callback.
     */
    void doCpPayCallback(final int code, final String info) {
        if (mPayCallback != null) {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPayCallback.callback(code, info);
                }
            });
        }
    }

    /**
     * Clears the session so doPay refuses until the next login; the stored callbacks and the
     * floating view are left as they are.
     */
    public void doLogout() {
        isLogined = false;
        mUserInfo = null;
    }

    public void hideFloatIcon() {
        isFloatViewVisible = false;
        // Removes the view only while it is attached, since WindowManager.removeView fails for a
        // view it does not hold.
        if (mFloatView != null && mFloatView.getParent() != null) {
            sActivity.getWindowManager().removeView(mFloatView);
        }
    }

    public GarmeVikOrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    /**
     * Reads the user id from mUserInfo, so this call needs a completed login.
     */
    public void submitRoleInfo(GarmeVikRoleInfo role) {
        GarmeVikDataHelper.getsInstance().submitRoleInfo(mUserInfo.getUserId(), role.cpServerId, role.cpUid, Integer.valueOf(role.cpUserLevel), String.valueOf(role.cpVip), role.cpUserName);
    }

    public String getAppId() {
        return this.mAppId;
    }

    public String getAppKey() {
        return this.mAppKey;
    }

    public String getChannel() {
        return GarmeVikPlatformHelper.getChannel(sActivity);
    }

    public void doEnterGame(String roleId, String serverid) {
        GarmeVikPlatformAnalyse.enterGame(roleId, serverid);
        mRoleId = roleId;
        mServerId = serverid;
    }

    /**
     * Marks the session as logged in before calling the game, so a doPay call made from inside the
     * callback passes the login check.
     */
    void doCpLoginCallback() {

        GarmeVikPlatformAnalyse.deviceRegist();
        isFirstLogin = false;
        isLogined = true;
        if (mLoginCallback != null) {
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoginCallback.callback(0, mUserInfo.getUserId(), mUserInfo.getUserToken(), mUserInfo.getUserNickName(), mUserInfo.getHeadurl(), mUserInfo.getTime(), mUserInfo.getSign());
                    if (isFloatViewVisible) {
                        // The floating view is built once and its layout is set on the shared
                        // static windowManagerParams, which the addView below also uses.
                        if (mFloatView == null) {
                            mFloatView = new GarmeVikFloatView(sActivity);
                            WindowManager.LayoutParams lp = GarmeVikFloatView.windowManagerParams;
                            lp.width = lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.gravity = Gravity.LEFT | Gravity.TOP;
                            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        }
                        // The parent check keeps repeated logins from adding the same view to the
                        // window twice.
                        if (mFloatView.getParent() == null) {
                            sActivity.getWindowManager().addView(mFloatView, GarmeVikFloatView.windowManagerParams);
                        }
                    }
                }
            });
        }
    }

    /**
     * Must run before doCpLoginCallback, whose callback reads the user id, token, nickname, head
     * URL, time and sign from the mUserInfo set here.
     */
    void loginCallback(JSONObject uinfo) {
        mHaveAccount = true;
        mUserInfo = new GarmeVikUserInfo(uinfo);
        GarmeVikDataHelper.getsInstance().platformLoginSuccess(mUserInfo.getUserId());
    }

    public void onResume() {
    }

    public void onPause() {
    }


    /**
     * Tracks activation in the "is_activation" preference: a missing key is seeded with "0", "0"
     * triggers the post, and a server code of 0 stores "1" so later launches skip it; an error or
     * other code leaves "0", so the next launch posts again.
     */
    private void firstUpPost() {
        sharedPreferences = sActivity.getSharedPreferences("GarmeVik_SDK_ACTIVATION", Context.MODE_PRIVATE);
        isActivation = sharedPreferences.getString("is_activation", "nullData");
        if (isActivation == "nullData") {
            sharedPreferences.edit().putString("is_activation", "0").commit();
            isActivation = sharedPreferences.getString("is_activation", "nullData");
        }

        if (isActivation.equals("0"))
        {   //0 表示未激活

            GarmeVikHttpRequest.doPost(sActivity, GarmeVikPlatformConst.URL_FIRST_UP, GarmeVikHttpParams.firstUp(), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String info) throws JSONException {
                    JSONObject obj = new JSONObject(info);
                    int code = obj.getInt("code");

                    if (code == 0 )
                    {
                        sharedPreferences.edit().putString("is_activation", "1").commit();//设置为"1"表示 激活成功
                    }
                }
                @Override
                public void onError(String errorMsg) {
                }
            });

        }
    }


}
