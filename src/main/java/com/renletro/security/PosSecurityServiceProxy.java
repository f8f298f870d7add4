/*
 * Turns each PosSecurityService method into one binder transaction on the remote binder and turns
 * the reply back into a return value and filled buffers. Every public method passes call a fixed
 * code, a flag saying whether an int result comes back, a lambda that writes its own arguments,
 * and the PosByteArray buffers to fill, in order. call obtains both Parcels, runs the transaction
 * and recycles them, so no Parcel is kept between calls. The codes, the order of writes in each
 * lambda and the order of the out buffers form the contract with the receiving side; changing any
 * one of them shifts every later field that side reads.
 */
package com.renletro.security;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.renletro.posbytes.PosByteArray;

/**
 * Client half of PosSecurityServiceStub. Each call writes the interface token and its arguments in
 * the order the stub reads them, sends the stub's code and reads the reply in the order the stub
 * writes it: the exception header, the result, then each out buffer behind its 1/0 presence flag.
 */
class PosSecurityServiceProxy implements PosSecurityService {
    /**
     * The one binder every transaction goes through; asBinder hands back this same object.
     */
    private final IBinder remote;

    /**
     * Writes one call's arguments after the interface token.
     */
    private interface Arguments {
        /**
         * Runs after the interface token and before transact; an empty lambda, as in getState,
         * leaves the token as the whole request.
         */
        void write(Parcel data);
    }

    /**
     * The binder is kept as given; nothing is sent until the first method call.
     */
    PosSecurityServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends a blocking call (flags 0). The int result is read only when the stub writes one; each
     * out buffer is overwritten only when its flag is nonzero.
     */
    private int call(int code, boolean hasResult, Arguments arguments, PosByteArray... outputs) throws RemoteException {
        // Both Parcels come from the platform pool and go back to it in the finally block, even
        // when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Written before anything else, so each lambda's first value sits directly after the
            // token.
            data.writeInterfaceToken("IPosSecurityService");
            arguments.write(data);
            // Flags 0 make this a blocking call: transact returns only once the reply Parcel is
            // filled, or throws RemoteException if the remote process is gone.
            this.remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply. This happens before the
            // result or any buffer is read, so on failure the caller's out buffers keep their old
            // contents.
            reply.readException();
            // For the void methods hasResult is false, so no int is consumed and 0 is returned
            // unused. Reading an int here anyway would take the next field as the result and
            // misalign everything after it.
            int result = hasResult ? reply.readInt() : 0;
            // Buffers are filled in the order passed. For exchangeData the reply reads: flag,
            // output's fields, flag, extra's fields. A zero flag leaves that buffer untouched, so
            // it can still hold data from an earlier call.
            for (PosByteArray output : outputs) {
                if (reply.readInt() != 0) {
                    // A null entry among outputs throws NullPointerException here when its flag is
                    // nonzero.
                    output.readFromParcel(reply);
                }
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    // A nullable parcelable goes as a flag, 1 followed by its fields or 0 alone.
    private static void writeOptional(Parcel data, Parcelable value) {
        // Example: bindKeyData with a key and a null session writes 1, the key's fields, then a
        // lone 0 for the session.
        if (value != null) {
            data.writeInt(1);
            // Flags 0 write the value's fields as a plain argument, not as a return value.
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    /**
     * A null listener becomes a null binder, which writeStrongBinder accepts, so register and
     * unregister with null still send a call.
     */
    private static IBinder binderOf(PosSecurityListener listener) {
        return listener != null ? listener.asBinder() : null;
    }

    @Override
    public void registerListener(final PosSecurityListener listener) throws RemoteException {
        // Codes 1, 2, 29 and 31 carry no result, so they pass hasResult false and no out buffers.
        call(1, false, data -> data.writeStrongBinder(binderOf(listener)));
    }

    @Override
    public void unregisterListener(final PosSecurityListener listener) throws RemoteException {
        call(2, false, data -> data.writeStrongBinder(binderOf(listener)));
    }

    @Override
    public int readBlock(int id, int mode, byte[] input, PosByteArray output) throws RemoteException {
        // The reply for code 3 is the exception header, the int result, then output's flag and
        // fields.
        return call(3, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeByteArray(input);
        }, output);
    }

    @Override
    public int bindKeyData(PedKeyInfo keyInfo, PedKcvInfo session) throws RemoteException {
        // Each nullable parcelable goes behind its own flag, so the receiving side can tell a null
        // key from a null session.
        return call(4, true, data -> {
            writeOptional(data, keyInfo);
            writeOptional(data, session);
        });
    }

    @Override
    public int processData(int id, int mode, int type, byte[] input, byte[] extra, PedKcvInfo session) throws RemoteException {
        return call(5, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeInt(type);
            data.writeByteArray(input);
            data.writeByteArray(extra);
            writeOptional(data, session);
        });
    }

    @Override
    public int startSession(int id, int mode, int type, int timeout, byte[] block, String name, IBinder client) throws RemoteException {
        // writeString and writeStrongBinder each accept null, so an absent name or client still
        // takes its place in the order.
        return call(6, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeInt(type);
            data.writeInt(timeout);
            data.writeByteArray(block);
            data.writeString(name);
            data.writeStrongBinder(client);
        });
    }

    @Override
    public int updateBlock(int id, int mode, byte[] input, PosByteArray output) throws RemoteException {
        return call(7, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeByteArray(input);
        }, output);
    }

    @Override
    public int exchangeData(int id, int mode, byte[] input, PosByteArray output, PosByteArray extra) throws RemoteException {
        // The two buffers must be passed in this order, since the reply carries output before
        // extra.
        return call(8, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeByteArray(input);
        }, output, extra);
    }

    @Override
    public int openChannel(int id, int mode, int timeout, String name, IBinder client) throws RemoteException {
        return call(9, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeInt(timeout);
            data.writeString(name);
            data.writeStrongBinder(client);
        });
    }

    @Override
    public int openChannelWithOptions(int id, int mode, int timeout, String name, PedRsaPinKey config, IBinder client) throws RemoteException {
        return call(10, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeInt(timeout);
            data.writeString(name);
            // The options object sits between name and client, so the only difference from
            // openChannel is this added flagged field.
            writeOptional(data, config);
            data.writeStrongBinder(client);
        });
    }

    @Override
    public int submitSession(int id, int mode, PedKcvInfo session, PosByteArray output) throws RemoteException {
        return call(11, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            writeOptional(data, session);
        }, output);
    }

    @Override
    public int writeBlock(int id, int mode, byte[] block) throws RemoteException {
        return call(12, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeByteArray(block);
        });
    }

    @Override
    public int setConfig(int key, int value) throws RemoteException {
        return call(13, true, data -> {
            data.writeInt(key);
            data.writeInt(value);
        });
    }

    @Override
    public int loadBlock(byte[] block) throws RemoteException {
        return call(14, true, data -> data.writeByteArray(block));
    }

    @Override
    public int getState() throws RemoteException {
        // Sends only the token; the whole answer is the int result.
        return call(15, true, data -> { });
    }

    @Override
    public int verifyBlock(int id, byte[] first, byte[] second) throws RemoteException {
        return call(16, true, data -> {
            data.writeInt(id);
            data.writeByteArray(first);
            data.writeByteArray(second);
        });
    }

    @Override
    public int dispatchBlock(int id, byte[] block, PosByteArray output) throws RemoteException {
        return call(17, true, data -> {
            data.writeInt(id);
            data.writeByteArray(block);
        }, output);
    }

    @Override
    public int transferData(int id, int mode, byte[] input, int type, byte[] extra, PosByteArray output, PosByteArray secondOutput) throws RemoteException {
        // Here type comes after input, not before it as in processData, so each lambda's order
        // must follow its own code and not its neighbour's.
        return call(18, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeByteArray(input);
            data.writeInt(type);
            data.writeByteArray(extra);
        }, output, secondOutput);
    }

    @Override
    public int registerCallback(int id, PosByteArray output) throws RemoteException {
        return call(19, true, data -> data.writeInt(id), output);
    }

    @Override
    public int queryStatus(int id) throws RemoteException {
        return call(20, true, data -> data.writeInt(id));
    }

    @Override
    public int requestCallback(int id, PosByteArray output) throws RemoteException {
        return call(21, true, data -> data.writeInt(id), output);
    }

    @Override
    public int sendPacket(int id, int mode, int type, byte[] packet, String name, byte[] extra, IBinder client) throws RemoteException {
        return call(22, true, data -> {
            data.writeInt(id);
            data.writeInt(mode);
            data.writeInt(type);
            data.writeByteArray(packet);
            data.writeString(name);
            data.writeByteArray(extra);
            data.writeStrongBinder(client);
        });
    }

    @Override
    public int getStatusCode(int id) throws RemoteException {
        return call(23, true, data -> data.writeInt(id));
    }

    @Override
    public int attachClient(IBinder client) throws RemoteException {
        return call(24, true, data -> data.writeStrongBinder(client));
    }

    @Override
    public int checkBlock(byte[] block, int length) throws RemoteException {
        return call(25, true, data -> {
            // writeByteArray already writes the array's own length ahead of its bytes, so length
            // travels as a separate int after the array.
            data.writeByteArray(block);
            data.writeInt(length);
        });
    }

    @Override
    public int fetchBlock(byte[] block, PosByteArray output) throws RemoteException {
        return call(26, true, data -> data.writeByteArray(block), output);
    }

    @Override
    public int unwrapBlock(byte[] block, PosByteArray output) throws RemoteException {
        return call(27, true, data -> data.writeByteArray(block), output);
    }

    @Override
    public int bindClient(int id, IBinder client) throws RemoteException {
        return call(28, true, data -> {
            data.writeInt(id);
            data.writeStrongBinder(client);
        });
    }

    @Override
    public void setSecureMode(boolean enabled, IBinder client) throws RemoteException {
        // The stub reads only 1 as true.
        call(29, false, data -> {
            data.writeInt(enabled ? 1 : 0);
            data.writeStrongBinder(client);
        });
    }

    @Override
    public boolean isReady() throws RemoteException {
        // Any nonzero result counts as ready; for example 2 gives true and 0 gives false.
        return call(30, true, data -> { }) != 0;
    }

    @Override
    public void resetSession(int id) throws RemoteException {
        // Nothing comes back beyond the exception header.
        call(31, false, data -> data.writeInt(id));
    }

    @Override
    public int getVersion() throws RemoteException {
        return call(32, true, data -> { });
    }

    @Override
    public int encryptBlock(byte[] block, PosByteArray output) throws RemoteException {
        return call(33, true, data -> data.writeByteArray(block), output);
    }

    @Override
    public int fetchPair(byte[] first, byte[] second, PosByteArray output) throws RemoteException {
        return call(34, true, data -> {
            data.writeByteArray(first);
            data.writeByteArray(second);
        }, output);
    }

    @Override
    public int unwrapPair(byte[] first, byte[] second, PosByteArray output) throws RemoteException {
        return call(35, true, data -> {
            data.writeByteArray(first);
            data.writeByteArray(second);
        }, output);
    }

    @Override
    public int encryptPair(byte[] first, byte[] second, PosByteArray output) throws RemoteException {
        return call(36, true, data -> {
            data.writeByteArray(first);
            data.writeByteArray(second);
        }, output);
    }

    @Override
    public int signBlock(byte[] first, byte[] second, byte[] third) throws RemoteException {
        return call(37, true, data -> {
            data.writeByteArray(first);
            data.writeByteArray(second);
            data.writeByteArray(third);
        });
    }

    @Override
    public int signBlockWithCallback(byte[] first, byte[] second, byte[] third, PosByteArray output) throws RemoteException {
        return call(38, true, data -> {
            data.writeByteArray(first);
            data.writeByteArray(second);
            data.writeByteArray(third);
        }, output);
    }

    @Override
    public int decryptBlock(byte[] block, PosByteArray output) throws RemoteException {
        return call(39, true, data -> data.writeByteArray(block), output);
    }
}
