package com.renletro.poscard;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Card service callbacks ("IPosCardListener"). The proxy sends each one as one-way.
 */
public interface PosCardListener extends IInterface {
    void onCardEvent(int what, int extra) throws RemoteException;

    void onCardResult(int what, int extra) throws RemoteException;

    void onCardStatus(int status) throws RemoteException;
}
