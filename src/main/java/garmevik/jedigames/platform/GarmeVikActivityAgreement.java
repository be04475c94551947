/*
 * Activity that shows the user agreement from GarmeVikPlatformConst.URL_AGREEMENT in a WebView,
 * with a close button that finishes it.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * 用户协议
 */
public class GarmeVikActivityAgreement extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_agreement"));

		// The layout must contain views with these id names, because the lookups run after
		// setContentView and are used without a null check.
		WebView jd_webView1 = (WebView) GarmeVikResourcesManager.getViewTypeId(this, "jd_webView1");
		jd_webView1.loadUrl(GarmeVikPlatformConst.URL_AGREEMENT);

		Button jd_btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnClose");
		jd_btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
