/*
 * Shows a web page of platform notices for the current app in a WebView and closes when its button
 * is tapped. The page address is URL_WEB_NEWS with the app id added as the app_id query parameter.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/**
 * 重要事件的提示
 *
 */
public class GarmeVikActivityNews extends Activity {

    private WebView mWebView;
    private Button mButtonClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_news"));

        mWebView = (WebView) GarmeVikResourcesManager.getViewTypeId(this, "jd_web_view");
        // In this layout, the close button is looked up under the id jd_btnChangePwd.
        mButtonClose = (Button) GarmeVikResourcesManager.getViewTypeId(this, "jd_btnChangePwd");
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClose();
            }

        });

        getViewContent();

    }

    private void getViewContent() {

        // With app id "100" the address becomes URL_WEB_NEWS followed by ?app_id=100; the id is
        // inserted as is, without encoding.
        String urlFormat = String.format("%s?app_id=%s", GarmeVikPlatformConst.URL_WEB_NEWS,
                GarmeVikPlatform.getInstance().getAppId());
        mWebView.loadUrl(urlFormat);
    }

    private void doClose() {
        this.finish();
    }

}
