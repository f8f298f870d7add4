package com.renletro.app;

import android.app.Application;

/**
 * Keeps the running application for the SDK's own parts.
 */
public class AppHolder {
	private static Application application;

	public static void init(Application app) {
		application = app;
	}
}
