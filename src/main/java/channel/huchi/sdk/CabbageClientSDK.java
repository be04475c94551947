/*
 * Routes the aggregate SDK's calls for init, login, logout, pay, role submission and exit to
 * GarmeVikPlatform, and turns each platform result into a CabbageBean flag plus a Bundle passed to
 * onCabbageCallBack. init must run first, because it stores the Activity that the exit dialog and
 * res() use. A successful login keeps the uid that doPay sends as user_id, and logout clears it.
 * doPay remembers the aggregate trade number so that serverPayResult can pair it with the
 * platform's latest order.
 */
package channel.huchi.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvino.cabbagesdk.base.CabbageBaseSDK;
import com.belvino.cabbagesdk.base.CabbageBean;

import garmevik.jedigames.platform.GarmeVikCallback;
import garmevik.jedigames.platform.GarmeVikOrderInfo;
import garmevik.jedigames.platform.GarmeVikPayCallback;
import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikRoleInfo;
import garmevik.jedigames.platform.GarmeVikSDKBean;
import garmevik.jedigames.platform.HuChipayInfo;

import org.json.JSONObject;

/**
 * 渠道适配层:把聚合SDK的调用转给平台SDK,平台结果经onCabbageCallBack回传
 */
public class CabbageClientSDK extends CabbageBaseSDK {

	private static CabbageClientSDK sInstance;
	/**
	 * Set by init. doExitApp and res() use it without a null check, so they need init to have run
	 * first.
	 */
	private Activity mActivity;
	/**
	 * Platform uid from the last successful login. It is null before login and after doLogout, and
	 * doPay then sends a null user_id.
	 */
	private String mUid;
	//最近一次支付的聚合订单号
	private String mJhTradeNo;

	public static synchronized CabbageClientSDK getInstance() {
		if (sInstance == null) {
			sInstance = new CabbageClientSDK();
		}
		return sInstance;
	}

	@Override
	public void init(Context context) {
		// The cast means init must receive an Activity; any other Context throws
		// ClassCastException.
		mActivity = (Activity) context;
		// Passes whatever the GarmeVikSDKBean static fields hold at this moment, so values set
		// later are not seen here.
		GarmeVikPlatform.getInstance().init(mActivity, GarmeVikSDKBean.gameID, GarmeVikSDKBean.appKey);
	}

	@Override
	public void doLogin() {
		GarmeVikPlatform.getInstance().doLogin(new GarmeVikCallback() {
			@Override
			public void callback(int code, String uid, String token, String nickname, String headurl, String time, String sign) {
				Bundle bundle = new Bundle();
				// Code 0 is the only success value. The uid is kept for later payments, the
				// signature goes out in EXTEND_1, and the other two extension slots are sent as
				// empty strings.
				if (code == 0) {
					mUid = uid;
					bundle.putString(CabbageBean.ACCOUNT_OPEN_ID, uid);
					bundle.putString(CabbageBean.ACCESS_TOKEN, token);
					bundle.putString(CabbageBean.NICKNAME, nickname);
					bundle.putString(CabbageBean.HEAD_URL, headurl);
					bundle.putString(CabbageBean.TIMESTAMP, time);
					bundle.putString(CabbageBean.EXTEND_1, sign);
					bundle.putString(CabbageBean.EXTEND_2, "");
					bundle.putString(CabbageBean.EXTEND_3, "");
					onCabbageCallBack(CabbageBean.LOGIN_SUCCESS, bundle);
				} else {
					// A failure reports only the numeric code as text and a fixed "login failed"
					// tip.
					bundle.putString(CabbageBean.CBG_RESULT, String.valueOf(code));
					bundle.putString(CabbageBean.ERROR_TIPS, "登录失败");
					onCabbageCallBack(CabbageBean.LOGIN_FAIL, bundle);
				}
			}
		});
	}

	@Override
	public void doLogout() {
		// LOGOUT_SUCCESS is reported straight away, without waiting for any platform result.
		GarmeVikPlatform.getInstance().doLogout();
		mUid = null;
		onCabbageCallBack(CabbageBean.LOGOUT_SUCCESS, new Bundle());
	}

	@Override
	public void doPay(Bundle bundle) {
		HuChipayInfo info = new HuChipayInfo();
		info.user_id = mUid;
		info.goods_id = bundle.getString(CabbageBean.PAY_GOODS_ID);
		info.goods_name = bundle.getString(CabbageBean.PAY_GOODS_NAME);
		info.amount = bundle.getString(CabbageBean.PAY_AMOUNT);
		info.game_trade_no = bundle.getString(CabbageBean.JH_TRADE_NO);
		info.server_id = bundle.getString(CabbageBean.PAY_SERVER_ID);
		info.server_name = bundle.getString(CabbageBean.PAY_SERVER_NAME);
		info.role_id = bundle.getString(CabbageBean.PAY_ROLE_ID);
		info.role_name = bundle.getString(CabbageBean.PAY_ROLE_NAME);
		// getInt gives 0 when the level key is absent, and the platform then receives "0".
		info.role_level = String.valueOf(bundle.getInt(CabbageBean.PAY_ROLE_LEVEL));
		// Saved before paying, so serverPayResult can report it while this payment is still
		// pending.
		mJhTradeNo = info.game_trade_no;
		GarmeVikPlatform.getInstance().doPay(info, new GarmeVikPayCallback() {
			@Override
			public void callback(int code, String info) {
				Bundle result = new Bundle();
				// Both outcomes carry the code and the platform's info text as PAY_TRANS_BACK_NUM;
				// only code 0 maps to PAY_SUCCESS.
				result.putString(CabbageBean.CBG_RESULT, String.valueOf(code));
				result.putString(CabbageBean.PAY_TRANS_BACK_NUM, info);
				onCabbageCallBack(code == 0 ? CabbageBean.PAY_SUCCESS : CabbageBean.PAY_FAIL, result);
			}
		});
	}

	@Override
	public void doSubmitACHV(Bundle bundle) {
		GarmeVikRoleInfo role = new GarmeVikRoleInfo();
		role.cpServerId = bundle.getString(CabbageBean.GAME_SERVER_ID);
		role.cpUid = bundle.getString(CabbageBean.GAME_ROLE_ID);
		role.cpUserLevel = bundle.getString(CabbageBean.GAME_LEVEL);
		role.cpVip = bundle.getString(CabbageBean.GAME_VIP);
		role.cpUserName = bundle.getString(CabbageBean.GAME_ROLE_NAME);
		GarmeVikPlatform.getInstance().submitRoleInfo(role);
	}

	@Override
	public void doExitApp() {
		// The style, layout and view ids are resolved by name at run time through res(), so the
		// app must ship resources with these names.
		final Dialog dialog = new Dialog(mActivity, res("cbg_sdk_dialog", "style"));
		dialog.setContentView(res("cbg_sdk_dialog", "layout"));
		((TextView) dialog.findViewById(res("cbg_sdk_msg", "id"))).setText("确定退出游戏吗？");
		// Cancel reports EXIT_FAIL and confirm reports EXIT_SUCCESS. Each only dismisses the
		// dialog and does not finish the Activity itself.
		dialog.findViewById(res("cbg_sdk_cancel", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onCabbageCallBack(CabbageBean.EXIT_FAIL, new Bundle());
			}
		});
		dialog.findViewById(res("cbg_sdk_confirm", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onCabbageCallBack(CabbageBean.EXIT_SUCCESS, new Bundle());
			}
		});
		dialog.show();
	}

	private int res(String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists.
		return mActivity.getResources().getIdentifier(name, type, mActivity.getPackageName());
	}

	/**
	 * 最近一次平台订单: {"sdk_info":"<平台订单号>"},尚无订单时为null
	 */
	@Override
	public String getChannelOrderData() {
		// For an order id A123 this builds {"<SDK_INFO>":"A123"}. JSONObject.quote adds the quotes
		// and escapes the id, so the result stays valid JSON.
		GarmeVikOrderInfo order = GarmeVikPlatform.getInstance().getOrderInfo();
		if (order == null) {
			return null;
		}
		return "{\"" + CabbageBean.SDK_INFO + "\":" + JSONObject.quote(order.getOrderId()) + "}";
	}

	/**
	 * 支付结果查询参数: sdk_info(同getChannelOrderData)和该订单的聚合订单号,尚无订单时为null
	 */
	@Override
	public Bundle serverPayResult() {
		// Returns null when the platform has no order yet. Otherwise sdk_info holds the whole JSON
		// string, not just the id.
		String orderData = getChannelOrderData();
		if (orderData == null) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString(CabbageBean.SDK_INFO, orderData);
		// The trade number saved by the latest doPay call, or null if doPay has never run.
		bundle.putString(CabbageBean.JH_TRADE_NO, mJhTradeNo);
		return bundle;
	}

	/**
	 * Only resume and pause reach the platform; the remaining lifecycle hooks do nothing.
	 */
	@Override
	public void onResume() {
		GarmeVikPlatform.getInstance().onResume();
	}

	@Override
	public void onPause() {
		GarmeVikPlatform.getInstance().onPause();
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
