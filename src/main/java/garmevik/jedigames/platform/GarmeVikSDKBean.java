/*
 * Process-wide static store of device details plus the package id, app key and game id. Every
 * field except device_type and sdk_version starts as null until something assigns it.
 */
package garmevik.jedigames.platform;

/** sdk的基本信息：设备信息由GarmeVikApplication填写，配置信息来自manifest的meta-data */
public class GarmeVikSDKBean {
    public static String device_type = "android";
    public static String sdk_version = "1.0.0";

    public static String mac;
    public static String uuid;
    public static String ip;
    public static String serial;
    public static String androidID;
    public static String imei;
    public static String device_num;
    public static String device_os;
    public static String device_system;
    public static String device_factory;
    public static String device_screen;
    public static String net_work;

    public static String packageId;
    /**
     * CabbageClientSDK.init reads this together with gameID, so it sees only values set before
     * that call.
     */
    public static String appKey;
    public static String gameID;
}
