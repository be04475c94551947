/*
 * Game activity hosting the Cocos2d-x GL view and relaying lifecycle events to the CabbageSDK
 * singleton. Its static self-reference, set when the GL view is created, is what JuheSDK uses to
 * reach the UI and GL threads. Each lifecycle callback runs the superclass first and then the
 * SDK's matching method. A first back-key press is swallowed and turned into a script call instead
 * of closing the activity.
 */
package com.dorleto.juhe;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import jedi.cabbagesdk.module.CabbageSDK;

import org.cocos2dx.javascript.PushManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Static handle to the running instance; getAppActivity returns null until onCreateView has
     * run.
     */
    private static AppActivity activity = null;
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for 5-6-5 red, green and blue bits, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        activity = this;
        return glSurfaceView;
    }

    public static AppActivity getAppActivity(){
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the SDK result callback before the SDK's own onCreate runs.
        JuheSDK.initSDK();
        CabbageSDK.getsInst().onCreate(this);
        /**
         * 推送初始化
         */
        PushManager.initPush(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        CabbageSDK.getsInst().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CabbageSDK.getsInst().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CabbageSDK.getsInst().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CabbageSDK.getsInst().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CabbageSDK.getsInst().onStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CabbageSDK.getsInst().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CabbageSDK.getsInst().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CabbageSDK.getsInst().onDestroy(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of the back key is consumed; repeats, key-up events and other
        // keys go to the superclass.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
        {
            // The script side decides whether to exit, so the activity does not close here.
            JuheSDK.dispatchEvent("galaxy.AndroidManager.getInstance().exitGame()");
            return true;
        }else
        {
            return super.dispatchKeyEvent(event);
        }
    }
}
