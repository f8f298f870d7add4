/*
 * Delivers card events to every registered PosCardListener2 on one looper thread. CardEventRelay
 * posts messages whose `what` is the event kind and whose arg1 and arg2 carry the values. Kind 1
 * calls onInfo, 2 calls onError and 3 calls onCardDetected. handleMessage picks the callback and
 * calls it for each entry of the manager's shared listeners list while holding that list's lock. A
 * listener that throws is logged, and the remaining listeners still receive the event.
 */
package com.renletro.poscard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pos.sdk.PosLog;

import java.util.ArrayList;

/**
 * Built by PosCardManager with the looper it chose, so every listener callback runs on that
 * looper's thread rather than on the thread that posted the message.
 */
class CardEventHandler
extends Handler {
    /**
     * Passed to each callback as its manager argument; PosCardManager passes itself for both this
     * and `manager`.
     */
    private PosCardManager host;
    /**
     * Supplies the listeners list and, through it, the lock shared with registerListener and
     * unregisterListener.
     */
    final PosCardManager manager;

    public CardEventHandler(PosCardManager posCardManager, PosCardManager host, Looper looper) {
        super(looper);
        this.manager = posCardManager;
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 1, 2 and 3 fall to default and are dropped without calling any
        // listener.
        switch (msg.what) {
            case 1:
                // The list lock is held for the whole loop, so registerListener and
                // unregisterListener on other threads wait until every listener has returned.
                // The loop walks a copy, so a listener may unregister itself when it is called.
                synchronized (this.manager.listeners) {
                    for (PosCardListener2 listener : new ArrayList<PosCardListener2>(this.manager.listeners)) {
                        try {
                            if (PosCardManager.DEBUG_ENABLED) {
                                PosLog.d("PosCardManager", "onInfolistener= " + listener);
                            }
                            // Kind 1 comes from the relay's onCardEvent, whose what and extra
                            // arrive unchanged in arg1 and arg2.
                            listener.onInfo(this.host, msg.arg1, msg.arg2);
                        } catch (Exception e) {
                            // Catching per listener keeps one throwing listener from stopping
                            // delivery to the ones after it.
                            PosLog.e("PosCardManager", "Listener for onInfo failed", e);
                        }
                    }
                    // This break sits inside the synchronized block yet still leaves the switch,
                    // releasing the lock on the way out.
                    break;
                }
            case 2:
                synchronized (this.manager.listeners) {
                    for (PosCardListener2 listener : new ArrayList<PosCardListener2>(this.manager.listeners)) {
                        try {
                            if (PosCardManager.DEBUG_ENABLED) {
                                PosLog.d("PosCardManager", "onError listener= " + listener);
                            }
                            // Kind 2 comes from the relay's onCardResult, with its what and extra
                            // in arg1 and arg2.
                            listener.onError(this.host, msg.arg1, msg.arg2);
                        } catch (Exception e) {
                            PosLog.e("PosCardManager", "Listener for onError failed", e);
                        }
                    }
                    break;
                }
            case 3:
                synchronized (this.manager.listeners) {
                    for (PosCardListener2 listener : new ArrayList<PosCardListener2>(this.manager.listeners)) {
                        try {
                            if (PosCardManager.DEBUG_ENABLED) {
                                PosLog.d("PosCardManager", "onCardDetected listener= " + listener);
                            }
                            // Kind 3 comes from onCardStatus; only arg1 carries a value, and the
                            // relay always sets arg2 to 0.
                            listener.onCardDetected(this.host, msg.arg1);
                        } catch (Exception e) {
                            PosLog.e("PosCardManager", "Listener for onCardDetected failed", e);
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }
}
