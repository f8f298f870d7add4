/*
 * Process-wide singleton that forwards each call to the accessory service registered under a fixed
 * name. Every call repeats the lookup and asInterface wrapping, then passes its arguments through
 * in order. A RemoteException is printed and swallowed, so void calls return normally and getData
 * or getVersion return null.
 */
package com.renletro.accessory.service;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.renletro.posbytes.ByteUtils;

public class PosAccessoryManager {
	private static final boolean debug = PosConstants.DEBUG;
	
	/**
	 * Created eagerly at class initialization, so the constructor's check runs once, before
	 * getInstance can return anything.
	 */
	private static PosAccessoryManager instance = new PosAccessoryManager();
	
	private PosAccessoryManager() {
		ByteUtils.checkSdkVersion("PosAccessoryManager");
	}
	
	public static PosAccessoryManager getInstance(){
		return instance;
	}
	
	/**
	 * Not cached, so each call does a fresh lookup. If no binder is found, asInterface returns
	 * null and the caller's method call throws NullPointerException, which the catch blocks do not
	 * handle.
	 */
	private PosAccessoryService getService(){
		IBinder service = ServiceManager.getService("com.pos.service.accessory");
		PosAccessoryService ret = PosAccessoryServiceStub.asInterface(service);
		return ret;
	}
	
	public void configure(int id, int cmd, int value){
		try {
			getService().configure(id, cmd, value);
		} catch (RemoteException e) {
			e.printStackTrace();
        }
	}
	
	public void setFlag(int id, boolean value){
		try {
			getService().setFlag(id, value);
		} catch (RemoteException e) {
			e.printStackTrace();
        }
	}
	
	/**
	 * optional is forwarded as the service's flags argument.
	 */
	public void setMode(boolean blocking, int timeout, int optional){
		try {
			getService().setMode(blocking, timeout, optional);
		} catch (RemoteException e) {
			e.printStackTrace();
        }
	}
	
	public void setData(byte []data){
		try {
			getService().setData(data);
		} catch (RemoteException e) {
			e.printStackTrace();
        }
	}
	
	public void apply(int id, int cmd, int value){
		try {
			getService().apply(id, cmd, value);
		} catch (RemoteException e) {
			e.printStackTrace();
        }
	}
	
	public byte[] getData(){
		byte []ret = null;
		try {
			ret = getService().getData();
		} catch (RemoteException e) {
			e.printStackTrace();
        }	
		return ret;
	}
	
	public String getVersion(){
		String ret = null;
		try {
			ret = getService().getVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
        }	
		return ret;
	}
}
