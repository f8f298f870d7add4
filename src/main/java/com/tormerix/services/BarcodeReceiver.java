/*
 * One-shot receiver for a scan result: the first broadcast unregisters it, sends a non-empty code
 * extra to the callback's onResult, or calls onFinish when the extra is null or empty, and then
 * ends the ScanSession.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.renletro.callback.ScanCallback;
import com.renletro.log.Logger;

public class BarcodeReceiver extends BroadcastReceiver{
	private Context context;
	private ScanCallback callback;

	public BarcodeReceiver(Context context, ScanCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug(getClass(), "进入BarcodeBroadcastReceiver");
		Logger.debug(getClass(), "接收广播BarcodeResultAction");
		String code = intent.getStringExtra("code");
		Logger.debug(getClass(), code);

		// Unregisters through the constructor's context, so that must be the context this receiver
		// was registered on.
		this.context.unregisterReceiver(this);
		try {
			if (code != null && !code.equals("")) {
				Logger.debug(getClass(), "回调扫描结果给上层");
				callback.onResult(code);
			} else {
				Logger.debug(getClass(), "onFinish");
				callback.onFinish();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		ScanSession.finish();
	}

}
