package com.renletro.emv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renletro.poscard.PosCardManager;

/**
 * Keeps the application chosen for the running PBOC transaction; MSG_SELECT_APP on its handler
 * sends that choice to the card service.
 */
public class EmvHandler {
	public static final int MSG_SELECT_APP = 2;
	private static final EmvHandler instance = new EmvHandler();
	private volatile int appIndex = 0;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SELECT_APP) {
				Bundle bundle = new Bundle();
				bundle.putInt("appIndex", appIndex);
				PosCardManager.getInstance().runCardCommand(bundle, MSG_SELECT_APP);
			}
		}
	};

	private EmvHandler() {
	}

	public static EmvHandler getInstance() {
		return instance;
	}

	/**
	 * index is 0-based.
	 */
	public void selectApp(int index) {
		appIndex = index;
	}

	public Handler getHandler() {
		return handler;
	}
}
