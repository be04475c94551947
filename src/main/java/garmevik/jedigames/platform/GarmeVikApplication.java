package garmevik.jedigames.platform;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GarmeVikApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //获取sdk的基本信息
        GarmeVikSDKBean.mac = GarmeVikUtil.getLocalMacAddress(this);
        GarmeVikSDKBean.uuid = GarmeVikUtil.getUniquePsuedoID();
        GarmeVikSDKBean.ip = GarmeVikUtil.getPhoneIp();
        GarmeVikSDKBean.serial = GarmeVikUtil.getSerialNumber();
        GarmeVikSDKBean.androidID = GarmeVikUtil.getAndroidID(this);
        GarmeVikSDKBean.imei = GarmeVikUtil.getIMEI(this);
        GarmeVikSDKBean.device_num = GarmeVikSDKBean.imei;
        GarmeVikSDKBean.device_os = GarmeVikUtil.getSystemModel();
        GarmeVikSDKBean.device_system = GarmeVikUtil.getSystemVersion();
        GarmeVikSDKBean.device_factory = GarmeVikUtil.getDeviceBrand();
        GarmeVikSDKBean.device_screen = GarmeVikUtil.getScreenSize(this);
        GarmeVikSDKBean.net_work= GarmeVikUtil.isWifiOrMobile(this);
        //基本配置信息
        ApplicationInfo mAppInfo = null;
        try {
            mAppInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GarmeVikSDKBean.packageId = String.valueOf(mAppInfo.metaData.get("GARMEVIK_PACKAGE_ID"));
        GarmeVikSDKBean.appKey = String.valueOf(mAppInfo.metaData.get("GARMEVIK_APPKEY"));
        GarmeVikSDKBean.gameID =  String.valueOf(mAppInfo.metaData.get("GARMEVIK_GAME_ID"));
    }
}
