package com.renletro.util;

import android.os.SystemProperties;

/**
 * System properties of the terminal; a running transaction is published as sys.pos.transaction.
 */
public class SystemUtil {
	public static void setProperty(String key, String value) {
		SystemProperties.set(key, value);
	}

	public static void beginTransaction() {
		setProperty("sys.pos.transaction", "1");
	}

	public static void endTransaction() {
		setProperty("sys.pos.transaction", "0");
	}
}
