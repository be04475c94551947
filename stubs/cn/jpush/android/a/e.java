// Stand-in for the JPush SDK's url check that PushActivity calls: plain, any non-empty text passes.
package cn.jpush.android.a;

public class e {
    public static boolean a(String url) {
        return url != null && !url.isEmpty();
    }
}
