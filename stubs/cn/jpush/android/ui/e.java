// Stand-in for the JPush SDK's Handler of PushActivity: plain, handles nothing.
package cn.jpush.android.ui;

import android.os.Handler;
import android.os.Looper;

public class e extends Handler {
    public e(PushActivity activity) {
        super(Looper.getMainLooper());
    }
}
