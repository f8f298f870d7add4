/*
 * Client side of the card service's binder interface: each method packs its arguments into a
 * Parcel, makes one synchronous transact call with a fixed transaction code and unpacks the reply.
 * Every call writes the interface token first, then the arguments in declaration order, and the
 * service must read them in that order under the same code. The reply starts with the exception
 * header that readException checks, then usually an int result. For methods that take a
 * PosByteArray or PosCardInfo, a presence flag and the object's fields follow and are read into
 * the caller's instance. Both parcels are recycled in finally on every path, including when a call
 * throws.
 */
package com.renletro.poscard;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.renletro.posbytes.PosByteArray;

import java.util.List;

class PosCardServiceProxy
implements PosCardService {
    /**
     * The service's binder as given by the caller; every transaction goes through it and asBinder
     * returns it unchanged.
     */
    private final IBinder remote;

    PosCardServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public int setLimits(int first, int second, int third, int fourth) throws RemoteException {
        // Data and reply parcels come from a pool and must be recycled exactly once, which the
        // finally block does even when transact or readException throws.
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Each method starts with this token so the receiving side can check that the caller
            // targets the same interface.
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(first);
            parcel.writeInt(second);
            parcel.writeInt(third);
            parcel.writeInt(fourth);
            // Flags 0 makes this a two-way call, so the calling thread blocks until the service
            // replies; the code must match the service's dispatch for this method.
            this.remote.transact(17, parcel, reply, 0);
            // Rethrows an exception the service wrote into the reply before any result is read;
            // without it the next read would start at the reply header instead of the result.
            reply.readException();
            int result = reply.readInt();
            return result;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int processCommand(int n, int second, byte[] data, byte[] extraData) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            parcel.writeInt(second);
            // writeByteArray writes a length before the bytes, and -1 for null, so null arrays can
            // be sent.
            parcel.writeByteArray(data);
            parcel.writeByteArray(extraData);
            this.remote.transact(14, parcel, reply, 0);
            reply.readException();
            // The parameter n is reused to hold the service's result, since the argument value is
            // no longer needed.
            n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int startPayment(int n, Bundle bundle) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            // Nullable Bundle convention: 1 followed by the bundle's contents, or a lone 0 for
            // null; the service must read the flag before the bundle.
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            this.remote.transact(10, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int startPaymentWithCallback(int n, Bundle bundle, IBinder iBinder) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            // Sends the caller's binder so the service holds a reference to it; PosCardManager
            // passes its single Binder token here, and null goes as a null binder.
            parcel.writeStrongBinder(iBinder);
            this.remote.transact(3, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int queryCardInfo(int n, PosCardInfo posCardInfo) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            this.remote.transact(8, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            // Presence flag: nonzero means a PosCardInfo follows and is read into the caller's
            // object, which must then be non-null; 0 leaves that object as it was.
            if (reply.readInt() != 0) {
                // Reads in the order PosCardInfo.writeToParcel writes, so the two must change
                // together.
                posCardInfo.readFromParcel(reply);
            }
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int readCardData(int n, PosByteArray posByteArray) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            this.remote.transact(15, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            // Same out-parameter pattern as queryCardInfo, with the caller's PosByteArray filled
            // in place.
            if (reply.readInt() != 0) {
                posByteArray.readFromParcel(reply);
            }
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int selectApplication(int n, String value) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            // writeString accepts null, which the other side reads back as null.
            parcel.writeString(value);
            this.remote.transact(22, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int registerListener(int n, String value, IBinder iBinder) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            parcel.writeString(value);
            parcel.writeStrongBinder(iBinder);
            this.remote.transact(20, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int writeCardData(int n, byte[] data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            parcel.writeByteArray(data);
            this.remote.transact(16, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int sendApdu(int n, byte[] data, PosByteArray posByteArray) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeInt(n);
            parcel.writeByteArray(data);
            this.remote.transact(25, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            // The flag comes after the int result; 0 means no response data followed and
            // posByteArray keeps its previous contents.
            if (reply.readInt() != 0) {
                posByteArray.readFromParcel(reply);
            }
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int cancelPayment(Bundle bundle) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            this.remote.transact(12, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int updatePayment(Bundle bundle, int n) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            // The bundle is written before n here, the reverse of startPayment, and the service
            // must read them in this order.
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            parcel.writeInt(n);
            this.remote.transact(9, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int bindClient(IBinder iBinder) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            // PosCardManager.startCardDetection passes its single Binder token here, the same one
            // runCardOperation sends.
            parcel.writeStrongBinder(iBinder);
            this.remote.transact(4, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int fetchData(PosByteArray posByteArray) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            // Only the interface token is sent; the request carries no arguments.
            this.remote.transact(18, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            if (reply.readInt() != 0) {
                posByteArray.readFromParcel(reply);
            }
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int setOption(String value, int n) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeString(value);
            parcel.writeInt(n);
            this.remote.transact(21, parcel, reply, 0);
            reply.readException();
            n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int getCardList(List list) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            this.remote.transact(7, parcel, reply, 0);
            reply.readException();
            // Unlike the out-parameter methods there is no presence flag; the list data follows
            // the result directly.
            int n = reply.readInt();
            // Android's readTypedList fills the given list in place, building entries with
            // PosCardInfo.CREATOR, so on return it holds the entries the service sent in place of
            // what it held before.
            reply.readTypedList(list, PosCardInfo.CREATOR);
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int decryptData(byte[] data, PosByteArray posByteArray) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeByteArray(data);
            this.remote.transact(19, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            if (reply.readInt() != 0) {
                posByteArray.readFromParcel(reply);
            }
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int encryptData(byte[] data, PosByteArray posByteArray, PosByteArray otherByteArray) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeByteArray(data);
            this.remote.transact(13, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            // Two out-parameters follow, each behind its own flag and read in order. The second
            // flag sits after the first object's data, so dropping either read would misalign
            // everything after it.
            if (reply.readInt() != 0) {
                posByteArray.readFromParcel(reply);
            }
            if (reply.readInt() != 0) {
                otherByteArray.readFromParcel(reply);
            }
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public String getVersion() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            this.remote.transact(6, parcel, reply, 0);
            reply.readException();
            // This call returns a string instead of an int status, and readString may give null.
            String version = reply.readString();
            return version;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void addListener(PosCardListener posCardListener) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            // A null listener is sent as a null binder; otherwise its binder is sent so the
            // service can call back into it.
            IBinder iBinder = posCardListener != null ? posCardListener.asBinder() : null;
            parcel.writeStrongBinder(iBinder);
            this.remote.transact(1, parcel, reply, 0);
            // No result follows here; the reply carries only the exception header.
            reply.readException();
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void setChannel(String value) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            // Only the string is sent, and nothing but the exception header comes back.
            parcel.writeString(value);
            this.remote.transact(5, parcel, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped remote binder, so handing this proxy to another binder call passes
        // the service's own reference.
        return this.remote;
    }

    @Override
    public int getStatus() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            this.remote.transact(11, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int checkPermission(String value) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeString(value);
            this.remote.transact(23, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public void removeListener(PosCardListener posCardListener) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            // Built the same way as in addListener, so the service receives the listener's binder
            // or a null binder.
            IBinder iBinder = posCardListener != null ? posCardListener.asBinder() : null;
            parcel.writeStrongBinder(iBinder);
            this.remote.transact(2, parcel, reply, 0);
            reply.readException();
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int signData(byte[] data, PosByteArray posByteArray) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            parcel.writeByteArray(data);
            this.remote.transact(26, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            // Same single out-parameter pattern as decryptData and sendApdu.
            if (reply.readInt() != 0) {
                posByteArray.readFromParcel(reply);
            }
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public int validateInput(String value) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("IPosCardService");
            // Like checkPermission, this sends only the string, which may be null, and returns the
            // service's int.
            parcel.writeString(value);
            this.remote.transact(24, parcel, reply, 0);
            reply.readException();
            int n = reply.readInt();
            return n;
        }
        finally {
            reply.recycle();
            parcel.recycle();
        }
    }
}
