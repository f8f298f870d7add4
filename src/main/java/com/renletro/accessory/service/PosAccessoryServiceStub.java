/*
 * Service-side base for the accessory binder. A concrete subclass implements the
 * PosAccessoryService methods, and onTransact unpacks each incoming transaction code, calls the
 * matching method, and writes the reply in the layout the proxy expects. asInterface gives a
 * direct reference to callers in the same process and a proxy to others.
 */
package com.renletro.accessory.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.renletro.posbytes.PosByteArray;

public abstract class PosAccessoryServiceStub extends Binder implements
		PosAccessoryService {
	public PosAccessoryServiceStub() {
		// Registers this object under the descriptor so queryLocalInterface finds it for
		// in-process callers.
		attachInterface(this, "IPosAccessoryService");
	}

	public static PosAccessoryService asInterface(IBinder obj) {
		// A null binder yields null rather than a proxy.
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface("IPosAccessoryService");
		// Same-process callers skip parceling and invoke the implementation directly.
		if (iin != null && (iin instanceof PosAccessoryService))
			return (PosAccessoryService) iin;
		else
			return new PosAccessoryServiceProxy(obj);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean handled = true;
		switch (code) {
		case INTERFACE_TRANSACTION: {
			// Answers the framework's descriptor query with the same string the proxy writes as
			// its token.
			reply.writeString("IPosAccessoryService");
			break;
		}
		case 3: {
			// Checks the token the proxy wrote and throws SecurityException on a mismatch, before
			// any argument is read.
			data.enforceInterface("IPosAccessoryService");
			String result = this.getVersion();
			reply.writeNoException();
			reply.writeString(result);
			break;
		}
		case 4: {
			data.enforceInterface("IPosAccessoryService");
			String result = this.getName();
			reply.writeNoException();
			reply.writeString(result);
			break;
		}
		case 5: {
			data.enforceInterface("IPosAccessoryService");
			String result = this.getStatus();
			reply.writeNoException();
			reply.writeString(result);
			break;
		}
		case 6: {
			data.enforceInterface("IPosAccessoryService");
			String result = this.getValue(data.readInt());
			reply.writeNoException();
			reply.writeString(result);
			break;
		}
		case 9:{
			data.enforceInterface("IPosAccessoryService");
			// Java evaluates arguments left to right, so these reads match the proxy's write
			// order: blocking, timeout, flags.
			this.setMode(data.readInt() == 1, data.readInt(), data.readInt());
			reply.writeNoException();
			
			break;
		}
		case 8:{
			data.enforceInterface("IPosAccessoryService");
			this.configure(data.readInt(), data.readInt(), data.readInt());
			reply.writeNoException();
			
			break;
		}
		case 7:{
			data.enforceInterface("IPosAccessoryService");
			// Only 1 counts as true, matching the proxy's 1/0 encoding.
			this.setFlag(data.readInt(), data.readInt() == 1);
			reply.writeNoException();
			
			break;
		}
		case 10:{
			data.enforceInterface("IPosAccessoryService");
			this.apply(data.readInt(), data.readInt(), data.readInt());
			reply.writeNoException();
			
			break;
		}
		case 11:{
			data.enforceInterface("IPosAccessoryService");
			byte[] input = data.createByteArray();
			
			// The client's buffer is not sent, so a fresh one is allocated here for the
			// implementation to fill.
			PosByteArray buffer = new PosByteArray();
			
			int result = this.process(input, buffer);
			
			reply.writeNoException();
			
			// result is written before the marker, and the proxy reads them in that order.
			reply.writeInt(result);
			
			if (buffer != null) {
				// Marker 1 tells the proxy that buffer contents follow.
				reply.writeInt(1);
				// The flag marks the object as a return value.
				buffer.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			
			break;
		}
		case 12:{
			data.enforceInterface("IPosAccessoryService");
			byte[] input = data.createByteArray();
			
			PosByteArray buffer = new PosByteArray();
			
			int result = this.verify(input, buffer);
			
			reply.writeNoException();
			
			reply.writeInt(result);
			
			if (buffer != null) {
				reply.writeInt(1);
				buffer.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			
			break;
		}
		case 13:{
			data.enforceInterface("IPosAccessoryService");
			byte[] input = data.createByteArray();
			
			PosByteArray buffer = new PosByteArray();
			
			int result = this.transmit(input, buffer);
			
			reply.writeNoException();
			
			reply.writeInt(result);
			
			if (buffer != null) {
				reply.writeInt(1);
				buffer.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			
			break;
		}
		case 1: {
			data.enforceInterface("IPosAccessoryService");
			// createByteArray yields null when the client sent a null array.
			this.setData(data.createByteArray());
			reply.writeNoException();
			
			break;
		}
		case 2: {
			data.enforceInterface("IPosAccessoryService");
			byte[] result = this.getData();
			reply.writeNoException();
			reply.writeByteArray(result);
			break;
		}
		
		default:
			// Unknown codes go to Binder's default handling, and its result is returned.
			handled = super.onTransact(code, data, reply, flags);
		}

		return handled;
	}
}
