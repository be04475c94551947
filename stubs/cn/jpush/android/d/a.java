// Stand-in for the JPush SDK's helper that PushActivity calls on close: plain, does nothing.
package cn.jpush.android.d;

import android.content.Context;

public class a {
    public static void b(Context context) {
    }
}
