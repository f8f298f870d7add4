/*
 * Receives card callbacks from the service. onTransact checks the "IPosCardListener" token, reads
 * the ints each code carries and calls the matching abstract method, which a subclass supplies.
 * For calls from another process, this runs on a binder thread. asInterface turns a binder back
 * into a listener: it gives this object itself when the listener lives in the same process, and a
 * one-way PosCardListenerProxy otherwise.
 */
package com.renletro.poscard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener implementation side. Extend it and pass the instance to addListener.
 */
public abstract class PosCardListenerStub extends Binder implements PosCardListener {
    public PosCardListenerStub() {
        // Registers this object under the descriptor, so queryLocalInterface finds it within its
        // own process.
        this.attachInterface(this, "IPosCardListener");
    }

    public static PosCardListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("IPosCardListener");
        if (iin != null && iin instanceof PosCardListener) {
            return (PosCardListener) iin;
        }
        // Calls through this proxy are one-way, so they return without waiting for the listener.
        return new PosCardListenerProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes match PosCardListenerProxy: 1 event, 2 result, 3 status.
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("IPosCardListener");
                return true;
            case 1:
                data.enforceInterface("IPosCardListener");
                // Two ints are read in the order the proxy writes them: what first, then extra.
                this.onCardEvent(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("IPosCardListener");
                this.onCardResult(data.readInt(), data.readInt());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("IPosCardListener");
                this.onCardStatus(data.readInt());
                reply.writeNoException();
                return true;
            default:
                // Any other code falls through to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
