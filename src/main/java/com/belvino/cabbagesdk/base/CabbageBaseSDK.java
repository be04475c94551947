/*
 * Defines the abstract contract that a channel SDK implements: init, login, logout, pay,
 * achievement submission, exit, order and pay-result queries, and Activity lifecycle hooks.
 * Results go back through one registered listener via onCabbageCallBack.
 */
package com.belvino.cabbagesdk.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * SDK通用基类,所有SDK必须继承该类并且重写下面的入口生命周期函数
 */
public abstract class CabbageBaseSDK  {
	/**
	 * Static, so one flag turns debug logging on or off for every subclass and for the static
	 * debug helper at once.
	 */
	public static boolean IS_DEBUG = false;
	/**
	 * Null until setCabbageSDKListener runs and again after unRegisterCabbageSDKListener;
	 * onCabbageCallBack drops flags sent in either state without any error.
	 */
	private CabbageSDKListener cabbageSDKListener;

	/**
	 * 设置 CabbageSDKListener,不能为空
	 */
	public final void setCabbageSDKListener(CabbageSDKListener cabbageSDKListener) {
		if (cabbageSDKListener == null) {
			throw new NullPointerException("CabbageSDKListener can not be null!");
		}
		this.cabbageSDKListener = cabbageSDKListener;
	}

	/**
	 * 回调
	 */
	public final void onCabbageCallBack(String flag,Bundle bundle){
		if (cabbageSDKListener != null) {
			cabbageSDKListener.onCallBack(flag,bundle);
		}
	}

	/**
	 *SDK初始化
	 */
	public abstract   void init(Context context);

	/**
	 * 登录
	 */
	public abstract  void doLogin();
	/**
	 * 注销
	 */
	public abstract  void doLogout();

	/**
	 * 支付
	 */
	public abstract   void doPay(Bundle bundle);
	/**
	 * 提交成就
	 */
	public abstract void doSubmitACHV(Bundle bundle);
	/**
	 * 退出游戏
	 */
	public abstract  void doExitApp();

	/**
	 *获取渠道订单号
	 */
	public abstract String getChannelOrderData();
	/**
	 * 服务器支付结果查询
	 */
	public abstract Bundle serverPayResult();

	/**
	 * 以下为SDK生命周期的入口函数
	 */
	public abstract void onRestart();
	public abstract void onPause();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract void onStart();
	public abstract void onResume();
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void onNewIntent(Intent intent);

	public final void unRegisterCabbageSDKListener (){
		cabbageSDKListener = null;
	}

	/**
	 * Writes at debug level only while IS_DEBUG is true; otherwise the message is discarded.
	 */
	public final static  void debug(String tag,String content){
		if (IS_DEBUG){
			Log.d(tag,content);
		}
	}
}
