/*
 * Hooks that a game Activity forwards to the SDK: the seven lifecycle steps, each with its
 * Activity, plus new intents and activity results.
 */
package jedi.cabbagesdk.module;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏Activity生命周期入口
 */
public interface SDKActivityLifecycle {

	public void onCreate(Activity activity);

	public void onStart(Activity activity);

	public void onRestart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	public void onNewIntent(Intent intent);

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
