/*
 * Client-side binder proxy that turns each PosSecurityListener call into a one-way transaction on
 * a remote IBinder. Every method obtains two pooled parcels, writes the interface token and its
 * arguments, sends them under a fixed code from 1 to 7 that PosSecurityListenerStub.onTransact
 * switches on, and recycles both parcels. The order of writes in each method must mirror the order
 * of reads in the stub's matching case.
 */
package com.renletro.security;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PosSecurityListenerProxy implements PosSecurityListener {
    /**
     * Binder of the listener object in the other process, set by the constructor that asInterface
     * calls when the binder is not local, and handed back unchanged by asBinder.
     */
    private IBinder remote;

    PosSecurityListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onComplete(int code) throws RemoteException {
        // Both parcels come from the shared pool, and the finally block returns them even when
        // transact throws, so a failed call does not hold them.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The stub's enforceInterface checks this token before reading anything, so it must
            // come first and match the string the stub expects.
            data.writeInterfaceToken("IPosSecurityListener");
            data.writeInt(code);
            // A one-way call: transact returns without waiting for the listener to run. Exceptions
            // thrown in the listener are not carried back here.
            this.remote.transact(7, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void onDataReceived(int code, byte[] bytes) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("IPosSecurityListener");
            data.writeInt(code);
            data.writeByteArray(bytes);
            // Code 5 selects the stub case that reads an int and then a byte array, the same order
            // written here; a null array is sent as a null marker and arrives as null.
            this.remote.transact(5, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("IPosSecurityListener");
            data.writeInt(errorCode);
            this.remote.transact(4, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void onPacketReceived(byte[] packet, int length) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("IPosSecurityListener");
            // The array goes before the length because the stub calls createByteArray and then
            // readInt for code 3; swapping these writes would misread both values.
            data.writeByteArray(packet);
            data.writeInt(length);
            this.remote.transact(3, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void onProgress(int current, int total) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("IPosSecurityListener");
            data.writeInt(current);
            data.writeInt(total);
            this.remote.transact(2, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void onResultReceived(int code, byte[] result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("IPosSecurityListener");
            data.writeInt(code);
            data.writeByteArray(result);
            this.remote.transact(6, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public void onStateChanged(int state, int detail) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("IPosSecurityListener");
            data.writeInt(state);
            data.writeInt(detail);
            // Codes run from 1 for onStateChanged to 7 for onComplete and must stay in step with
            // the stub's switch, since changing one side alone routes the call to a different
            // callback.
            this.remote.transact(1, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }
}
