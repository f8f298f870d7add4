/*
 * Gets each scanned code through onResult and the scan's end through onFinish.
 */
package com.renletro.callback;

import android.os.RemoteException;

public interface ScanCallback {
	void onResult(String code) throws RemoteException;

	void onFinish() throws RemoteException;
}
