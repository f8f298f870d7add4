/*
 * Receiving side of the listener binder: a subclass supplies the seven callbacks, and onTransact
 * unpacks each incoming transaction code into the matching call. asInterface turns a raw IBinder
 * into a PosSecurityListener, returning the local object when the binder is in this process and
 * wrapping it in PosSecurityListenerProxy otherwise.
 */
package com.renletro.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PosSecurityListenerStub extends Binder implements PosSecurityListener {
    public PosSecurityListenerStub() {
        // Registers this object under the descriptor so that queryLocalInterface on it returns
        // itself, which lets asInterface skip the proxy for callers in the same process.
        this.attachInterface(this, "IPosSecurityListener");
    }

    public static PosSecurityListener asInterface(IBinder binder) {
        PosSecurityListener listener;
        if (binder == null) {
            listener = null;
        } else {
            // A binder from another process has no local interface, so this yields null and the
            // proxy branch is taken; a local object that does not implement PosSecurityListener
            // also gets a proxy.
            IInterface localInterface = binder.queryLocalInterface("IPosSecurityListener");
            if (localInterface != null && localInterface instanceof PosSecurityListener) {
                listener = (PosSecurityListener)localInterface;
            } else {
                listener = new PosSecurityListenerProxy(binder);
            }
        }

        return listener;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled = true;
        switch(code) {
            case 1:
                // Each case checks the token written by the proxy first, and a mismatch makes
                // enforceInterface throw before any argument is read.
                data.enforceInterface("IPosSecurityListener");
                this.onStateChanged(data.readInt(), data.readInt());
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("IPosSecurityListener");
                this.onProgress(data.readInt(), data.readInt());
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("IPosSecurityListener");
                // createByteArray returns null when the sender wrote a null array, so callbacks
                // that take arrays must accept null.
                this.onPacketReceived(data.createByteArray(), data.readInt());
                reply.writeNoException();
                break;
            case 4:
                data.enforceInterface("IPosSecurityListener");
                this.onError(data.readInt());
                reply.writeNoException();
                break;
            case 5:
                data.enforceInterface("IPosSecurityListener");
                this.onDataReceived(data.readInt(), data.createByteArray());
                reply.writeNoException();
                break;
            case 6:
                data.enforceInterface("IPosSecurityListener");
                this.onResultReceived(data.readInt(), data.createByteArray());
                reply.writeNoException();
                break;
            case 7:
                data.enforceInterface("IPosSecurityListener");
                this.onComplete(data.readInt());
                reply.writeNoException();
                break;
            // Answers a descriptor query without calling any listener method.
            case INTERFACE_TRANSACTION:
                reply.writeString("IPosSecurityListener");
                break;
            default:
                // Codes this switch does not know go to Binder.onTransact, which handles the
                // framework's own codes and returns false for the rest.
                handled = super.onTransact(code, data, reply, flags);
        }

        return handled;
    }
}
