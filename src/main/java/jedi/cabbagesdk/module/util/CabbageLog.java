/*
 * Logs debug and error messages under CabbageConf.LOG_TAG, or under a given tag for debug, only
 * while CabbageConf.showLog is true; a null message prints as "null".
 */
package jedi.cabbagesdk.module.util;

import android.util.Log;

import jedi.cabbagesdk.module.conf.CabbageConf;

/**
 * 日志工具(CabbageConf.showLog为false时不输出)
 */
public class CabbageLog {

	public static void debug(String tag, String msg) {
		if (CabbageConf.showLog) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		debug(CabbageConf.LOG_TAG, msg);
	}

	public static void error(String msg) {
		if (CabbageConf.showLog) {
			Log.e(CabbageConf.LOG_TAG, String.valueOf(msg));
		}
	}
}
