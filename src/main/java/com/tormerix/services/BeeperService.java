/*
 * Beeper wrapper over the shared PosAccessoryManager; constructing one also stores the accessory
 * version in TerminalParams.spVersion for other code to read.
 */
package com.tormerix.services;

import android.content.Context;
import android.os.RemoteException;

import com.renletro.accessory.service.PosAccessoryManager;
import com.renletro.log.Logger;
import com.renletro.util.TerminalParams;

public class BeeperService
	{
		private PosAccessoryManager binder;
		public BeeperService(Context context) {
			Logger.debug(getClass(), "获取BeeperBinder");
			binder = PosAccessoryManager.getInstance();
			// Each construction re-reads the version, so the last BeeperService built sets the
			// stored value.
			TerminalParams.getInstance().spVersion = PosAccessoryManager.getInstance().getVersion();
			Logger.debug(getClass(), "spVersion = " + TerminalParams.getInstance().spVersion);
		}

		
		public void beep(int beeptm, int timeOut, int beepFreq) throws RemoteException {
			Logger.debug(getClass(), "beep");
			binder.setMode(true, timeOut, beeptm);
		}
		
	}
