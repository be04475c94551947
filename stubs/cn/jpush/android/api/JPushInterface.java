// Stand-in for the JPush SDK's entry point: init starts the push service for the app (here: records and prints it).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static volatile String startedFor;

    public static void init(Context context) {
        startedFor = context.getPackageName();
        System.out.println("[push] push service started for " + startedFor);
    }
}
