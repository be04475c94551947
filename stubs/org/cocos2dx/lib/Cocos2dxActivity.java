// Stand-in for the Cocos2d-x engine's game Activity: shows the GL view that onCreateView() makes and runs GL-thread work.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    // No GL thread here: the work runs on the UI thread.
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
