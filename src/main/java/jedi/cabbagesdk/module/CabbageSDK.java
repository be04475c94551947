/*
 * Connects game code to the CabbageClientSDK channel client. onCreate reads manifest metadata and
 * a bundled properties file, caches device details in the static CabbageSDKAPP fields, creates and
 * initialises the client and registers resultCallback. The game's login, pay, submitACHV, exitApp
 * and logout calls are forwarded to the client, and every Activity lifecycle hook is passed
 * straight through. Channel outcomes come back to resultCallback, which checks login and completed
 * payments with the backend over HTTP before telling the receiver set through
 * setCabbageSDKCallback. onCreate must run before any forwarding method because it creates
 * mClientSDK, and pay only proceeds after a backend-confirmed login has set isLoginSuccess.
 */
package jedi.cabbagesdk.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import channel.huchi.sdk.CabbageClientSDK;

import com.belvino.cabbagesdk.base.CabbageSDKListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jedi.cabbagesdk.module.bean.CabbageSDKAPP;
import jedi.cabbagesdk.module.callback.CabbageSDKCallback;
import jedi.cabbagesdk.module.conf.CabbageConf;
import jedi.cabbagesdk.module.http.CabbageClientParams;
import jedi.cabbagesdk.module.http.CabbageGameReport;
import jedi.cabbagesdk.module.http.CabbageHttp;
import jedi.cabbagesdk.module.model.CabbageSDKACHV;
import jedi.cabbagesdk.module.util.CabbageLog;
import jedi.cabbagesdk.module.util.CabbageUtil;
import jedi.cabbagesdk.module.view.CabbageWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description： 卷心菜渠道集成入口
 */
public class CabbageSDK implements BaseCabbageSDK,SDKActivityLifecycle {

	/**
	 * Channel client obtained in onCreate; every forwarding method and lifecycle hook dereferences
	 * it, so it is null until onCreate has run.
	 */
	private CabbageClientSDK mClientSDK;
	/**
	 * volatile so that the double-checked locking in getsInst hands other threads a fully
	 * constructed instance.
	 */
	private static volatile CabbageSDK sInst = null;
	/**
	 * Set to the Activity given to onCreate and used for toasts and device lookups; being static,
	 * it is shared by every instance.
	 */
	private static Context mContext;
	/**
	 * Set only when the backend confirms a login or a payment; cleared by a channel login failure,
	 * a logout and an account switch. pay refuses to start while it is false.
	 */
	private boolean isLoginSuccess = false;
	/**
	 * Activity used to open the web view, to post payment reports to the UI thread and to show the
	 * login prompt; assigned in onCreate.
	 */
	public static Activity uiActivity;
	/**
	 * Package info with manifest metadata, read in onCreate for the channel ID, app key and game
	 * ID.
	 */
	private ApplicationInfo appInfo;
	/**
	 * Holds the most recently loaded channel.properties; replaced on each getProperty call that
	 * finds the file.
	 */
	private Properties props;

	/**
	 * Returns the channel client created in onCreate; null before then.
	 */
	public CabbageClientSDK getmClientSDK() {
		return mClientSDK;
	}

	/**
	 * Game-side receiver of every outcome flag such as LOGIN_SUCCESS or PAY_FAIL. Only
	 * doCpPayCallback tests it for null, so it must be set before any login or pay result arrives.
	 */
	private CabbageSDKCallback sdkCallbackToCP;

	/**
	 * Lazy singleton with double-checked locking: the local copy saves a second volatile read on
	 * the fast path, and the recheck inside the lock keeps two threads that both saw null from
	 * creating two instances.
	 */
	public static CabbageSDK getsInst() {
		CabbageSDK inst = sInst;
		if (inst == null) {
			synchronized (CabbageSDK.class) {
				inst = sInst;
				if (inst == null) {
					inst = new CabbageSDK();
					sInst = inst;
				}
			}
		}
		return inst;
	}

	/**
	 * Starts the channel login; the result comes back later through resultCallback as
	 * LOGIN_SUCCESS or LOGIN_FAIL rather than from this call.
	 */
	@Override
	public void login() {
		mClientSDK.doLogin();
	}

	@Override
	public void pay(final Bundle payBundle) {
		// Without a backend-confirmed login the user only sees a prompt, and no callback reaches
		// the game.
		if(!isLoginSuccess) {
			CabbageUtil.showToast(uiActivity, "请先登录");
		}else {
			CabbageHttp http = new CabbageHttp();
			CabbageLog.debug("JEDI_XCC","CABBAGE_SDK_PAY : https://api.sdk-server.example/api/pay/create");
			// Asks the backend to create an order from the game's pay bundle; the reply's content
			// field holds a JSON string carrying code, msg and data.
			http.sendGet(" https://api.sdk-server.example/api/pay/create", CabbageClientParams.getPayData(payBundle), CabbageConf.requestGet, new CabbageSDKCallback() {
				@SuppressWarnings("ResultOfMethodCallIgnored")
				@Override
				public void onResult(String flag, JSONObject result) {
					switch (flag) {
						case "HTTP_REQUEST_SUCCESS" :
							if (result != null) {
								try {
									// content is itself JSON text, so it is parsed a second time;
									// any missing key throws JSONException, which reports PAY_FAIL
									// with the raw result.
									JSONObject reply = new JSONObject(result.getString("content"));
									int code = reply.getInt("code");
									String msg = reply.getString("msg");
									CabbageLog.debug("JEDI_XCC","create_pay_code :"+code);
									CabbageLog.debug("JEDI_XCC","create_pay_msg :"+msg);
									// code -1 is a server-side failure and 0 is success; any other
									// code is treated as unknown and also ends as PAY_FAIL with
									// the reply.
									if (code == -1) {
										CabbageLog.debug("JEDI_XCC","获取服务端数据失败 ："+msg);
										Toast.makeText(mContext, "获取数据失败 ：code="+code +" ;msg="+msg, Toast.LENGTH_SHORT).show();
										sdkCallbackToCP.onResult("PAY_FAIL",reply);
									} else if (code == 0) {
										//1.获取服务端返回数据
										CabbageLog.debug("JEDI_XCC","获取服务端数据成功 ："+reply.toString());
										// sdk_info is optional: optString with a null fallback
										// leaves it out of the bundle when absent, whereas
										// jh_trade_no, jh_callback_url and switch_pay are required
										// and throw if missing.
										if (new JSONObject(reply.getString("data")).optString("sdk_info", null)!= null){
											payBundle.putString("sdk_info",new JSONObject(reply.getString("data")).getString("sdk_info"));
										}
										// The server-issued order number and callback URL are
										// written into the caller's bundle, so the later doPay
										// call receives them alongside the game's own fields.
										payBundle.putString("jh_trade_no",new JSONObject(reply.getString("data")).getString("jh_trade_no"));
										payBundle.putString("jh_callback_url",new JSONObject(reply.getString("data")).getString("jh_callback_url"));
										// switch_pay equal to 1 sends the user to a web page at
										// switch_pay_url instead of the channel client; any other
										// value, for example 0, pays through mClientSDK.doPay. The
										// web route reports no result from this method.
										int can_switch = new JSONObject(reply.getString("data")).getInt("switch_pay");
										Log.d("XCC_UC","can_switch ="+can_switch);
										//2.1获取 switch_pay参数 判断是否切换sdk支付
										if (can_switch == 1){
											//2.2获取switch_pay_url ，切换sdk渠道支付
											String switch_pay_url = new JSONObject(reply.getString("data")).getString("switch_pay_url");
											// The page address travels to CabbageWebView as the
											// url string extra of the Intent.
											Intent intent = new Intent(uiActivity, CabbageWebView.class);
											Bundle bundle = new Bundle();
											bundle.putString("url",switch_pay_url);
											intent.putExtras(bundle);
											uiActivity.startActivity(intent);
										}else {
											//3.获取数据，进行支付
											Log.d("XCC_UC", "doPay");
											mClientSDK.doPay(payBundle);
										}
									} else {
										Toast.makeText(mContext, "未知错误 ：code="+code +" ;msg="+msg, Toast.LENGTH_SHORT).show();
										CabbageLog.debug("JEDI_XCC", "请求错误 " + "{" + msg + ":" + code + "}");
										sdkCallbackToCP.onResult("PAY_FAIL",reply);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									sdkCallbackToCP.onResult("PAY_FAIL",result);
								}
							}
							break;
						case " HTTP_REQUEST_FAIL" :
							CabbageLog.debug("JEDI_XCC","支付数据发送失败 :"+result.toString());
							sdkCallbackToCP.onResult("PAY_FAIL",result);
							break;
					}
				}
			});
		}
	}

    /**
     * 向CP回调支付结果
     *
     * @param code
     *            ：0 为成功，其他为失败码
     * @param info1
     *            ：回传给CP的信息
     */
    public void doCpPayCallback(final int code, final String info1) {
		// Does nothing when no game receiver is set. The report is posted to uiActivity's UI
		// thread, so the game's handler and the failure toast run there even when this is called
		// from another thread.
		if (sdkCallbackToCP!=null){
			uiActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Example: code 0 with info1 "ok" reports PAY_SUCCESS with {result:"0",
					// msg:"ok"}; code 3 reports PAY_FAIL with result "3" and shows a toast.
					if (code == 0) {
						Map<String, String> paySucMap = new HashMap<>();
						paySucMap.put("result","0");
						paySucMap.put("msg",info1);
						sdkCallbackToCP.onResult("PAY_SUCCESS",new JSONObject(paySucMap));
					} else {
						CabbageLog.debug("CBG_XCC", "PAY_FAIL =" + info1);
						Map<String, String> payFailMap = new HashMap<>();
						payFailMap.put("result",String.valueOf(code));
						payFailMap.put("msg",info1);
						Toast.makeText(mContext, "充值失败 ：code="+code +" ;msg="+info1, Toast.LENGTH_SHORT).show();
						sdkCallbackToCP.onResult("PAY_FAIL",new JSONObject(payFailMap));
					}
				}
			});
		}
    }

	@Override
	public void submitACHV(CabbageSDKACHV achievements) {
		// Copies the role record into the bundle keys passed to doSubmitACHV, turning level and
		// data type into strings (level 12 becomes "12"), reports the same record to the backend,
		// then forwards the bundle to the channel client.
		Bundle achBundle = new Bundle();
		String roleId = achievements.getRoleId();
		String roleName = achievements.getRoleName();
		String serverName = achievements.getServerName();
		String serverId = achievements.getServerID();
		String roleCTime = achievements.getRoleCTime();
		String openuid = achievements.getOpenUID();
		String roleLevelTime = achievements.getRoleLevelMTime();
		int roleLevel = achievements.getLevel();
		int dataType = achievements.getDataType();
		achBundle.putString("openUID", openuid);
		achBundle.putString("role_id", roleId);
		achBundle.putString("roleName", roleName);
		achBundle.putString("role_level", String.valueOf(roleLevel));
		achBundle.putString("serverName", serverName);
		achBundle.putString("server_id", serverId);
		achBundle.putString("register_time", roleCTime);
		achBundle.putString("level_time", roleLevelTime);
		achBundle.putString("event_type", String.valueOf(dataType));
		CabbageGameReport.reportGameData(achievements);
		mClientSDK.doSubmitACHV(achBundle);
	}

	@Override
	public void exitApp() {
		mClientSDK.doExitApp();
	}

	@Override
	public void logout() {
		mClientSDK.doLogout();
	}

	@Override
	public void onCreate(Activity context) {
		// If the package lookup fails, the CabbageSDKAPP identifiers keep their earlier values and
		// setup continues. String.valueOf turns a missing metadata entry into the text "null"
		// rather than a null reference.
		try {
			appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			CabbageSDKAPP.thirdChannelID = String.valueOf(appInfo.metaData.get("THIRD_CHANNEL_APP_ID"));
			CabbageSDKAPP.packageName = context.getPackageName();
			CabbageSDKAPP.appKey = String.valueOf(appInfo.metaData.get("CABBAGE_APPKEY"));
			CabbageSDKAPP.gameID = String.valueOf(appInfo.metaData.get("CABBAGE_GAME_ID"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing properties file or key falls back to package id 9999; the empty string
		// returned when reading fails is kept as it is.
		String package_id = getProperty("package_id");
		if (package_id == null){
			package_id = "9999";
		}
		CabbageSDKAPP.packageId = package_id;
		// The listener is registered right after init, before any login or pay call can produce a
		// result.
		mClientSDK = CabbageClientSDK.getInstance();
		mClientSDK.init(context);
		mClientSDK.setCabbageSDKListener(resultCallback);
		// Context and activity are stored before the device lookups below, which read mContext.
		mContext = context;
		uiActivity = context;
		// Device and network details are cached in the static CabbageSDKAPP fields; device_num
		// reuses the IMEI value, and promoter and channel start empty.
		CabbageSDKAPP.mac = CabbageUtil.getLocalMacAddress(mContext);
		CabbageSDKAPP.uuid = CabbageUtil.getUniquePseudoID();
		CabbageSDKAPP.ip = CabbageUtil.getPhoneIp();
		CabbageSDKAPP.serial = CabbageUtil.getSerialNumber();
		CabbageSDKAPP.androidID = CabbageUtil.getAndroidID(mContext);
		CabbageSDKAPP.imei = CabbageUtil.getIMEI(mContext);
		CabbageSDKAPP.device_num = CabbageSDKAPP.imei;
		CabbageSDKAPP.device_os = CabbageUtil.getSystemModel();
		CabbageSDKAPP.device_system = CabbageUtil.getSystemVersion();
		CabbageSDKAPP.device_factory = CabbageUtil.getDeviceBrand();
		CabbageSDKAPP.device_screen = CabbageUtil.getScreenSize(mContext);
		CabbageSDKAPP.net_work = CabbageUtil.isWifiOrMobile(mContext);
		CabbageSDKAPP.sPromoter = "";
		CabbageSDKAPP.sChannel = "";
		// The first-activation report is sent last, after every device field above has been filled
		// in.
		CabbageGameReport.reportFirstActivation(mContext);
	}

    /**
     * Loads /META-INF/channel.properties from the class path (the leading slash makes the name
     * absolute) and returns the named value: null when the file is absent or the key is missing,
     * empty string when reading fails. Example: a file holding package_id=1024 yields "1024" for
     * package_id.
     */
    protected String getProperty(String name)
    {
        String file = "/META-INF/channel.properties";
        URL fileURL = this.getClass().getResource(file);
		String nameVal = "";
        if (fileURL != null)
        {
            // try-with-resources closes the stream even when load throws.
            try (InputStream in = this.getClass().getResourceAsStream(file))
            {
                props = new Properties();
                props.load(in);
                nameVal = props.getProperty(name);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }else {
			nameVal = null;
		}
        return nameVal;
    }

	/**
	 * Each lifecycle hook forwards to the channel client and needs onCreate to have run first.
	 */
	@Override
	public void onStart(Activity activity) {
		mClientSDK.onStart();
	}

	@Override
	public void onRestart(Activity activity) {
		mClientSDK.onRestart();
	}

	@Override
	public void onResume(Activity activity) {
		mClientSDK.onResume();
	}

	@Override
	public void onPause(Activity activity) {
		mClientSDK.onPause();
	}

	@Override
	public void onStop(Activity activity) {
		mClientSDK.onStop();
	}

	@Override
	public void onDestroy(Activity activity) {
		mClientSDK.onDestroy();
		// The listener registered in onCreate is removed here; a later onCreate registers it
		// again.
		mClientSDK.unRegisterCabbageSDKListener();
	}

	@Override
	public void onNewIntent(Intent intent) {
		mClientSDK.onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mClientSDK.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches channel events by flag string: init events are ignored, login success and payment
	 * success are checked with the backend before the game hears of them, and the other events are
	 * relayed with a result and msg map or with null data.
	 */
	private CabbageSDKListener resultCallback = new CabbageSDKListener() {

		@Override
		public void onCallBack(String flag, Bundle bundle) {
			switch (flag) {
				case "INIT_SUCCESS" :
					
					break;
				case "INIT_FAIL" :
					
					break;
				case "LOGIN_SUCCESS" :
					CabbageLog.debug("JEDI_XCC","CHANNEL_LOGIN_SUCCESS");
					// A channel login only counts once the backend accepts it: the channel bundle
					// goes to the login endpoint, and isLoginSuccess is set only when the reply's
					// code is 0.
					CabbageHttp http = new CabbageHttp();
					http.sendGet(" https://api.sdk-server.example/api/user/login", CabbageClientParams.getLoginData(bundle), CabbageConf.requestGet, new CabbageSDKCallback() {
						@Override
						public void onResult(String flag, JSONObject result) {
							switch (flag){
								case "HTTP_REQUEST_SUCCESS" :
									CabbageLog.debug("JEDI_XCC","Channel_Login_Success");
									if (result!=null) {
										try {
											JSONObject reply = new JSONObject(result.getString("content"));
											int code = reply.getInt("code");
											CabbageLog.debug("JEDI_XCC", "Login_Success_code =" + code);
											CabbageLog.debug("JEDI_XCC", "Login_Success_data =" + reply.getString("data"));
											String msg = reply.getString("msg");
											// Any non-zero code fails the login with that code and
											// msg; for example code 1001 reports LOGIN_FAIL with
											// result "1001" and shows a toast.
											if (code != 0) {
												CabbageLog.error("获取服务端数据失败 ："+msg);
												Map<String, String> loginFailMap = new HashMap<>();
												loginFailMap.put("result",String.valueOf(code));
												loginFailMap.put("msg",msg);
												CabbageUtil.showToast(mContext, "登录失败：" + code);
												sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(loginFailMap));
											} else if (code == 0) {
												//1.获取服务端返回数据
												Map<String, String> backToCP = new HashMap<>();
												// The backend's data string is passed through
												// unchanged together with the manifest game ID, so
												// the game receives the server's user data.
												backToCP.put("data", reply.getString("data"));
												backToCP.put("game_id", CabbageSDKAPP.gameID);
												backToCP.put("result", "0");
												backToCP.put("msg", "登录成功");
												isLoginSuccess = true;
												sdkCallbackToCP.onResult("LOGIN_SUCCESS", new JSONObject(backToCP));
											}
										} catch (JSONException e) {
											e.printStackTrace();
											sdkCallbackToCP.onResult("LOGIN_FAIL", result);
										}
									}
									break;
								case " HTTP_REQUEST_FAIL" :
									// Transport failure is reported with result "-1" and the
									// failure object's text as msg.
									Map<String, String> loginFailMap = new HashMap<>();
									loginFailMap.put("result","-1");
									loginFailMap.put("msg",result.toString());
									CabbageLog.debug("JEDI_XCC","Login_HTTP_REQUEST_FAIL =" + result.toString());
									sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(loginFailMap));
									break;
							}
						}
					});

					break;
				case "LOGIN_FAIL" :
					// Channel-side login failure clears the flag and forwards the channel's result
					// and error_tips strings unchanged.
					isLoginSuccess = false;
					CabbageLog.debug("JEDI_XCC", "Login_FAIL =" + bundle.getString("error_tips"));
					Map<String, String> loginFailMap = new HashMap<>();
					String failMsg = bundle.getString("error_tips");
					String failCode = bundle.getString("result");
					loginFailMap.put("result",bundle.getString("result"));
					loginFailMap.put("msg",bundle.getString("error_tips"));
					Toast.makeText(mContext, "登录失败：" + failMsg +":"+failCode, Toast.LENGTH_SHORT).show();
					sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(loginFailMap));
					break;
				case "PAY_SUCCESS":
					// When the channel client returns order data for server confirmation, the
					// payment is checked at the client_callback endpoint first; a null bundle
					// reports success directly with transNo as msg.
					Bundle needToQuest = CabbageClientSDK.getInstance().serverPayResult();
					if (needToQuest != null){
						CabbageHttp sHttp = new CabbageHttp();
						sHttp.sendGet(" https://api.sdk-server.example/api/pay/client_callback", CabbageClientParams.questPayResult(needToQuest), CabbageConf.requestGet, new CabbageSDKCallback() {
							@SuppressWarnings("ResultOfMethodCallIgnored")
							@Override
							public void onResult(String flag, JSONObject result) {
								switch (flag) {
									case "HTTP_REQUEST_SUCCESS" :
										if (result != null) {
											try {
												JSONObject reply = new JSONObject(result.getString("content"));
												int code = reply.getInt("code");
												Log.d("XCC_YYB","code ="+code);
												CabbageLog.debug("quest_result", "quest_result =" + code);
												CabbageLog.debug("quest_result", "quest_result_data =" + reply.getString("data"));
												String msg = reply.getString("msg");
												Log.d("XCC_YYB","msg ="+msg);
												// A non-zero code turns the channel's success into
												// PAY_FAIL carrying the backend's code and msg.
												if (code != 0) {
													CabbageLog.error("获取服务端数据失败 ："+msg);
													Map<String, String> requestPayMap = new HashMap<>();
													requestPayMap.put("result",String.valueOf(code));
													requestPayMap.put("msg",msg);
													sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(requestPayMap));
													Toast.makeText(mContext, "充值失败 ：code="+code +" ;msg="+msg, Toast.LENGTH_SHORT).show();
												} else if (code == 0) {
													//1.获取服务端返回数据
													Map<String, String> payResultToCP = new HashMap<>();
													payResultToCP.put("result","0");
													payResultToCP.put("msg",msg);
													// A confirmed payment also sets the login flag, so
													// later pay calls are allowed.
													isLoginSuccess = true;
													Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
													sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(payResultToCP));
												}
											} catch (JSONException e) {
												e.printStackTrace();
												sdkCallbackToCP.onResult("PAY_FAIL", result);
											}
										}
										break;
									case " HTTP_REQUEST_FAIL" :
										// optInt and optString yield 0 and an empty string when
										// the failure object lacks result or msg.
										Toast.makeText(mContext, "充值失败 ：code="+result.optInt("result") +" ;msg="+result.optString("msg"), Toast.LENGTH_SHORT).show();
										sdkCallbackToCP.onResult("PAY_FAIL", result);
										break;
								}
							}
						});
					}else {
						Map<String, String> paySucMap = new HashMap<>();
						paySucMap.put("result","0");
						paySucMap.put("msg",bundle.getString("transNo"));
						Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
						sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(paySucMap));
					}
					break;
				case "PAY_FAIL":
					// Channel payment failure keeps the channel's result code and uses transNo as
					// msg.
					CabbageLog.debug("JEDI_XCC", "PAY_FAIL =" + bundle.getString("transNo"));
					Map<String, String> payFailMap = new HashMap<>();
					payFailMap.put("result",bundle.getString("result"));
					payFailMap.put("msg",bundle.getString("transNo"));
					sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(payFailMap));
					break;
				case "LOGOUT_SUCCESS" :
					// Logout and a successful account switch clear the login flag, so pay is
					// refused until the next confirmed login; their failure cases leave it
					// unchanged.
					isLoginSuccess = false;
					CabbageLog.debug("JEDI_XCC", "LOGOUT_SUCCESS ");
					sdkCallbackToCP.onResult("LOGOUT_SUCCESS",null);
					break;
				case "LOGOUT_FAIL" :
					CabbageLog.debug("JEDI_XCC", "LOGOUT_FAIL ");
					sdkCallbackToCP.onResult("LOGOUT_FAIL",null);
					break;
				case "SWITCH_ACCOUNT_SUCCESS":
					isLoginSuccess = false;
					CabbageLog.debug("JEDI_XCC", "SWITCH_ACCOUNT_SUCCESS");
					sdkCallbackToCP.onResult("SWITCH_ACCOUNT_SUCCESS",null);
					break;
				case "SWITCH_ACCOUNT_FAIL":
					CabbageLog.debug("JEDI_XCC", "SWITCH_ACCOUNT_FAIL");
					sdkCallbackToCP.onResult("SWITCH_ACCOUNT_FAIL",null);
					break;
				// Exit outcomes are relayed with no data.
				case "EXIT_SUCCESS":
					CabbageLog.debug("JEDI_XCC", "EXIT_SUCCESS");
					sdkCallbackToCP.onResult("EXIT_SUCCESS",null);
					break;
				case "EXIT_FAIL":
					CabbageLog.debug("JEDI_XCC", "EXIT_FAIL");
					sdkCallbackToCP.onResult("EXIT_FAIL",null);
					break;
			}
		}

	};

	/**
	 * Replaces any earlier receiver; the most recent one gets all later outcomes.
	 */
	public void setCabbageSDKCallback(CabbageSDKCallback resultCallback) {
		this.sdkCallbackToCP = resultCallback;
	}

	/**
	 * Writes the static CabbageConf.showLog flag, which is shared across the process rather than
	 * held per instance.
	 */
	public void showLog(boolean shouldShowLog) {
		CabbageConf.showLog = shouldShowLog;
	}
}
