// Stand-in for the JPush SDK's message handler that PushActivity hands other messages to: plain, does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class c {
    public static void a(Context context, cn.jpush.android.data.c msg, int flag) {
    }
}
