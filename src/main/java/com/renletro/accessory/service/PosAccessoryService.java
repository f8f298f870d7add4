/*
 * Binder contract for the accessory service, implemented by the in-process stub and by a client
 * proxy that sends each method as its own transaction code. It offers string queries, integer
 * settings, a stored byte array, and three byte calls that return an int and fill a PosByteArray.
 */
package com.renletro.accessory.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.renletro.posbytes.PosByteArray;

public abstract interface PosAccessoryService extends IInterface {

	public abstract String getVersion() throws RemoteException;

	public abstract String getName() throws RemoteException;

	public abstract String getStatus() throws RemoteException;

	public abstract String getValue(int type) throws RemoteException;

	public abstract void setMode(boolean blocking, int timeout, int flags)
			throws RemoteException;

	public abstract void configure(int type, int value, int flags)
			throws RemoteException;

	public abstract void setFlag(int flag, boolean value)
			throws RemoteException;

	public abstract void apply(int type, int flags, int optional)	throws RemoteException;
	
	/**
	 * buffer is an out-parameter that the caller must supply, and it is filled from the reply.
	 */
	public abstract int  process(byte[]data, PosByteArray buffer) throws RemoteException;

	public abstract int  verify(byte[]data, PosByteArray buffer) throws RemoteException;

	public abstract int  transmit(byte[]data, PosByteArray buffer) throws RemoteException;
	
	public abstract void setData(byte[] data) throws RemoteException;

	public abstract byte[] getData() throws RemoteException;
}
