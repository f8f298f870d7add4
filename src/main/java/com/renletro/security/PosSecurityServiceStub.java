/*
 * Serves a security service's Binder calls on the receiving side. For each numbered call it reads
 * the arguments from the incoming Parcel in a fixed order, calls the matching abstract method that
 * a subclass supplies, and writes the status and any output buffers into the reply. asInterface is
 * the way in for a caller: it returns the object itself when the binder lives in the same process,
 * and otherwise wraps the binder in PosSecurityServiceProxy. The descriptor string
 * "IPosSecurityService" links the parts. The constructor registers it, asInterface looks it up,
 * and every numbered case checks it before reading anything.
 */
package com.renletro.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.renletro.posbytes.PosByteArray;

/**
 * Abstract, so a subclass must implement every PosSecurityService method; this class only supplies
 * the Parcel marshalling around those methods.
 */
public abstract class PosSecurityServiceStub extends Binder implements PosSecurityService {
    public PosSecurityServiceStub() {
        // Registering this object under the descriptor lets queryLocalInterface on the same binder
        // hand back this instance directly, so callers in the same process skip parceling
        // entirely.
        attachInterface(this, "IPosSecurityService");
    }

    /**
     * Returns null for a null binder. It returns the in-process object only when the descriptor
     * lookup yields something that implements PosSecurityService. Any other binder, including one
     * from another process, gets a new PosSecurityServiceProxy on each call.
     */
    public static PosSecurityService asInterface(IBinder service) {
        PosSecurityService result = null;
        if (service != null) {
            IInterface iface = service.queryLocalInterface("IPosSecurityService");
            // The instanceof test stops a different interface that happens to be registered under
            // the same descriptor from being cast here; such a binder falls through to the proxy
            // branch instead.
            if (iface != null && (iface instanceof PosSecurityService)) {
                result = (PosSecurityService) iface;
            } else {
                result = new PosSecurityServiceProxy(service);
            }
        }
        return result;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        // The transaction code picks the method. Arguments must be read in exactly the order the
        // sender wrote them, because a Parcel is read sequentially and has no field names. One
        // read out of place shifts every later value.
        switch (code) {
            case 1:
                // enforceInterface consumes the interface token the sender wrote first and throws
                // a SecurityException when it does not match this descriptor, so no argument is
                // read for a mismatched caller.
                data.enforceInterface("IPosSecurityService");
                IBinder binder1 = data.readStrongBinder();
                // The raw listener binder is turned into a PosSecurityListener through its own
                // stub's asInterface, so the subclass receives either the in-process listener or a
                // proxy to it.
                registerListener(PosSecurityListenerStub.asInterface(binder1));
                // The no-exception header goes out before any result, because the receiving side
                // reads it first to decide whether an exception or a normal reply follows.
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("IPosSecurityService");
                IBinder binder2 = data.readStrongBinder();
                unregisterListener(PosSecurityListenerStub.asInterface(binder2));
                reply.writeNoException();
                break;
            case 3: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                // createByteArray reads a length followed by the bytes, and yields null when the
                // sender wrote a negative length, so implementations can receive a null array.
                byte[] p3 = data.createByteArray();
                // The output holder starts empty and is never filled from the request. The method
                // fills it, and afterwards its contents are written back to the caller.
                PosByteArray p4 = new PosByteArray();
                int rc = readBlock(p1, p2, p3, p4);
                reply.writeNoException();
                reply.writeInt(rc);
                // Each parcelable result is written as an int presence flag followed by its
                // fields. For example, a successful call leaves the reply as status, then rc, then
                // 1, then the buffer's parcelled contents.
                if (p4 != null) {
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being
                    // written as a return value rather than as an argument.
                    p4.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 4: {
                data.enforceInterface("IPosSecurityService");
                PedKeyInfo p1 = null;
                // An optional parcelable arrives as an int flag: 0 means null and nothing follows,
                // while any nonzero value means its fields follow and are read through its
                // CREATOR.
                if (data.readInt() != 0) {
                    p1 = PedKeyInfo.CREATOR.createFromParcel(data);
                }
                PedKcvInfo p2 = null;
                if (data.readInt() != 0) {
                    p2 = PedKcvInfo.CREATOR.createFromParcel(data);
                }
                // Both key objects may be null here when the sender flagged them absent, and the
                // implementation receives them as they are.
                int rc = bindKeyData(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 5: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                int p3 = data.readInt();
                byte[] p4 = data.createByteArray();
                byte[] p5 = data.createByteArray();
                PedKcvInfo p6 = null;
                if (data.readInt() != 0) {
                    p6 = PedKcvInfo.CREATOR.createFromParcel(data);
                }
                int rc = processData(p1, p2, p3, p4, p5, p6);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 6: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                int p3 = data.readInt();
                int p4 = data.readInt();
                byte[] p5 = data.createByteArray();
                // readString can return null, so the string argument may be null.
                String p6 = data.readString();
                // The trailing binder is passed through raw rather than wrapped, leaving it to the
                // implementation to decide which interface it speaks.
                IBinder p7 = data.readStrongBinder();
                int rc = startSession(p1, p2, p3, p4, p5, p6, p7);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 7: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                byte[] p3 = data.createByteArray();
                PosByteArray p4 = new PosByteArray();
                int rc = updateBlock(p1, p2, p3, p4);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p4 != null) {
                    reply.writeInt(1);
                    p4.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 8: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                byte[] p3 = data.createByteArray();
                PosByteArray p4 = new PosByteArray();
                PosByteArray p5 = new PosByteArray();
                // Two output buffers are filled by one call. They are written back in parameter
                // order, each behind its own flag, so the reply reads rc, flag, first buffer,
                // flag, second buffer.
                int rc = exchangeData(p1, p2, p3, p4, p5);
                reply.writeNoException();
                reply.writeInt(rc);
                // The receiving side has to read these two flagged buffers in this same order, or
                // it will mix up their contents.
                if (p4 != null) {
                    reply.writeInt(1);
                    p4.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                if (p5 != null) {
                    reply.writeInt(1);
                    p5.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 9: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                int p3 = data.readInt();
                String p4 = data.readString();
                IBinder p5 = data.readStrongBinder();
                int rc = openChannel(p1, p2, p3, p4, p5);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 10: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                int p3 = data.readInt();
                String p4 = data.readString();
                // The optional PedRsaPinKey sits between the string and the binder, so its flag and
                // fields must be read at this point.
                PedRsaPinKey p5 = null;
                if (data.readInt() != 0) {
                    p5 = PedRsaPinKey.CREATOR.createFromParcel(data);
                }
                IBinder p6 = data.readStrongBinder();
                // The optional key may be null when the sender wrote a 0 flag.
                int rc = openChannelWithOptions(p1, p2, p3, p4, p5, p6);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 11: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                PedKcvInfo p3 = null;
                if (data.readInt() != 0) {
                    p3 = PedKcvInfo.CREATOR.createFromParcel(data);
                }
                // The output holder is created only after the optional PedKcvInfo has been read,
                // so the whole request is consumed before submitSession runs.
                PosByteArray p4 = new PosByteArray();
                int rc = submitSession(p1, p2, p3, p4);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p4 != null) {
                    reply.writeInt(1);
                    p4.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 12: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                byte[] p3 = data.createByteArray();
                // writeBlock takes only inputs, so the reply carries just the header and rc.
                int rc = writeBlock(p1, p2, p3);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 13: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                int rc = setConfig(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 14: {
                data.enforceInterface("IPosSecurityService");
                // A single byte array is the whole request, and it may be null.
                byte[] p1 = data.createByteArray();
                int rc = loadBlock(p1);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 15: {
                data.enforceInterface("IPosSecurityService");
                // No arguments follow the token; the reply is only the header and the int result.
                int rc = getState();
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 16: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                byte[] p2 = data.createByteArray();
                byte[] p3 = data.createByteArray();
                // The int comes first, then two byte arrays in order, matching the parameter order
                // of verifyBlock.
                int rc = verifyBlock(p1, p2, p3);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 17: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                byte[] p2 = data.createByteArray();
                PosByteArray p3 = new PosByteArray();
                int rc = dispatchBlock(p1, p2, p3);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p3 != null) {
                    reply.writeInt(1);
                    p3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 18: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                byte[] p3 = data.createByteArray();
                // An int sits between the two byte arrays, so the read order int, int, array, int,
                // array is required; swapping any pair would misread the lengths.
                int p4 = data.readInt();
                byte[] p5 = data.createByteArray();
                PosByteArray p6 = new PosByteArray();
                PosByteArray p7 = new PosByteArray();
                int rc = transferData(p1, p2, p3, p4, p5, p6, p7);
                reply.writeNoException();
                reply.writeInt(rc);
                // Both outputs of transferData follow rc, p6 first and then p7, each with its own
                // presence flag.
                if (p6 != null) {
                    reply.writeInt(1);
                    p6.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                if (p7 != null) {
                    reply.writeInt(1);
                    p7.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 19: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                // Only the int is read from the request; the PosByteArray is output-only and goes
                // back after rc.
                PosByteArray p2 = new PosByteArray();
                int rc = registerCallback(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p2 != null) {
                    reply.writeInt(1);
                    p2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 20: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                // queryStatus returns its int directly, and nothing else is written.
                int rc = queryStatus(p1);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 21: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                PosByteArray p2 = new PosByteArray();
                int rc = requestCallback(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p2 != null) {
                    reply.writeInt(1);
                    p2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 22: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int p2 = data.readInt();
                int p3 = data.readInt();
                byte[] p4 = data.createByteArray();
                // The string is read between the first and second byte arrays, and the binder
                // comes last.
                String p5 = data.readString();
                byte[] p6 = data.createByteArray();
                IBinder p7 = data.readStrongBinder();
                int rc = sendPacket(p1, p2, p3, p4, p5, p6, p7);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 23: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                int rc = getStatusCode(p1);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 24: {
                data.enforceInterface("IPosSecurityService");
                // The binder is the only argument, and it reaches attachClient without being
                // wrapped.
                IBinder p1 = data.readStrongBinder();
                int rc = attachClient(p1);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 25: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                // Here the byte array comes before the int, the reverse of most cases, so the
                // sender must write them in that order.
                int p2 = data.readInt();
                int rc = checkBlock(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 26: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                PosByteArray p2 = new PosByteArray();
                int rc = fetchBlock(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p2 != null) {
                    reply.writeInt(1);
                    p2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 27: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                PosByteArray p2 = new PosByteArray();
                // unwrapBlock, like fetchBlock above it, takes one input array and returns one
                // flagged output buffer.
                int rc = unwrapBlock(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p2 != null) {
                    reply.writeInt(1);
                    p2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 28: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                IBinder p2 = data.readStrongBinder();
                int rc = bindClient(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 29: {
                data.enforceInterface("IPosSecurityService");
                // A boolean travels as an int, and only exactly 1 counts as true. For example, a
                // sender writing 2 would give false here.
                boolean p1 = (data.readInt() == 1);
                IBinder p2 = data.readStrongBinder();
                // setSecureMode returns nothing, so the reply holds only the no-exception header.
                setSecureMode(p1, p2);
                reply.writeNoException();
                break;
            }
            case 30: {
                data.enforceInterface("IPosSecurityService");
                boolean rc = isReady();
                reply.writeNoException();
                // The boolean result is encoded back as 1 or 0, the same int form used for
                // incoming booleans.
                reply.writeInt(rc ? 1 : 0);
                break;
            }
            case 31: {
                data.enforceInterface("IPosSecurityService");
                int p1 = data.readInt();
                // resetSession is another void call, so nothing follows the header in the reply.
                resetSession(p1);
                reply.writeNoException();
                break;
            }
            case 32: {
                data.enforceInterface("IPosSecurityService");
                int rc = getVersion();
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 33: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                PosByteArray p2 = new PosByteArray();
                // encryptBlock follows the one-input, one-flagged-output pattern.
                int rc = encryptBlock(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p2 != null) {
                    reply.writeInt(1);
                    p2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 34: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                byte[] p2 = data.createByteArray();
                PosByteArray p3 = new PosByteArray();
                // Two input arrays are read before the single output holder is created; fetchPair,
                // unwrapPair and encryptPair share this layout.
                int rc = fetchPair(p1, p2, p3);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p3 != null) {
                    reply.writeInt(1);
                    p3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 35: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                byte[] p2 = data.createByteArray();
                PosByteArray p3 = new PosByteArray();
                int rc = unwrapPair(p1, p2, p3);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p3 != null) {
                    reply.writeInt(1);
                    p3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 36: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                byte[] p2 = data.createByteArray();
                PosByteArray p3 = new PosByteArray();
                int rc = encryptPair(p1, p2, p3);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p3 != null) {
                    reply.writeInt(1);
                    p3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 37: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                byte[] p2 = data.createByteArray();
                byte[] p3 = data.createByteArray();
                // signBlock takes three input arrays and returns only rc.
                int rc = signBlock(p1, p2, p3);
                reply.writeNoException();
                reply.writeInt(rc);
                break;
            }
            case 38: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                byte[] p2 = data.createByteArray();
                byte[] p3 = data.createByteArray();
                PosByteArray p4 = new PosByteArray();
                // Same three inputs as signBlock, plus an output buffer that is written back
                // behind a presence flag.
                int rc = signBlockWithCallback(p1, p2, p3, p4);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p4 != null) {
                    reply.writeInt(1);
                    p4.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            case 39: {
                data.enforceInterface("IPosSecurityService");
                byte[] p1 = data.createByteArray();
                PosByteArray p2 = new PosByteArray();
                // decryptBlock returns its result through the flagged PosByteArray after rc.
                int rc = decryptBlock(p1, p2);
                reply.writeNoException();
                reply.writeInt(rc);
                if (p2 != null) {
                    reply.writeInt(1);
                    p2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                break;
            }
            // The descriptor query is answered without enforceInterface, because the caller is
            // asking for the descriptor and so cannot yet send a matching token.
            case INTERFACE_TRANSACTION:
                reply.writeString("IPosSecurityService");
                break;
            default:
                // Unknown codes go to Binder.onTransact, which handles the framework's own codes
                // and returns false for any code it does not know.
                return super.onTransact(code, data, reply, flags);
        }
        // Returning true tells the Binder framework the call was handled and the reply Parcel is
        // ready to send back.
        return true;
    }
}
