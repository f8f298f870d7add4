/*
 * Remote interface of a security service reached over binder, where every method can throw
 * RemoteException when a call fails. Most methods return an int, and many also take PosByteArray
 * arguments that the caller creates and passes in, alongside byte-array inputs and integer ids or
 * modes. Several take an IBinder client, and listeners passed to registerListener are of the
 * PosSecurityListener type defined by the listener files.
 */
package com.renletro.security;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.renletro.posbytes.PosByteArray;

public interface PosSecurityService extends IInterface {
    int attachClient(IBinder client) throws RemoteException;

    int bindClient(int id, IBinder client) throws RemoteException;

    int bindKeyData(PedKeyInfo keyInfo, PedKcvInfo session) throws RemoteException;

    int checkBlock(byte[] block, int length) throws RemoteException;

    /**
     * A method of this shape takes input bytes and a caller-supplied PosByteArray; since the
     * return type is only an int, any byte result beyond it can travel only through that argument.
     */
    int decryptBlock(byte[] block, PosByteArray output) throws RemoteException;

    int dispatchBlock(int id, byte[] block, PosByteArray output) throws RemoteException;

    int encryptBlock(byte[] block, PosByteArray output) throws RemoteException;

    int encryptPair(byte[] first, byte[] second, PosByteArray output) throws RemoteException;

    /**
     * Takes two PosByteArray arguments after the input array, so one call can carry two separate
     * byte values back besides the returned int.
     */
    int exchangeData(int id, int mode, byte[] input, PosByteArray output, PosByteArray extra) throws RemoteException;

    int fetchBlock(byte[] block, PosByteArray output) throws RemoteException;

    int fetchPair(byte[] first, byte[] second, PosByteArray output) throws RemoteException;

    int getStatusCode(int id) throws RemoteException;

    int getVersion() throws RemoteException;

    int getState() throws RemoteException;

    boolean isReady() throws RemoteException;

    int loadBlock(byte[] block) throws RemoteException;

    int openChannel(int id, int mode, int timeout, String name, IBinder client) throws RemoteException;

    /**
     * Has the same parameters as openChannel, plus a PedRsaPinKey inserted just before the client
     * binder, so callers switching between the two must keep that argument order.
     */
    int openChannelWithOptions(int id, int mode, int timeout, String name, PedRsaPinKey config, IBinder client) throws RemoteException;

    int processData(int id, int mode, int type, byte[] input, byte[] extra, PedKcvInfo session) throws RemoteException;

    int queryStatus(int id) throws RemoteException;

    int readBlock(int id, int mode, byte[] input, PosByteArray output) throws RemoteException;

    int registerCallback(int id, PosByteArray output) throws RemoteException;

    /**
     * Takes the interface type rather than a raw IBinder, so a listener built on
     * PosSecurityListenerStub can be passed directly because the stub implements this interface.
     */
    void registerListener(PosSecurityListener listener) throws RemoteException;

    int requestCallback(int id, PosByteArray output) throws RemoteException;

    void resetSession(int id) throws RemoteException;

    int sendPacket(int id, int mode, int type, byte[] packet, String name, byte[] extra, IBinder client) throws RemoteException;

    int setConfig(int key, int value) throws RemoteException;

    void setSecureMode(boolean enabled, IBinder client) throws RemoteException;

    int signBlock(byte[] first, byte[] second, byte[] third) throws RemoteException;

    int signBlockWithCallback(byte[] first, byte[] second, byte[] third, PosByteArray output) throws RemoteException;

    int startSession(int id, int mode, int type, int timeout, byte[] data, String name, IBinder client) throws RemoteException;

    int submitSession(int id, int mode, PedKcvInfo session, PosByteArray output) throws RemoteException;

    /**
     * Counterpart of registerListener, taking the same listener type.
     */
    void unregisterListener(PosSecurityListener listener) throws RemoteException;

    int updateBlock(int id, int mode, byte[] input, PosByteArray output) throws RemoteException;

    int verifyBlock(int id, byte[] first, byte[] second) throws RemoteException;

    int unwrapBlock(byte[] block, PosByteArray output) throws RemoteException;

    int unwrapPair(byte[] first, byte[] second, PosByteArray output) throws RemoteException;

    int writeBlock(int id, int mode, byte[] data) throws RemoteException;

    int transferData(int id, int mode, byte[] input, int type, byte[] extra, PosByteArray output, PosByteArray secondOutput) throws RemoteException;
}
