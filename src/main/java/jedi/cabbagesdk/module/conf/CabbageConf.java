/*
 * Holds the SDK's shared constants and settings: endpoint URLs built by appending paths to one
 * host string, the version sent with every request, cache names, log switches and the HTTP
 * timeout.
 */
package jedi.cabbagesdk.module.conf;

/**
 * 项目配置类
 *
 */
public class CabbageConf {
	//测试地址
	public static final String test_host = " https://api-server.example";
	//sdk登录URL
	public static final String CABBAGE_SDK_LOGIN = test_host + "/api/user/login";
	//sdk支付URL
	public static final String CABBAGE_SDK_PAY = test_host + "/api/pay/create";
	//sdk初次激活接口
	public static final String CABBAGE_SDK_FIRST = test_host + "/api/user/first_up";
	//sdk支付客户端提示接口
	public static final String CABBAGE_CLIENT_CALLBACK = test_host + "/api/pay/client_callback";
	//sdk数据推送接口
	public static final String CABBAGE_EVENT_PUSH = test_host + "/api/game/event_push";
	//sdk版本号

	public static final String SDK_VERSION="2.1.0";
	public static final String PREFERENCE_FILE_NAME = "CABBAGE_CACHE_FILE";

	public static final String LOGIN_TOKEN = "CABBAGE_LOGIN_TOKEN"; 
	 



	public static boolean showLog = true;
	public static boolean writeLogFile = false;



	//Log
	public static String LOG_TAG = "JEDI_XCC";
	public static String LOG_PATH = "/CABBAGE_SDK/log/";
	public static int LOG_LEVEL = 4; 
	/**
	 * CabbageHttp compares a task's request style with this value, and only a match skips writing
	 * a POST body, so sendGet callers must pass this value to get a plain GET.
	 */
	public static int requestGet = 1;
	/**
	 * CabbageHttp applies it as both the connect and the read timeout, so one request may wait up
	 * to 60000 ms for each.
	 */
	public static int MAX_HTTP_CONNECTION_TIME = 60*1000;//网络超时时间，单位为毫秒
	 
}
