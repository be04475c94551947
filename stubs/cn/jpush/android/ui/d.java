// Stand-in for the JPush SDK's Runnable that PushActivity.a() posts to the UI thread: plain, does nothing.
package cn.jpush.android.ui;

public class d implements Runnable {
    public d(PushActivity activity) {
    }

    @Override
    public void run() {
    }
}
