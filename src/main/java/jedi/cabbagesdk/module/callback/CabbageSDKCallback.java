/*
 * Delivers an aggregate SDK result as a flag string and a JSON payload.
 */
package jedi.cabbagesdk.module.callback;

import org.json.JSONObject;

/**
 * 聚合SDK结果回调
 */
public interface CabbageSDKCallback {

	public void onResult(String flag, JSONObject result);
}
