/*
 * Process-wide entry point to the card service registered under a fixed service name. Each public
 * operation looks the service up again, makes one binder call and turns a RemoteException into -1.
 * Events flow back the other way: the service calls the single CardEventRelay, which posts
 * messages to a CardEventHandler that fans them out to the listeners list. registerListener and
 * unregisterListener guard that list with its own lock, the same lock the handler holds while
 * dispatching.
 */
package com.renletro.poscard;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.pos.sdk.PosLog;
import com.renletro.posbytes.ByteUtils;
import com.renletro.posbytes.PosByteArray;
import com.renletro.posmanager.PosServiceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class PosCardManager {
    static final boolean DEBUG_ENABLED = PosConstants.DEBUG;
    /**
     * Created when the class is first initialised, so the constructor runs on whichever thread
     * first touches PosCardManager, and that thread's looper decides where callbacks run.
     */
    private static PosCardManager INSTANCE = new PosCardManager();
    /**
     * A single local Binder reused as a token by startCardDetection and runCardOperation, so the
     * service receives the same object on each such call.
     */
    private IBinder binder;
    CardEventHandler handler;
    /**
     * Raw list of PosCardListener2; it is also the monitor for every read and write of itself.
     */
    ArrayList listeners;
    private CardEventRelay callbackRelay;

    private PosCardManager() {
        this.listeners = new ArrayList();
        // Prefer the current thread's looper, then the main looper; with neither, handler stays
        // null and the relay drops every event.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.handler = new CardEventHandler(this, this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            this.handler = new CardEventHandler(this, this, looper);
        } else {
            this.handler = null;
        }
        this.binder = new Binder();
        this.callbackRelay = new CardEventRelay(this);
        try {
            // The relay is registered at once, before any listener exists. A failure here, or a
            // service not yet registered, is only printed; registerListener tries again.
            this.getCardService().addListener(this.callbackRelay);
        }
        catch (RemoteException | NullPointerException exception) {
            exception.printStackTrace();
        }
        ByteUtils.checkSdkVersion("PosCardManager");
    }

    public static PosCardManager getInstance() {
        return INSTANCE;
    }

    private PosCardService getCardService() {
        return PosCardServiceStub.asInterface(ServiceManager.getService("com.pos.service.card"));
    }

    public int exchangeCardData(byte[] data, int length, PosByteArray posByteArray, PosByteArray otherByteArray) {
        try {
            // Sends exactly length bytes. With an 8-byte array and length 5 the first 5 go out;
            // with length 10 the 8 bytes go out plus two zeros. A negative length throws
            // NegativeArraySizeException, which this method does not catch.
            data = Arrays.copyOf(data, length);
            return this.getCardService().encryptData(data, posByteArray, otherByteArray);
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            return -1;
        }
    }

    public int getCardCount() {
        try {
            return this.getCardService().getStatus();
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            return -1;
        }
    }

    public int readCardData(byte[] data, PosByteArray posByteArray) {
        try {
            return this.getCardService().decryptData(data, posByteArray);
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            return -1;
        }
    }

    public void registerListener(PosCardListener2 listener) {
        if (DEBUG_ENABLED) {
            PosLog.d("PosCardManager", "registerListener listener= " + listener);
        }
        synchronized (this.listeners) {
            // Null and already-registered listeners are ignored.
            if (listener != null && !this.listeners.contains(listener)) {
                // When PosServiceManager does not report secure mode, earlier listeners are
                // dropped so only the newest one stays.
                if (!PosServiceManager.getInstance().isSecure()) {
                    this.listeners.clear();
                }
                this.listeners.add(listener);
                // A size of 1 means the list was empty before this add, either at first
                // registration or after the clear above, so the relay is added to the service
                // again then; a failure is only printed.
                if (this.listeners.size() == 1) {
                    try {
                        this.getCardService().addListener(this.callbackRelay);
                    }
                    catch (RemoteException remoteException) {
                        remoteException.printStackTrace();
                    }
                }
            }
        }
    }

    public int runCardCommand(Bundle bundle, int n) {
        try {
            return this.getCardService().updatePayment(bundle, n);
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            return -1;
        }
    }

    public int runCardOperation(int n, Bundle bundle) {
        try {
            return this.getCardService().startPaymentWithCallback(n, bundle, this.binder);
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            return -1;
        }
    }

    public int setCardOptions(Bundle bundle) {
        try {
            return this.getCardService().cancelPayment(bundle);
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            return -1;
        }
    }

    public int startCardDetection() {
        try {
            return this.getCardService().bindClient(this.binder);
        }
        catch (RemoteException remoteException) {
            remoteException.printStackTrace();
            return -1;
        }
    }

    public void unregisterListener(PosCardListener2 listener) {
        if (DEBUG_ENABLED) {
            PosLog.d("PosCardManager", "unregisterListener listener= " + listener);
        }
        synchronized (this.listeners) {
            // Only the local list changes; the relay stays added to the service even when the list
            // becomes empty.
            this.listeners.remove(listener);
        }
    }
}
