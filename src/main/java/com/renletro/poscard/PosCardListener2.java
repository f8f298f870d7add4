/*
 * Callbacks CardEventHandler calls on its looper thread for info, error and card-detected events.
 */
package com.renletro.poscard;

public interface PosCardListener2 {
    public void onCardDetected(PosCardManager manager, int value);

    public void onError(PosCardManager manager, int what, int extra);

    public void onInfo(PosCardManager manager, int what, int extra);
}
