package garmevik.jedigames.platform;

import android.util.Log;

/**
 * Writes debug lines under one fixed tag, but only after setDebug(true); output is off by default,
 * and a null message prints as "null".
 */
public class GarmeVikPlatformLogger {
    private static final String TAG = "GarmeVikPlatform";
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void doLogger(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
