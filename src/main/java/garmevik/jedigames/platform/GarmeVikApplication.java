/*
 * At application start, stores the values returned by CabbageUtil helpers in static fields of
 * GarmeVikSDKBean. It then copies three application meta-data values from the manifest into the
 * same bean, so other code can read them after startup.
 */
package garmevik.jedigames.platform;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import jedi.cabbagesdk.module.util.CabbageUtil;

public class GarmeVikApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //获取sdk的基本信息
        GarmeVikSDKBean.mac = CabbageUtil.getLocalMacAddress(this);
        GarmeVikSDKBean.uuid = CabbageUtil.getUniquePseudoID();
        GarmeVikSDKBean.ip = CabbageUtil.getPhoneIp();
        GarmeVikSDKBean.serial = CabbageUtil.getSerialNumber();
        GarmeVikSDKBean.androidID = CabbageUtil.getAndroidID(this);
        GarmeVikSDKBean.imei = CabbageUtil.getIMEI(this);
        // device_num is not read separately; it reuses the imei value stored just above.
        GarmeVikSDKBean.device_num = GarmeVikSDKBean.imei;
        GarmeVikSDKBean.device_os = CabbageUtil.getSystemModel();
        GarmeVikSDKBean.device_system = CabbageUtil.getSystemVersion();
        GarmeVikSDKBean.device_factory = CabbageUtil.getDeviceBrand();
        GarmeVikSDKBean.device_screen = CabbageUtil.getScreenSize(this);
        GarmeVikSDKBean.net_work= CabbageUtil.isWifiOrMobile(this);
        //基本配置信息
        ApplicationInfo mAppInfo = null;
        try {
            mAppInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // String.valueOf turns a missing meta-data key into the text "null" rather than a null
        // field, and numeric manifest values are stored as their decimal text.
        GarmeVikSDKBean.packageId = String.valueOf(mAppInfo.metaData.get("GARMEVIK_PACKAGE_ID"));
        GarmeVikSDKBean.appKey = String.valueOf(mAppInfo.metaData.get("GARMEVIK_APPKEY"));
        GarmeVikSDKBean.gameID =  String.valueOf(mAppInfo.metaData.get("GARMEVIK_GAME_ID"));
    }
}
