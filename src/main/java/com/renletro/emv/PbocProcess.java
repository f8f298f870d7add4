package com.renletro.emv;

import android.os.Bundle;

import com.renletro.poscard.PosCardManager;
import com.renletro.util.TerminalParams;

/**
 * Runs a PBOC payment on the card service with the transaction held in TerminalParams.
 */
public class PbocProcess {
	// Set by stop; a cancelled process starts no payment until it is cleared.
	public static volatile boolean cancelFlag = false;
	private static final PbocProcess instance = new PbocProcess();

	private PbocProcess() {
	}

	public static PbocProcess getInstance() {
		return instance;
	}

	public void start() {
		if (cancelFlag) {
			return;
		}
		TerminalParams params = TerminalParams.getInstance();
		Bundle bundle = new Bundle();
		bundle.putString("amount", params.transData.getAmount());
		bundle.putInt("cardTimeout", params.cardTimeout);
		bundle.putBoolean("supportQpboc", params.supportQpboc);
		bundle.putBoolean("supportEc", params.transData.getSupportEc());
		PosCardManager.getInstance().runCardOperation(params.transData.getTransType(), bundle);
	}

	public void stop() {
		cancelFlag = true;
		PosCardManager.getInstance().setCardOptions(null);
	}
}
