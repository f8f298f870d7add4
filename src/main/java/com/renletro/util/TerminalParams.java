package com.renletro.util;

import android.content.Context;

import com.renletro.bean.TransactionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The one holder of what the terminal services read and write: the SP version, the card type and
 * search settings, the current transaction, the PIN key type and the AID and CAPK tables.
 */
public class TerminalParams {
	private static final TerminalParams instance = new TerminalParams();
	public String spVersion = null;
	// 258: 磁条卡
	public int cardType = 0;
	public int cardTimeout = 60;
	public boolean supportQpboc = false;
	public final TransData transData = new TransData();
	Context context;
	int keyType = 1;
	final List<String> aids = new ArrayList<String>();
	final List<String> capks = new ArrayList<String>();
	boolean aidLoaded = false;
	boolean capkLoaded = false;

	private TerminalParams() {
	}

	public static TerminalParams getInstance() {
		return instance;
	}

	/**
	 * Keeps the context the AID and CAPK tables are read through.
	 */
	public void init(Context context) {
		this.context = context;
	}

	public int getKeyType() {
		return keyType;
	}

	public boolean isAidLoaded() {
		return aidLoaded;
	}

	public boolean isCapkLoaded() {
		return capkLoaded;
	}

	/**
	 * The transaction PbocService starts and PbocProcess sends to the card service.
	 */
	public static class TransData {
		private int transType;
		private String amount;
		private TransactionInfo transactionInfo;
		private boolean supportEc;

		public int getTransType() {
			return transType;
		}

		public void setTransType(int transType) {
			this.transType = transType;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setTransactionInfo(TransactionInfo transactionInfo) {
			this.transactionInfo = transactionInfo;
		}

		public boolean getSupportEc() {
			return supportEc;
		}

		public void setSupportEc(boolean supportEc) {
			this.supportEc = supportEc;
		}
	}
}
