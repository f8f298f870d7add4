/*
 * Turns each listener call into one transaction on the remote binder, using code 1 for event, 2
 * for result and 3 for status. Each transaction writes the "IPosCardListener" token and then the
 * ints, in the order PosCardListenerStub reads them back.
 */
package com.renletro.poscard;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends card callbacks into another process as one-way calls.
 */
class PosCardListenerProxy implements PosCardListener {
    private IBinder remote;

    PosCardListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onCardEvent(int what, int extra) throws RemoteException {
        send(1, what, extra);
    }

    @Override
    public void onCardResult(int what, int extra) throws RemoteException {
        send(2, what, extra);
    }

    @Override
    public void onCardStatus(int status) throws RemoteException {
        // Status carries a single int, so a null extra tells send to write nothing after it.
        send(3, status, null);
    }

    private void send(int code, int what, Integer extra) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("IPosCardListener");
            data.writeInt(what);
            if (extra != null) {
                data.writeInt(extra);
            }
            // FLAG_ONEWAY makes transact return at once, without waiting for the listener to run.
            this.remote.transact(code, data, reply, IBinder.FLAG_ONEWAY);
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }
}
