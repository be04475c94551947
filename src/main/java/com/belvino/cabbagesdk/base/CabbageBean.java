/*
 * Collects the string keys and flag values that SDK code shares for Bundles, maps and request
 * fields: account data, game role data, payment fields, callback result codes, device report
 * fields and manifest meta-data names. Several groups reuse the same key string, so a value
 * written under one constant can be read, or overwritten, under another constant with a different
 * name. Keys are matched exactly, including case.
 */
package com.belvino.cabbagesdk.base;

public class CabbageBean {

	public static final String HEAD_URL   = "headurl";
	public static final String ACCOUNT_OPEN_ID   = "openid";
	public static final String ACCOUNT_NAME = "user_name";
	public static final String NICKNAME   = "nickname";
	public static final String NET_WORK   = "net_work";
	public static final String UUID   = "uuid";
	public static final String GAME_USER_ID   = "user_id";
	public static final String ACCESS_TOKEN   = "access_token";

	//游戏数据
	public static final String GAME_ROLECTIME = "register_time";
	/**
	 * Holds the same string as PAY_ROLE_LEVEL. GAME_SERVER_ID and GAME_ROLE_ID below also match
	 * PAY_SERVER_ID and PAY_ROLE_ID, so game data and pay data share these three entries in one
	 * Bundle.
	 */
	public static final String GAME_LEVEL    = "role_level";
	public static final String GAME_ROLELEVELMTIME = "level_time";
	public static final String GAME_PARTY    = "party";
	public static final String GAME_YUAN_BAO = "yuanbao";
	/**
	 * Uses camel case, unlike PAY_ROLE_NAME "role_name"; GAME_SERVER_NAME and PAY_SERVER_NAME
	 * differ the same way. Each of these pairs is two separate entries, so a value put under one
	 * is not found under the other.
	 */
	public static final String GAME_ROLE_NAME   = "roleName";
	public static final String GAME_SERVER_NAME = "serverName";
	public static final String GAME_SERVER_ID   = "server_id";
	public static final String GAME_ROLE_ID     = "role_id";
	/**
	 * The value is capitalised as "Ingots", so a lookup with "ingots" misses it.
	 */
	public static final String GAME_INGOTS   = "Ingots";
	public static final String GAME_VIP      = "vip";
	public static final String GAME_EXT_INFO = "extInfo";
	public static final String GAME_DATATYPE = "event_type";
	public static final String GAME_YUANBAO_CHANGE = "yuanbao_change";
	public static final String GAME_YUANBAO_CHANGE_MSG = "yuanbao_change_msg";
	public static final String GAME_YUANBAO_TYPE = "yuanbao_type";
	public static final String GAME_LEVEL_OLD = "level_old";
	public static final String GAME_LEVEL_NEW = "level_new";
	public static final String GAME_YUANBAO_OLD = "yuanbao_old";
	public static final String GAME_YUANBAO_TIME = "yuanbao_time";
	public static final String GAME_LOGIN_TIME = "login_time";
	public static final String GAME_LOGOUT_TIME = "logout_time";
	
	//CBG通用
	public static final String CABBAGE_GAME_ID     = "game_id";
	public static final String THIRD_CHANNEL_ID    = "channel";
	/**
	 * Holds the same strings as PAY_TRANS_BACK_CODE and PAY_TRANS_BACK_MSG, so a generic result
	 * reader also reads payment return codes and messages.
	 */
	public static final String CBG_RESULT          = "result";
	public static final String CBG_MSG             = "msg";
	public static final String BACK_DATA           = "data";
	
	//SDK状态码
	public static final String INIT_SUCCESS        = "INIT_SUCCESS";
	public static final String INIT_FAIL	       = "INIT_FAIL";
	public static final String LOGIN_SUCCESS       = "LOGIN_SUCCESS";
	public static final String LOGIN_FAIL          = "LOGIN_FAIL";
	public static final String LOGOUT_SUCCESS      = "LOGOUT_SUCCESS";
	public static final String LOGOUT_FAIL         = "LOGOUT_FAIL";
	public static final String PAY_SUCCESS         = "PAY_SUCCESS";
	public static final String PAY_FAIL            = "PAY_FAIL";
	public static final String SWITCH_ACCOUNT_SUCCESS = "SWITCH_ACCOUNT_SUCCESS";
	public static final String SWITCH_ACCOUNT_FAIL    = "SWITCH_ACCOUNT_FAIL";
	public static final String EXIT_SUCCESS           = "EXIT_SUCCESS";
	public static final String EXIT_FAIL              = "EXIT_FAIL";
	
	
	//渠道配置
	public static final String CONF_THIRD_CHANNEL_ID    = "THIRD_CHANNEL_APP_ID";
	
	
	//登录签名
	public static final String LOGIN_SIGN = "sign";
	/**
	 * LOGIN_SIGN, SIGN, PAY_SIGN and REPORT_SIGN all equal "sign". In a single Bundle or map they
	 * occupy one entry, so the last one written wins.
	 */
	public static final String SIGN = "sign";
	//支付参数
	public static final String PAY_JH_TOKEN       = "jh_token";
	public static final String PAY_GAME_TRADE_NO  = "game_trade_no";
	public static final String PAY_SERVER_ID      = "server_id";
	public static final String PAY_SERVER_NAME    = "server_name";
	public static final String PAY_ROLE_ID        = "role_id";
	public static final String PAY_ROLE_NAME      = "role_name";
	public static final String PAY_ROLE_LEVEL     = "role_level";
	public static final String PAY_AMOUNT         = "amount";
	public static final String PAY_GOODS_ID       = "goods_id";
	public static final String PAY_GOODS_NAME     = "goods_name";
	public static final String PAY_SIGN           = "sign";
	/**
	 * Uses the same key as TIMESTAMP below, so a payment time and a report timestamp put in one
	 * map share one entry.
	 */
	public static final String PAY_TIME           = "time";

	//支付返回参数
	public static final String PAY_TRANS_BACK_NUM  = "transNo";
	public static final String PAY_TRANS_BACK_CODE = "result";
	public static final String PAY_TRANS_BACK_MSG  = "msg";

	//服务器验证
	public static final String HTTP_REQUEST_SUCCESS = "HTTP_REQUEST_SUCCESS";
	public static final String HTTP_REQUEST_FAIL    = " HTTP_REQUEST_FAIL";
	
	//提交数据
	public static final String  DEVICE_FACTORY                = "device_factory";
	public static final String  DEVICE_SYSTEM                 = "device_system";
	public static final String  DEVICE_OS                     = "device_os";
	public static final String  DEVICE_SCREEN                 = "device_screen";
	public static final String  SDK_VERSION                   = "sdk_version";
	public static final String  SDK_INFO                      = "sdk_info";
	public static final String  USER_HEAD                     = "user_head";
	public static final String  DEVICE_NUM                    = "device_num";
	/**
	 * Holds a meta-data name; PACKAGE_ID below holds the separate request key "package_id".
	 */
	public static final String META_PACKAGE_ID     = "CABBAGE_PACKAGE_ID";
	public static final String PACKAGE_ID       = "package_id";
	public static final String DEVICE_TYPE       = "device_type";
	public static final String CHANNEL_OPENID = "channel_openid";
	public static final String SERIAL_NUMBER = "serial";
	public static final String PACKAGE_NAME = "package_name";
	



	public static final String ERROR_TIPS = "error_tips";

	
	/**
	 * meta标签
	 */
	public static final String META_DATA_APPKEY      = "CABBAGE_APPKEY";
	public static final String META_DATA_TALKINGDATAKEY = "CABBAGE_TALKINGDATAKEY";
	public static final String META_DATA_GAMEID      = "CABBAGE_GAME_ID";
	public static final String MAC       = "mac";
    public static final String TIMESTAMP = "time";
    public static final String IP        = "ip";
    public static final String IMEI      = "imei";

	public static final String  REPORT_SIGN     = "sign";
	public static final String  ANDROID_ID = "androidID";
	/**
	 * Distinct from PAY_GAME_TRADE_NO "game_trade_no", so both trade numbers can travel together
	 * in one Bundle.
	 */
	public static final String JH_TRADE_NO = "jh_trade_no";
	public static final String JH_CALLBACK_URL = "jh_callback_url";
	public static final String EXTEND_1 = "extend_1";
	public static final String EXTEND_2 = "extend_2";
	public static final String EXTEND_3 = "extend_3";
}
