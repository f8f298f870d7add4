/*
 * Declares the card service's remote calls. They cover listener registration; starting, updating
 * and cancelling payments; listing and querying cards; encrypting, decrypting and signing data;
 * APDU exchange; and settings. Transaction codes follow the order of declaration, from 1 for
 * addListener up to 26 for signData, and PosCardServiceStub decodes them by that numbering.
 * PosCardInfo and PosByteArray parameters are out-parameters: the stub passes fresh objects that
 * the service fills, and their contents return in the reply.
 */
package com.renletro.poscard;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.renletro.posbytes.PosByteArray;

import java.util.List;

/**
 * Binder interface of the card service ("IPosCardService"). Each method is one transaction code,
 * shared by PosCardServiceStub and PosCardServiceProxy.
 */
public interface PosCardService extends IInterface {
    /**
     * Code 1. The stub wraps the incoming binder with PosCardListenerStub.asInterface, so a null
     * binder arrives here as null.
     */
    void addListener(PosCardListener listener) throws RemoteException;

    void removeListener(PosCardListener listener) throws RemoteException;

    /**
     * Code 3. The Bundle travels behind a presence flag and may arrive as null.
     */
    int startPaymentWithCallback(int type, Bundle bundle, IBinder client) throws RemoteException;

    int bindClient(IBinder client) throws RemoteException;

    void setChannel(String channel) throws RemoteException;

    String getVersion() throws RemoteException;

    /**
     * Code 7. On the stub side the list starts empty, and whatever the service adds is sent back.
     */
    int getCardList(List list) throws RemoteException;

    int queryCardInfo(int index, PosCardInfo info) throws RemoteException;

    int updatePayment(Bundle bundle, int command) throws RemoteException;

    int startPayment(int type, Bundle bundle) throws RemoteException;

    int getStatus() throws RemoteException;

    int cancelPayment(Bundle bundle) throws RemoteException;

    /**
     * Code 13. Only data is sent; output and extra come back in that order.
     */
    int encryptData(byte[] data, PosByteArray output, PosByteArray extra) throws RemoteException;

    int processCommand(int command, int option, byte[] data, byte[] extraData) throws RemoteException;

    int readCardData(int index, PosByteArray output) throws RemoteException;

    int writeCardData(int index, byte[] data) throws RemoteException;

    int setLimits(int first, int second, int third, int fourth) throws RemoteException;

    int fetchData(PosByteArray output) throws RemoteException;

    int decryptData(byte[] data, PosByteArray output) throws RemoteException;

    int registerListener(int id, String name, IBinder client) throws RemoteException;

    int setOption(String name, int value) throws RemoteException;

    int selectApplication(int index, String name) throws RemoteException;

    int checkPermission(String name) throws RemoteException;

    int validateInput(String value) throws RemoteException;

    /**
     * Code 25. The channel int is sent before the APDU, and the card's answer bytes come back in
     * response.
     */
    int sendApdu(int channel, byte[] apdu, PosByteArray response) throws RemoteException;

    int signData(byte[] data, PosByteArray output) throws RemoteException;
}
