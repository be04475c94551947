/*
 * Hosts a web page inside this activity's layout and guards its loading with a timeout. doLoadUrl
 * binds the WebView, lets the page call this activity through a JavaScript interface named "js",
 * keeps link navigation inside the view and shows a loading dialog. Each page start replaces the
 * timer. If the page has not reached full progress after mTimeout milliseconds, the dialog is
 * dismissed, a timeout toast is shown and the activity finishes. If it reaches 100 percent first,
 * the dialog is dismissed and the timer cancelled.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;
import java.util.TimerTask;

public class GarmeVikActivityUserForum extends Activity {
    private WebView mWebView;
    private String cp_order_id;
    private int cp_pay_fee;
    private String cp_product_name;
    private String cp_product_desc;

    private Dialog mDialog;
    /**
     * Delay in milliseconds before the first progress check, so 20000 gives a page 20 seconds to
     * finish loading.
     */
    private long mTimeout = 20000;
    private Timer mTimer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this,"jd_activity_epay"));
    }
    // 加载地址
    private void doLoadUrl(String url) {
        mWebView = (WebView) GarmeVikResourcesManager.getViewTypeId(this,"jd_epay_webview");
        mWebView.addJavascriptInterface(this, "js");

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the clicked URL in this same view and returning true keeps navigation
                // inside the WebView instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 加载网页的时候开启一个定时器
                if (mTimer != null) {
                    // A timer left from an earlier page start is stopped first, so only one
                    // timeout check runs at a time.
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }

                mTimer = new Timer();
                TimerTask tt = new TimerTask() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView.getProgress() < 100) {
                                    mTimer.cancel();
                                    mTimer.purge();
                                    mDialog.dismiss();

                                    GarmeVikPlatformHelper.showToast(GarmeVikActivityUserForum.this, "请求超时,请重新尝试");
                                    finish();
                                }
                            }
                        });
                    }
                };

                // After the first delay the task repeats every 100 ms, so the check keeps running
                // until one of the cancel calls stops this timer.
                mTimer.schedule(tt, mTimeout, 100);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    mDialog.dismiss();
                    mTimer.cancel();
                    mTimer.purge();
                }
            }
        });

        mWebView.loadUrl(url);

        mDialog = GarmeVikPlatformHelper.createLoadingDialog(this, "");
        mDialog.show();

    }


    /**
     * 支付成功
     */
    public void onSuccess() {
        finish();
    }


}
