/*
 * Decodes each incoming card-service transaction, calls the matching abstract method that a
 * subclass supplies, and writes the result into the reply. asInterface gives a caller in the same
 * process the object itself and a caller in another process a PosCardServiceProxy, so
 * PosCardService works both ways. Every code from 1 to 26 must carry the "IPosCardService" token
 * before any argument is read. Each reply starts with the no-exception marker, followed by an int
 * status where the call has one, then any out objects behind presence flags. A Parcel has no field
 * names, so every read must follow the proxy's write order exactly.
 */
package com.renletro.poscard;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.renletro.posbytes.PosByteArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Server side of the card service: each case reads one call exactly as PosCardServiceProxy writes
 * it and replies in the order the proxy reads. A subclass supplies the method bodies.
 */
public abstract class PosCardServiceStub extends Binder implements PosCardService {
    /**
     * attachInterface lets queryLocalInterface return this object within its own process, and
     * asInterface relies on that.
     */
    public PosCardServiceStub() {
        this.attachInterface(this, "IPosCardService");
    }

    /**
     * Returns null for a null binder, the local object when the descriptor matches, and otherwise
     * a proxy.
     */
    public static PosCardService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("IPosCardService");
        if (iin != null && iin instanceof PosCardService) {
            return (PosCardService) iin;
        }
        return new PosCardServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // INTERFACE_TRANSACTION lies outside 1..26, so it has to be answered before the range
        // test.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString("IPosCardService");
            return true;
        }
        // Codes outside the service's range go to Binder's own handling.
        if (code < 1 || code > 26) {
            return super.onTransact(code, data, reply, flags);
        }
        // This one token check covers every case below. A parcel carrying another descriptor makes
        // enforceInterface throw SecurityException before any argument is read.
        data.enforceInterface("IPosCardService");
        switch (code) {
            case 1:
                // PosCardListenerStub.asInterface gives the local listener when it lives in this
                // process and a one-way proxy otherwise.
                this.addListener(PosCardListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 2:
                this.removeListener(PosCardListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 5:
                this.setChannel(data.readString());
                reply.writeNoException();
                return true;
            case 6: {
                String version = this.getVersion();
                reply.writeNoException();
                reply.writeString(version);
                return true;
            }
            case 7: {
                // The subclass fills this empty list. The status is written before the typed list,
                // so the proxy must read them in that order.
                List<PosCardInfo> list = new ArrayList<PosCardInfo>();
                int result = this.getCardList(list);
                reply.writeNoException();
                reply.writeInt(result);
                reply.writeTypedList(list);
                return true;
            }
            case 8: {
                // info is an out-parameter: a fresh PosCardInfo that the subclass fills and that
                // is then sent back behind a presence flag.
                PosCardInfo info = new PosCardInfo();
                int result = this.queryCardInfo(data.readInt(), info);
                reply.writeNoException();
                reply.writeInt(result);
                writeOut(reply, info);
                return true;
            }
            case 13: {
                PosByteArray output = new PosByteArray();
                PosByteArray extra = new PosByteArray();
                // Both out buffers return in the order output then extra, each behind its own
                // flag.
                int result = this.encryptData(data.createByteArray(), output, extra);
                reply.writeNoException();
                reply.writeInt(result);
                writeOut(reply, output);
                writeOut(reply, extra);
                return true;
            }
            case 15:
            case 18:
            case 19:
            case 25:
            case 26: {
                // Calls that answer a status and one out buffer.
                PosByteArray output = new PosByteArray();
                int result;
                if (code == 15) {
                    result = this.readCardData(data.readInt(), output);
                } else if (code == 18) {
                    result = this.fetchData(output);
                } else if (code == 19) {
                    result = this.decryptData(data.createByteArray(), output);
                } else if (code == 25) {
                    // Java evaluates arguments left to right, so the channel int is read before
                    // the APDU bytes, matching the order in which the proxy writes them.
                    result = this.sendApdu(data.readInt(), data.createByteArray(), output);
                } else {
                    result = this.signData(data.createByteArray(), output);
                }
                reply.writeNoException();
                reply.writeInt(result);
                writeOut(reply, output);
                return true;
            }
            default: {
                // Calls that answer a status alone.
                int result;
                switch (code) {
                    case 3:
                        // The reads follow the parameter order: type int, flagged Bundle, then
                        // client binder.
                        result = this.startPaymentWithCallback(data.readInt(), readBundle(data), data.readStrongBinder());
                        break;
                    case 4:
                        result = this.bindClient(data.readStrongBinder());
                        break;
                    case 9:
                        result = this.updatePayment(readBundle(data), data.readInt());
                        break;
                    case 10:
                        result = this.startPayment(data.readInt(), readBundle(data));
                        break;
                    case 11:
                        result = this.getStatus();
                        break;
                    case 12:
                        result = this.cancelPayment(readBundle(data));
                        break;
                    case 14:
                        // Two ints and then two byte arrays are read, in parameter order.
                        result = this.processCommand(data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                        break;
                    case 16:
                        result = this.writeCardData(data.readInt(), data.createByteArray());
                        break;
                    case 17:
                        // Four ints are read in the order first, second, third, fourth.
                        result = this.setLimits(data.readInt(), data.readInt(), data.readInt(), data.readInt());
                        break;
                    case 20:
                        result = this.registerListener(data.readInt(), data.readString(), data.readStrongBinder());
                        break;
                    case 21:
                        result = this.setOption(data.readString(), data.readInt());
                        break;
                    case 22:
                        result = this.selectApplication(data.readInt(), data.readString());
                        break;
                    case 23:
                        result = this.checkPermission(data.readString());
                        break;
                    default:
                        // Only code 24 lands here, because every other code from 1 to 26 has its
                        // own case.
                        result = this.validateInput(data.readString());
                        break;
                }
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
        }
    }

    // A nullable Bundle arrives as a presence flag, then its contents when the flag is 1.
    private static Bundle readBundle(Parcel data) {
        // A flag of 0 gives null. Any other value reads the bundle that follows it.
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    // An out-parameter goes back as a 1/0 presence flag, then its contents.
    private static void writeOut(Parcel reply, Parcelable value) {
        // Every call in this class passes a freshly made object, so the 0 branch is not reached
        // from here.
        if (value != null) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE marks the object as a value being returned.
            value.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            reply.writeInt(0);
        }
    }
}
