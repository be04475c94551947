// Stand-in for the JPush SDK's report call that PushActivity makes: plain, reports nothing.
package cn.jpush.android.a;

import android.content.Context;

public class c {
    public static void a(String msgId, int code, String extra, Context context) {
    }
}
