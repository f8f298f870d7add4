/*
 * Callbacks that PosSecurityService accepts through registerListener, reporting state, progress,
 * data, packets, results, errors and completion; each can throw RemoteException because a call may
 * cross a process boundary.
 */
package com.renletro.security;

import android.os.IInterface;
import android.os.RemoteException;

public interface PosSecurityListener extends IInterface {
    void onComplete(int code) throws RemoteException;

    void onDataReceived(int code, byte[] data) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    void onPacketReceived(byte[] packet, int length) throws RemoteException;

    void onProgress(int current, int total) throws RemoteException;

    void onResultReceived(int code, byte[] result) throws RemoteException;

    void onStateChanged(int state, int detail) throws RemoteException;
}
