/*
 * Wraps android.util.Log with one tag and one on/off flag, both taken from the first init call;
 * debug and error print only when the flag is true.
 */
package com.lanrenia.sdk.util;

import android.content.Context;
import android.util.Log;

public class LogUtils {

	private static String  tag   = "LogUtils";
	/**
	 * Before init the tag is "LogUtils" and nothing prints.
	 */
	private static boolean debug = false;

	private static volatile LogUtils instance = null;


	public static void init(boolean debug, Context context, String module) {
		LogUtils.getInstance(debug, module);
	}

	private static LogUtils getInstance(boolean debug, String module) {
		// Double-checked locking: once instance exists, later init calls change neither the tag
		// nor the flag.
		if (instance == null) {
			synchronized (LogUtils.class) {
				if (instance == null) {
					LogUtils.instance = new LogUtils();
					LogUtils.debug = debug;
					LogUtils.tag = module;
				}
			}
		}
		return LogUtils.instance;
	}

	public static void debug(String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void error(String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}

}
