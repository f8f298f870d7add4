/*
 * Stand-in for the Weipos device SDK's implementation. init answers onInitOk at once;
 * getDeviceInfo answers JSON whose "en" is this device's serial number and "model" its model.
 */
package cn.weipass.pos.sdk.impl;

import android.content.Context;
import android.os.Build;

import cn.weipass.pos.sdk.Weipos;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiposImpl implements Weipos {
	private static final WeiposImpl instance = new WeiposImpl();

	public static Weipos as() {
		return instance;
	}

	@Override
	public void init(Context context, OnInitListener listener) {
		listener.onInitOk();
	}

	@Override
	public String getDeviceInfo() {
		try {
			return new JSONObject().put("en", Build.getSerial()).put("model", Build.MODEL).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
