/*
 * Activity that loads the URL from its "url" intent extra into a WebView with JavaScript enabled,
 * and exposes a payResult bridge. When the page calls payResult.onPayResult(code, info), the
 * result goes to GarmeVikPlatform.doCpPayCallback and the Activity closes.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 平台支付页面：加载 "url"，页面通过 payResult.onPayResult(code, info) 回报支付结果
 */
public class GarmeVikWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_webview"));

		WebView webView = (WebView) GarmeVikResourcesManager.getViewTypeId(this, "mango_web_view");
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new PayResult(), "payResult");
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	class PayResult {

		@JavascriptInterface
		public void onPayResult(int code, String info) {
			GarmeVikPlatform.getInstance().doCpPayCallback(code, info);
			finish();
		}
	}
}
