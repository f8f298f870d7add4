/*
 * Stand-in for the Weipos device SDK's entry interface (the device maker's SDK, not served by any
 * registry): only the members SM4codePlugin calls.
 */
package cn.weipass.pos.sdk;

import android.content.Context;

public interface Weipos {
	void init(Context context, OnInitListener listener);

	/**
	 * The device's information as JSON; "en" is its serial number.
	 */
	String getDeviceInfo();

	interface OnInitListener {
		void onInitOk();

		void onError(String message);

		void onDestroy();
	}
}
