/*
 * Runs one card search on the shared PosCardManager and reports its outcome to a caller-supplied
 * CardSearchListener. searchCard stores the listener, registers the inner callback and starts
 * detection; the callback unregisters itself on the first error or detection and forwards it,
 * while onInfo events are only logged and leave the search running.
 */
package com.tormerix.services;

import android.content.Context;

import com.renletro.accessory.service.PosAccessoryManager;
import com.renletro.listener.CardSearchListener;
import com.renletro.log.Logger;

public class CardService
{
	private Context context;
	com.renletro.poscard.PosCardManager reader = com.renletro.poscard.PosCardManager
			.getInstance();
	private PosAccessoryManager binder = PosAccessoryManager.getInstance();
	/**
	 * Replaced by each searchCard call, so the callback reports to the most recent caller.
	 */
	CardSearchListener listener = null;
	private String cardNo = "";
	private boolean searching = false;
	
	/**
	 *  构造时赋值，对象没必要再有其他动作
	 * @param context
	 */
	public CardService(Context context) {
		this.context = context;
	}

	/**
	 * Registers callback with the reader and starts card detection; the outcome goes to listener.
	 */
	public void searchCard(CardSearchListener listener) {
		this.listener = listener;
		reader.registerListener(callback);
		reader.startCardDetection();
	}

	com.renletro.poscard.PosCardListener2 callback = new com.renletro.poscard.PosCardListener2()
	{

		@Override
		public void onInfo(com.renletro.poscard.PosCardManager manager, int what,
				int extra)
		{
				Logger.debug(getClass(), "onInfo =  " + what + " " + extra);
		}

		@Override
		public void onError(com.renletro.poscard.PosCardManager manager, int errorCode,
				int extra)
		{
				Logger.debug(getClass(), "onError =  " + errorCode + " " + extra);
				reader.unregisterListener(callback);
				// Error code 1 is reported as a search timeout; every other code as a general
				// search error.
				if(errorCode ==1){
					listener.onError(errorCode,"寻卡超时");
				}else{
					listener.onError(errorCode,"寻卡出错");
				}
		}

		@Override
		public void onCardDetected(com.renletro.poscard.PosCardManager manager,
				int cardType)
		{
				Logger.debug(getClass(), "onCardDetected =  " + cardType);
				reader.unregisterListener(callback);
				listener.onCardDetected(cardType);
		}

	};
	
}
