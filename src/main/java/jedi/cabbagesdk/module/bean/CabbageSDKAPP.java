/*
 * Global static fields shared across the aggregate SDK: channel and app configuration, then device
 * details. Apart from device_type, every field is null until assigned.
 */
package jedi.cabbagesdk.module.bean;

/**
 * 聚合SDK运行时数据(CabbageSDK.onCreate填写,请求参数读取)
 */
public class CabbageSDKAPP {
	//配置信息
	public static String thirdChannelID;
	public static String packageName;
	public static String appKey;
	public static String gameID;
	public static String packageId;
	public static String sPromoter;
	public static String sChannel;
	//设备信息
	public static String device_type = "android";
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
}
