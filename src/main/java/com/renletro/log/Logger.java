package com.renletro.log;

import android.util.Log;

import com.pos.sdk.PosConstants;

/**
 * Writes through android.util.Log with the class's simple name as tag. Debug lines are written
 * until init, which then applies the SDK's log switch.
 */
public class Logger {
	private static boolean debug = true;

	public static void init() {
		debug = PosConstants.DEBUG;
	}

	public static void debug(Class<?> cls, String msg) {
		if (debug) {
			Log.d(cls.getSimpleName(), String.valueOf(msg));
		}
	}

	public static void info(Class<?> cls, String msg) {
		Log.i(cls.getSimpleName(), String.valueOf(msg));
	}
}
