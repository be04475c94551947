/*
 * Sends two kinds of GET report to the aggregate server through CabbageHttp, with parameters built
 * by CabbageClientParams. One is a one-time first-activation report; the other is a role event
 * push for each CabbageSDKACHV passed in. Responses are only logged, except that a successful
 * activation marks the install as activated in shared preferences.
 */
package jedi.cabbagesdk.module.http;

import android.content.Context;
import android.content.SharedPreferences;

import jedi.cabbagesdk.module.callback.CabbageSDKCallback;
import jedi.cabbagesdk.module.conf.CabbageConf;
import jedi.cabbagesdk.module.model.CabbageSDKACHV;
import jedi.cabbagesdk.module.util.CabbageLog;

import org.json.JSONObject;

/**
 * 向聚合服务器上报数据
 */
public class CabbageGameReport {

	private static final String KEY_ACTIVATION = "is_activation";

	/**
	 * 首次激活上报,每次安装只成功上报一次("1"表示已激活,服务器返回code 0后才写入)
	 */
	public static void reportFirstActivation(Context context) {
		final SharedPreferences sp = context.getSharedPreferences(CabbageConf.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key defaults to "0", so a fresh install sends the report. Once "1" is stored,
		// every later call returns here.
		if ("1".equals(sp.getString(KEY_ACTIVATION, "0"))) {
			return;
		}
		new CabbageHttp().sendGet(CabbageConf.CABBAGE_SDK_FIRST, CabbageClientParams.firstActivation(), CabbageConf.requestGet, new CabbageSDKCallback() {
			@Override
			public void onResult(String flag, JSONObject result) {
				CabbageLog.debug("first_up :" + flag + " " + result);
				// HTTP_REQUEST_SUCCESS 仅在服务器返回code 0时回调
				if ("HTTP_REQUEST_SUCCESS".equals(flag)) {
					// commit writes synchronously. A failed request leaves the flag unset, so the
					// next call tries again.
					sp.edit().putString(KEY_ACTIVATION, "1").commit();
				}
			}
		});
	}

	/**
	 * 角色事件数据推送
	 */
	public static void reportGameData(CabbageSDKACHV achv) {
		new CabbageHttp().sendGet(CabbageConf.CABBAGE_EVENT_PUSH, CabbageClientParams.pushEventData(achv), CabbageConf.requestGet, new CabbageSDKCallback() {
			@Override
			public void onResult(String flag, JSONObject result) {
				CabbageLog.debug("event_push :" + flag + " " + result);
			}
		});
	}
}
