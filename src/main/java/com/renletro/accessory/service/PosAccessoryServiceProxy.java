/*
 * Client side of the accessory binder protocol. Each method writes the interface token and its
 * arguments into a pooled Parcel, makes a blocking transact with a fixed code, rethrows any
 * service-side exception, then reads the result. Argument order and codes must mirror the stub's
 * onTransact cases exactly, since both sides read positionally. Both parcels are recycled in
 * finally blocks, including when the call throws.
 */
package com.renletro.accessory.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.renletro.posbytes.PosByteArray;

// Client-side proxy that forwards calls to the remote accessory service.
class PosAccessoryServiceProxy implements PosAccessoryService{
	
	/**
	 * Binder the proxy was built around in asInterface; every transact goes through it.
	 */
	private final IBinder remote;

	PosAccessoryServiceProxy(IBinder remoteService) {
		this.remote = remoteService;
	}

	public IBinder asBinder() {
		return this.remote;
	}

	@Override
	public String getVersion() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// Must equal the descriptor the stub checks with enforceInterface, or the service
			// rejects the call.
			_data.writeInterfaceToken("IPosAccessoryService");
			// Code 3 selects getVersion in the stub's switch, and flags 0 makes this a two-way
			// call that waits for the reply.
			this.remote.transact(3, _data, _reply, 0);
			// Rethrows an exception the service recorded in the reply; it must run before reading
			// the result because it consumes the reply header.
			_reply.readException();
			
			String _result = _reply.readString();
			return _result;
		} finally {
			// Recycled in finally so the pooled parcels are returned even when transact or
			// readException throws.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getName() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			this.remote.transact(4, _data, _reply, 0);
			_reply.readException();
			
			String _result = _reply.readString();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getStatus() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			this.remote.transact(5, _data, _reply, 0);
			_reply.readException();
			
			String _result = _reply.readString();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public String getValue(int type) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			_data.writeInt(type);
			this.remote.transact(6, _data, _reply, 0);
			_reply.readException();
			
			String _result = _reply.readString();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setMode(boolean blocking, int timeout, int flags)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			// Booleans travel as 1 or 0, and the stub treats only 1 as true.
			_data.writeInt(blocking ? 1 : 0);
			_data.writeInt(timeout);
			_data.writeInt(flags);
			
			// Code 9; the stub reads blocking, timeout and flags in this same order.
			this.remote.transact(9, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}		
	}

	@Override
	public void configure(int type, int value, int flags)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			_data.writeInt(type);
			_data.writeInt(value);
			_data.writeInt(flags);
			
			// Code 8 is configure on the stub side, separate from apply's code 10 even though both
			// send three ints.
			this.remote.transact(8, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}	
	}

	@Override
	public void setFlag(int flag, boolean value) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			
			_data.writeInt(flag);
			_data.writeInt(value ? 1 : 0);
			
			// Code 7; flag is written before value and read back in the same order.
			this.remote.transact(7, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}	
	}

	@Override
	public void apply(int type, int flags, int optional)	throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			_data.writeInt(type);
			_data.writeInt(flags);
			_data.writeInt(optional);
			
			this.remote.transact(10, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}	
	}

	@Override
	public int process(byte[] data, PosByteArray buffer) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			
			// A null array is written with length -1 and arrives at the service as null.
			_data.writeByteArray(data);
			
			// Codes 11, 12 and 13 share one reply layout: the int result, then a presence marker,
			// then the buffer contents.
			this.remote.transact(11, _data, _reply, 0);
			_reply.readException();

			int _result = _reply.readInt();
			
			// A nonzero marker means PosByteArray data follows, and buffer must be non-null
			// because readFromParcel is called on it. With marker 0 the caller's buffer is left as
			// it was.
			if (0 != _reply.readInt()) {
				buffer.readFromParcel(_reply);
			}
			
			// The int result is returned whether or not buffer was filled.
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}	
	}

	@Override
	public int verify(byte[] data, PosByteArray buffer) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			
			_data.writeByteArray(data);
			
			this.remote.transact(12, _data, _reply, 0);
			_reply.readException();

			int _result = _reply.readInt();
			
			if (0 != _reply.readInt()) {
				buffer.readFromParcel(_reply);
			}
			
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}	
	}

	@Override
	public int transmit(byte[] data, PosByteArray buffer) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			
			_data.writeByteArray(data);
			
			this.remote.transact(13, _data, _reply, 0);
			_reply.readException();

			int _result = _reply.readInt();
			
			if (0 != _reply.readInt()) {
				buffer.readFromParcel(_reply);
			}
			
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}	
	}
	
	@Override
	public void setData(byte[] data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			_data.writeByteArray(data);
			
			// Code 1 is paired with getData's code 2 in the stub's switch.
			this.remote.transact(1, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}	
	}

	@Override
	public byte[] getData() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("IPosAccessoryService");
			this.remote.transact(2, _data, _reply, 0);
			_reply.readException();
			
			// Returns null when the service wrote a null array.
			byte[] _result = _reply.createByteArray();
			return _result;
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
