/*
 * Turns callbacks from the card service into messages on the manager's handler, so listener code
 * runs on the handler's thread. The message code 1, 2 or 3 selects the callback that
 * CardEventHandler makes.
 */
package com.renletro.poscard;

import android.os.Message;

class CardEventRelay
extends PosCardListenerStub {
    final PosCardManager manager;

    CardEventRelay(PosCardManager posCardManager) {
        this.manager = posCardManager;
    }

    @Override
    public void onCardEvent(int what, int extra) {
        // A null handler, left when the manager found no looper, means the event is dropped
        // without any error.
        if (this.manager.handler != null) {
            Message message = this.manager.handler.obtainMessage(1, what, extra);
            this.manager.handler.sendMessage(message);
        }
    }

    @Override
    public void onCardResult(int what, int extra) {
        if (this.manager.handler != null) {
            Message message = this.manager.handler.obtainMessage(2, what, extra);
            this.manager.handler.sendMessage(message);
        }
    }

    @Override
    public void onCardStatus(int status) {
        if (this.manager.handler != null) {
            Message message = this.manager.handler.obtainMessage(3, status, 0);
            this.manager.handler.sendMessage(message);
        }
    }
}
