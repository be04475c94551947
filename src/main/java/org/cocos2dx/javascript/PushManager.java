/*
 * Starts JPush, using the application context taken from the given activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送初始化
 */
public class PushManager {

	public static void initPush(Activity activity) {
		JPushInterface.init(activity.getApplicationContext());
	}
}
