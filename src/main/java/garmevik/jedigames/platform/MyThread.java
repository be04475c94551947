/*
 * Runnable that waits three seconds and then sends an empty message with what 0 to the given
 * Handler; an interrupt during the wait cancels the message.
 */
package garmevik.jedigames.platform;

import android.os.Handler;

/**
 * 悬浮图标的计时：等待几秒后通知 handler
 */
public class MyThread implements Runnable {

	private static final long SLEEP_MILLIS = 3000;

	private Handler mHandler;

	public MyThread(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SLEEP_MILLIS);
		} catch (InterruptedException e) {
			return;
		}
		mHandler.sendEmptyMessage(0);
	}
}
