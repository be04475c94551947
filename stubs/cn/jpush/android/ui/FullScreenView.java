// Stand-in for the JPush SDK's full-screen rich push view (the calls PushActivity makes): plain, shows nothing.
package cn.jpush.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullScreenView extends FrameLayout {
    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initModule(Context context, cn.jpush.android.data.c msg) {
    }

    public void loadUrl(String url) {
    }

    public boolean webviewCanGoBack() {
        return false;
    }

    public void webviewGoBack() {
    }

    public void destory() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
