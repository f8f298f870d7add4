package com.renletro.emv;

import com.renletro.util.TerminalParams;

/**
 * Keeps the terminal parameters the card reading runs with.
 */
public class CardReaderHelper {
	private static final CardReaderHelper instance = new CardReaderHelper();
	private TerminalParams terminalParams;

	private CardReaderHelper() {
	}

	public static CardReaderHelper getInstance() {
		return instance;
	}

	public void setTerminalParams(TerminalParams terminalParams) {
		this.terminalParams = terminalParams;
	}
}
