/*
 * Static helpers used across the SDK: a loading dialog and toasts, device identifiers, manifest
 * meta-data for channel and platform, POST parameter lists for a logged-in user, and opening a
 * browser URL with user parameters appended. Many methods reach the host through
 * GarmeVikPlatform.sActivity or the singleton's mUserInfo. Those need init to have run, and the
 * ones that read the user also need a login to have stored mUserInfo.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GarmeVikPlatformHelper {
    /**
     * Inflates the loading layout, starts the spinner animation on its image and puts the inner
     * layout into a styled dialog that the back key cannot dismiss; the caller shows and dismisses
     * it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(GarmeVikResourcesManager.getLayoutId(context, "garmevik_loading"), null);// 得到加载view
        LinearLayout layout = v.findViewById(GarmeVikResourcesManager.getViewId(context, "jd_loading_dialog"));// 加载布局
        ImageView loadingImg = v.findViewById(GarmeVikResourcesManager.getViewId(context, "jd_loading_img"));// 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, GarmeVikResourcesManager.getAnimId(context, "garmevik_loading_animation"));
        loadingImg.startAnimation(loadingAnimation); // 使用ImageView显示动画
        Dialog loadingDialog = new Dialog(context, GarmeVikResourcesManager.getStyleId(context, "jd_loading_dialog"));// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout);// 设置布局
        return loadingDialog;
    }

    /**
     * Posts to sActivity's UI thread, so it can be called from HTTP callbacks running on other
     * threads; the toast itself uses the context passed in.
     */
    public static void showToast(final Context context, final String msg) {

        GarmeVikPlatform.sActivity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
        );
    }

    /**
     * Returns the hash-based UUID below, so it can be null when building that UUID failed.
     */
    public static String getDeviceId() {
        return getDeviceUUID();
    }

    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) GarmeVikPlatform.sActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }


    public static String getMac() {
        WifiManager wifi = (WifiManager) GarmeVikPlatform.sActivity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Uses the Android ID hash as the high 64 bits; the low 64 bits are the device ID hash shifted
     * up 32 bits, ORed with the SIM serial hash. Prefixing with "" turns a null value into the
     * text "null" before hashing, and any exception, such as a missing permission, leaves the
     * result null.
     */
    public static String getDeviceUUID() {
        String s = null;
        try {
            final TelephonyManager tm = (TelephonyManager) GarmeVikPlatform.sActivity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            final String androidId = "" + Settings.Secure.getString(GarmeVikPlatform.sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
            s = deviceUuid.toString();
        }
        catch (Exception e) {
        }
        return s;
    }


    /**
     * Casts whatever getViewTypeId returns for pName to EditText and returns the text it currently
     * holds.
     */
    public static String getEditText(Context context, String pName)
    {
        return ((EditText)GarmeVikResourcesManager.getViewTypeId(context, pName)).getText().toString();
    }

    /**
     * Falls back to "default" when the key is missing or empty, or when the package lookup throws
     * NameNotFoundException.
     */
    public static String getMetaData(Context ctx, String pDataName) {
        String dataName = "default";
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appinfo.metaData;
            dataName = metaData.getString(pDataName);
            if (dataName == null || dataName.isEmpty()) {
                dataName = "default";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return dataName;
    }

    /**
     * Reads the JEDI_PLATFORM meta-data key, using "luobo" when it is absent, empty or the lookup
     * fails.
     */
    public static String getPlatform(Context ctx) {
        String channel = "luobo";
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            channel = appinfo.metaData.getString("JEDI_PLATFORM");
            if (channel == null || channel.isEmpty()) {
                channel = "luobo";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Reads the JEDI_CHANNEL meta-data key, using "default" when it is absent, empty or the lookup
     * fails; the platform's getChannel and initJediData both go through this.
     */
    public static String getChannel(Context ctx) {
        String channel = "default";
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            channel = appinfo.metaData.getString("JEDI_CHANNEL");
            if (channel == null || channel.isEmpty()) {
                channel = "default";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getLanguage()
    {
        // Only the language part of the locale, for example "en" for an English-US locale.
        return Locale.getDefault().getLanguage();
    }


    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Uses the application label, which is the same value the launcher shows.
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * Adds func, app id, app key, channel, account, uid and token in that order; the last three
     * come from mUserInfo, so this needs a completed login.
     */
    public static List<NameValuePair> getLoginedListParams(String funcName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_FUNC, funcName));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_ID, GarmeVikPlatform.getInstance().getAppId()));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_APP_KEY, GarmeVikPlatform.getInstance().getAppKey()));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_CHANNEL, GarmeVikPlatform.getInstance().getChannel()));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_ACCOUNT, GarmeVikPlatform.getInstance().mUserInfo.getUserAccount()));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_UID, GarmeVikPlatform.getInstance().mUserInfo.getUserId()));
        params.add(new BasicNameValuePair(GarmeVikPlatformConst.URL_POST_FIELDS_KEY_TOKEN, GarmeVikPlatform.getInstance().mUserInfo.getUserToken()));
        return params;
    }


    /**
     * Looks only at the single top task: it returns true when that task's top activity belongs to
     * another package, and false when it belongs to this package or no task is returned.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Appends the query from getParseParams to the URL and opens it with ACTION_VIEW; e.g. a page
     * URL becomes that URL plus "?account=a&app_id=1001&uid=42".
     */
    public static void referToUrl(Activity activity,String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String myUrl = url + getParseParams();
        Uri content_url = Uri.parse(myUrl);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    /**
     * Each value goes through Uri.encode, so characters such as spaces or "&" inside an account
     * name cannot split the query; the string starts with "?", so the base URL is expected to have
     * no query of its own.
     */
    private static String getParseParams()
    {
        return String.format("?account=%s&app_id=%s&uid=%s",
                Uri.encode(GarmeVikPlatform.getInstance().mUserInfo.getUserAccount()),
                Uri.encode(GarmeVikPlatform.getInstance().getAppId()),
                Uri.encode(GarmeVikPlatform.getInstance().mUserInfo.getUserId()));
    }



}
