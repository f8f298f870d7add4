package com.renletro.listener;

/**
 * One card search's outcome: the card type detected, or an error code (1 is a timeout) with its
 * message.
 */
public interface CardSearchListener {
	void onCardDetected(int cardType);

	void onError(int errorCode, String message);
}
