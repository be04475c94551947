// Stand-in for the JPush SDK's logger (the calls PushActivity makes): plain, logs nothing.
package cn.jpush.android.d;

public class f {
    public static void c(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void g(String tag, String msg) {
    }

    public static void h(String tag, String msg) {
    }

    public static void j(String tag, String msg) {
    }
}
