/*
 * Builds the signed query strings for the SDK's server calls. Each public builder first refills
 * one shared static map through getExtraParams, then adds its own fields and a time stamp. It
 * signs the map with CabbageMD5 using the app key, stores the result under "sign", and returns the
 * map serialized by CabbageMap2String. Because every builder clears and reuses the same map, calls
 * must not overlap, and the string must be taken before the next builder runs.
 */
package jedi.cabbagesdk.module.http;

import android.os.Bundle;
import android.util.Log;

import channel.huchi.sdk.CabbageClientSDK;

import java.util.HashMap;
import java.util.Map;

import jedi.cabbagesdk.module.bean.CabbageSDKAPP;
import jedi.cabbagesdk.module.conf.CabbageConf;
import jedi.cabbagesdk.module.model.CabbageSDKACHV;
import jedi.cabbagesdk.module.util.CabbageLog;
import jedi.cabbagesdk.module.util.CabbageMD5;
import jedi.cabbagesdk.module.util.CabbageMap2String;
import jedi.cabbagesdk.module.util.CabbageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求参数类
 *
 */
public class CabbageClientParams {



	//Http请求参数
	private static Map<String, Object> httpReqData = new HashMap<String, Object>();

	/**
	 *
	 * @return 添加通用参数
	 */
	public static Map<String, Object> getExtraParams() {
		// Clearing drops the previous builder's fields, such as sign, role_id or sdk_info, so they
		// do not leak into the next request or its signature.
		if (!httpReqData.isEmpty()) {
			httpReqData.clear();
		}
		httpReqData.put("package_id",CabbageSDKAPP.packageId);
		httpReqData.put("channel",CabbageSDKAPP.thirdChannelID);
		httpReqData.put("game_id", CabbageSDKAPP.gameID);
		httpReqData.put("device_type", CabbageSDKAPP.device_type);
		httpReqData.put("imei", CabbageSDKAPP.imei);//设备号、android设备即为imei，ios为idfa
		// The same device identifier is sent under both imei and device_num.
		httpReqData.put("device_num", CabbageSDKAPP.imei);//设备号
		httpReqData.put("device_os", CabbageSDKAPP.device_os);//设备系统版本
		httpReqData.put("device_system", CabbageSDKAPP.device_system);//设备系统名称ios或android
		httpReqData.put("sdk_version", CabbageConf.SDK_VERSION );
		httpReqData.put("device_factory", CabbageSDKAPP.device_factory);
		httpReqData.put("device_screen", CabbageSDKAPP.device_screen);
		httpReqData.put("net_work", CabbageSDKAPP.net_work);
		httpReqData.put("mac", CabbageSDKAPP.mac);//设备MAC地址

		// Returns the shared map itself, not a copy, so whatever a caller adds stays there until
		// the next call clears it.
		return httpReqData;
	}

	/**
	 *
	 * @return sdk first_active_device_first_up
	 */
	public static String firstActivation() {
		// Called only to reset and refill the shared map; the builder then works on the field
		// directly.
		getExtraParams();
		String timeStamp = Long.toString(CabbageUtil.getTimeStamp());
		httpReqData.put("time", timeStamp );

		// The sign is computed before "sign" is put, so it covers every other field including
		// time; a field added after this point would be sent unsigned.
		String md5 = CabbageMD5.md5(httpReqData, CabbageSDKAPP.appKey);
		httpReqData.put("sign", md5);
		CabbageLog.debug("JEDI_XCC","First_requestParams :"+CabbageMap2String.mapToString(httpReqData));
		return CabbageMap2String.mapToString(httpReqData);
	}


	/**
	 *
	 * @param bundle
	 * @return sdk login_data
	 */
	public static String getLoginData(Bundle bundle) {

		getExtraParams();
		String timeStamp ;
		// A time supplied in the bundle is used as given; the current stamp is taken only when the
		// bundle has none.
		if (bundle.getString("time")!=null) {
			timeStamp = bundle.getString("time");

		} else {
			timeStamp = Long.toString(CabbageUtil.getTimeStamp());
		}

		httpReqData.put("nickname",bundle.getString("nickname"));//access_token、openid 若不传 默认为0
		httpReqData.put("headurl",bundle.getString("headurl"));
		httpReqData.put("extend_1",bundle.getString("extend_1"));
		httpReqData.put("extend_2",bundle.getString("extend_2"));
		httpReqData.put("extend_3",bundle.getString("extend_3"));
		String access_token = bundle.getString("access_token");
		// A missing access_token or openid is sent as the string "0", while nickname, headurl and
		// the extend fields are put even when null.
		if(access_token != null){
			httpReqData.put("access_token", access_token);
		}else {
			httpReqData.put("access_token", "0");
		}
		String openid = bundle.getString("openid");
		if(openid != null){
			httpReqData.put("openid", openid);
		}else {
			httpReqData.put("openid", "0");
		}
		httpReqData.put("time",timeStamp);//类型为字符串型
		httpReqData.put("headurl",bundle.getString("headurl"));
		httpReqData.put("nickname",bundle.getString("nickname"));
		
		String md5 = CabbageMD5.md5(httpReqData, CabbageSDKAPP.appKey);
		httpReqData.put("sign", md5);
		// 日志中不输出access_token
		Map<String, Object> logData = new HashMap<String, Object>(httpReqData);
		logData.put("access_token", "***");
		CabbageLog.debug("JEDI_XCC","Login_requestParams :"+CabbageMap2String.mapToString(logData));
		return CabbageMap2String.mapToString(httpReqData);
	}

	/**
	 *
	 * @param bundle
	 * @return sdk pay_data
	 */
	public static String getPayData(Bundle bundle) {


		getExtraParams();
		// Channel order data comes from the CabbageClientSDK singleton, not from the bundle.
		final String signData = CabbageClientSDK.getInstance().getChannelOrderData();

		final String goods_id = bundle.getString("goods_id");
		final String channel_openid = bundle.getString("channel_openid");
		final String goods_name = bundle.getString("goods_name");
		final String amount = bundle.getString("amount");
		final String game_trade_no = bundle.getString("game_trade_no");
		final String server_id = bundle.getString("server_id");
		final String server_name = bundle.getString("server_name");
		final String role_id = bundle.getString("role_id");
		final String role_name = bundle.getString("role_name");
		// Bundle.getInt returns 0 when role_level is absent, so a missing level is sent as 0.
		final int role_level = bundle.getInt("role_level");
		final String timeStamp = Long.toString(CabbageUtil.getTimeStamp());
		//sdk_info 取渠道层下单数据中的sdk_info字段，解析失败时使用原数据
		String sdkinfo = signData;
		// If the channel data parses as JSON with an sdk_info member, only that member is sent.
		// For example, {"sdk_info":"abc","x":1} sends abc. On a parse failure the whole raw string
		// is sent, and null data adds no sdk_info key at all.
		if(signData!=null){
			try {
				JSONObject jsonObject = new JSONObject(signData);
				sdkinfo = jsonObject.get("sdk_info").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			httpReqData.put("sdk_info",sdkinfo);
		}

		httpReqData.put("goods_id", goods_id);//游戏中道具id
		httpReqData.put("channel_openid", channel_openid);//渠道openid 类型为 字符串
		httpReqData.put("goods_name", goods_name);//商品名称
		httpReqData.put("amount", amount);//支付总金额 类型为 字符串
		httpReqData.put("game_trade_no", game_trade_no);//游戏内订单号
		httpReqData.put("server_id", server_id);//游戏中服务器id
		httpReqData.put("server_name", server_name);//游戏中服务器名称
		httpReqData.put("role_id", role_id);//游戏中角色id
		httpReqData.put("role_name", role_name);//游戏中角色名称
		httpReqData.put("role_level", role_level);//游戏中角色等级
		httpReqData.put("time", timeStamp );

		String md5 = CabbageMD5.md5(httpReqData, CabbageSDKAPP.appKey );
		httpReqData.put("sign", md5);
		CabbageLog.debug("JEDI_XCC","pay_requestParams :"+CabbageMap2String.mapToString(httpReqData));
		return CabbageMap2String.mapToString(httpReqData);
	}


	/**
	 * 推送数据
	 * @param cabbageSDKACHV
	 * @return 请求参数字符串
	 */
	public static String pushEventData(CabbageSDKACHV cabbageSDKACHV) {


		getExtraParams();
		final String timeStamp = Long.toString(CabbageUtil.getTimeStamp());
		httpReqData.put("user_id", cabbageSDKACHV.getUser_id() );
		httpReqData.put("role_id", cabbageSDKACHV.getRoleId() );
		httpReqData.put("server_id", cabbageSDKACHV.getServerID() );
		httpReqData.put("role_level", cabbageSDKACHV.getLevel() );
		httpReqData.put("vip", cabbageSDKACHV.getVip() );
		httpReqData.put("yuanbao", cabbageSDKACHV.getYuanbao() );
		httpReqData.put("time", timeStamp);
		httpReqData.put("event_type", cabbageSDKACHV.getDataType());

		// Event types 1 to 5 each add their own fields; type 3, for example, adds level_old,
		// level_new and level_time. Any other type still sends the common fields and event_type,
		// with nothing extra.
		switch (cabbageSDKACHV.getDataType()){
			case 1:
				httpReqData.put("register_time", cabbageSDKACHV.getRoleCTime());
				break;
			case 2:
				httpReqData.put("login_time", cabbageSDKACHV.getLoginTime());
				break;
			case 3:
				httpReqData.put("level_old", cabbageSDKACHV.getLevelOld());
				httpReqData.put("level_new", cabbageSDKACHV.getLevelNew());
				httpReqData.put("level_time", cabbageSDKACHV.getRoleLevelMTime());
				break;
			case 4:
				httpReqData.put("yuanbao_time", cabbageSDKACHV.getYuanbaoTime());
				httpReqData.put("yuanbao_old", cabbageSDKACHV.getYuanbaoOld());
				httpReqData.put("yuanbao_change", cabbageSDKACHV.getYuanbaoChange());
				httpReqData.put("yuanbao_type", cabbageSDKACHV.getYuanbaoType());
				httpReqData.put("yuanbao_change_msg", cabbageSDKACHV.getYuanbaoChangeMsg());
				break;
			case 5:
				httpReqData.put("logout_time", cabbageSDKACHV.getLogoutTime());
				break;
			default:break;
		}

		String md5 = CabbageMD5.md5(httpReqData, CabbageSDKAPP.appKey);
		httpReqData.put("sign", md5);
		CabbageLog.debug("JEDI_XCC","pushEventData_requestParams :"+CabbageMap2String.mapToString(httpReqData));
		return CabbageMap2String.mapToString(httpReqData);
	}

	public static String questPayResult(Bundle bundle) {
		//所有接口都要执行getExtraParams()；
		getExtraParams();
		final String timeStamp = Long.toString(CabbageUtil.getTimeStamp());
		httpReqData.put("time", timeStamp );
		try {
			// Parsing works as in getPayData, but on a JSONException the bundle's raw sdk_info
			// string is sent instead.
			JSONObject jsonObject = new JSONObject(bundle.getString("sdk_info"));
			String sdkinfo = jsonObject.get("sdk_info").toString();
			httpReqData.put("sdk_info",sdkinfo);
		} catch (JSONException e) {
			e.printStackTrace();
			httpReqData.put("sdk_info",bundle.getString("sdk_info"));
		}
		httpReqData.put("jh_trade_no",bundle.getString("jh_trade_no"));
		String md5 = CabbageMD5.md5(httpReqData, CabbageSDKAPP.appKey);
		httpReqData.put("sign", md5);
		// This builder logs through Log.d rather than CabbageLog.
		Log.d("questPayResult",CabbageMap2String.mapToString(httpReqData));
		return CabbageMap2String.mapToString(httpReqData);
	}
}
