package com.renletro.bean;

import android.content.Intent;

/**
 * A transaction's parameters, read from the extras of the intent the app starts it with: amount
 * (in cents), cardTimeout (seconds), supportQpboc and supportEc.
 */
public class TransactionInfo {
	private long amount;
	private int cardTimeout;
	private boolean supportQpboc;
	private boolean supportEc;

	public TransactionInfo(Intent intent) {
		amount = intent.getLongExtra("amount", 0);
		cardTimeout = intent.getIntExtra("cardTimeout", 60);
		supportQpboc = intent.getBooleanExtra("supportQpboc", false);
		supportEc = intent.getBooleanExtra("supportEc", false);
	}

	public long getAmount() {
		return amount;
	}

	public int getCardTimeout() {
		return cardTimeout;
	}

	public boolean getSupportQpboc() {
		return supportQpboc;
	}

	public boolean getSupportEc() {
		return supportEc;
	}
}
