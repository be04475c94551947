/*
 * Receives each channel SDK result as an event flag plus a Bundle.
 */
package com.belvino.cabbagesdk.base;

import android.os.Bundle;

/**
 * 渠道SDK结果回调
 */
public interface CabbageSDKListener {

	public void onCallBack(String flag, Bundle bundle);
}
