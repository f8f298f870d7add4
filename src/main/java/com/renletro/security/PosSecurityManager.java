/*
 * Serves as the process-wide entry point to the security service registered as
 * com.pos.service.security. It looks the service up anew on each call, forwards commands to it,
 * and keeps the listener list that CallbackHandler serves. Its constructor builds the handler and
 * registers one ServiceCallback with the service; from then on, service events flow from
 * ServiceCallback to the handler and on to every registered listener.
 */
package com.renletro.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.pos.sdk.PosLog;
import com.renletro.posbytes.ByteUtils;

import java.util.ArrayList;

public class PosSecurityManager {
	static final boolean DEBUG = PosConstants.DEBUG;
	ArrayList listeners;
	CallbackHandler handler;
	private IBinder binder;
	private ServiceCallback callback;
	/**
	 * Created eagerly when the class initializes, so the handler binds to the looper of whichever
	 * thread first touches the class, or else to the main looper.
	 */
	private static PosSecurityManager instance = new PosSecurityManager();
	
	private PosSecurityManager() {
		listeners = new ArrayList();
		Looper looper = Looper.myLooper();
		if (looper != null) {
			handler = new CallbackHandler(this, this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				handler = new CallbackHandler(this, this, looper);
			} else {
				// With no looper, ServiceCallback finds a null handler and drops every event.
				handler = null;
			}
		}
		binder = new Binder();
		callback = new ServiceCallback(this);
		try {
			// A failed registration, or a service not yet registered, is only logged and never
			// retried. The instance then gets no service events.
			getService().registerListener(callback);
		} catch (RemoteException | NullPointerException e) {
			e.printStackTrace();
		}
		ByteUtils.checkSdkVersion("PosSecurityManager");
	}
	
	public static PosSecurityManager getInstance() {
		return instance;
	}
	
	private PosSecurityService getService() {
		IBinder service = ServiceManager.getService("com.pos.service.security");
		return PosSecurityServiceStub.asInterface(service);
	}
	
	public int invokeCommand(int cmd, int value) {
		// Stays -1 when the call throws RemoteException; otherwise it holds whatever setConfig
		// returns.
		int rtn = -1;
		try {
			rtn = getService().setConfig(cmd, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return rtn;
	}

	public void registerListener(SecurityListener listener) {
		if (DEBUG) {
			PosLog.d("PosSecurityManager", "registerListener listener= " + listener);
		}
		synchronized (listeners) {
			// Null, and any listener already present by equals, are ignored, so each listener is
			// called once per event.
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unregisterListener(SecurityListener listener) {
		if (DEBUG) {
			PosLog.d("PosSecurityManager", "unregisterListener listener= " + listener);
		}
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	public void enableCallbacks(boolean enable) {
		try {
			// Passes the same Binder token, created in the constructor, on every call.
			getService().setSecureMode(enable, binder);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
