package com.renletro.cordova;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Cordova's side of one callback id: keeps each PluginResult a plug-in sends.
 */
class RecordingCallback extends CallbackContext {
	final List<PluginResult> results = new ArrayList<PluginResult>();

	RecordingCallback() {
		super("callback", null);
	}

	@Override
	public synchronized void sendPluginResult(PluginResult pluginResult) {
		results.add(pluginResult);
	}

	/** Waits, running the main looper, until count results have come or seconds have passed. */
	synchronized List<PluginResult> await(int count, int seconds) throws InterruptedException {
		long deadline = System.currentTimeMillis() + seconds * 1000L;
		while (results.size() < count && System.currentTimeMillis() < deadline) {
			wait(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results;
	}

	/** The text of result i, as JavaScript receives it. */
	String text(int i) {
		PluginResult result = results.get(i);
		return result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
	}

	boolean ok(int i) {
		return results.get(i).getStatus() == PluginResult.Status.OK.ordinal();
	}
}
