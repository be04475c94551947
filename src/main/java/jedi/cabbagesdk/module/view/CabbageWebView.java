/*
 * A pay page for the aggregation SDK: it loads the URL passed in the Intent with JavaScript
 * enabled, and the page reports the payment result by calling onPayResult. That call hands code
 * and info to CabbageSDK's callback and then closes the page.
 */
package jedi.cabbagesdk.module.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jedi.cabbagesdk.module.CabbageSDK;

/**
 * 聚合支付页面:加载"url",页面通过 payResult.onPayResult(code, info) 回传支付结果
 */
public class CabbageWebView extends Activity {

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the view ID are looked up by name at runtime, so both must exist in the
		// app's resources under these names.
		setContentView(getResources().getIdentifier("cbg_activity_webview", "layout", getPackageName()));
		WebView webView = findViewById(getResources().getIdentifier("cbg_web_view", "id", getPackageName()));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The page's script reaches this object under the name payResult.
		webView.addJavascriptInterface(new PayResult(), "payResult");
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public class PayResult {
		@JavascriptInterface
		public void onPayResult(int code, String info) {
			CabbageSDK.getsInst().doCpPayCallback(code, info);
			// The page closes right after the result is handed on.
			finish();
		}
	}
}
