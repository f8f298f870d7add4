package com.renletro.exception;

import android.content.Context;
import android.util.Log;

import com.renletro.log.Logger;

/**
 * Default uncaught-exception handler of the application: logs the crash, then hands it on to the
 * handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Installing it a second time would make it its own previous handler.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.info(getClass(), "未捕获异常 " + thread.getName() + ": " + Log.getStackTraceString(ex));
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
