package com.renletro.emv;

import com.renletro.callback.PbocCallback;

/**
 * Keeps the app's listener of the running PBOC transaction.
 */
public class EmvListenerManager {
	private static final EmvListenerManager instance = new EmvListenerManager();
	private PbocCallback listener;

	private EmvListenerManager() {
	}

	public static EmvListenerManager getInstance() {
		return instance;
	}

	public void setListener(PbocCallback listener) {
		this.listener = listener;
	}
}
