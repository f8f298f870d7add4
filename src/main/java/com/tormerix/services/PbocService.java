/*
 * Drives an EMV card transaction through shared singletons. startTransaction loads AID and CAPK
 * parameters if not yet loaded, begins a system transaction, copies amount, card timeout and qPBOC
 * and EC flags from the Intent into TerminalParams, registers the caller's PbocCallback, then
 * starts card detection and the PbocProcess. selectApplication passes the cardholder's choice to
 * the EmvHandler, and stop restarts card detection, stops the process and ends the system
 * transaction begun by startTransaction.
 */
package com.tormerix.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.renletro.bean.TransactionInfo;
import com.renletro.callback.PbocCallback;
import com.renletro.emv.CardReaderHelper;
import com.renletro.emv.EmvHandler;
import com.renletro.emv.EmvListenerManager;
import com.renletro.emv.PbocProcess;
import com.renletro.log.Logger;
import com.renletro.util.ParamLoader;
import com.renletro.util.SystemUtil;
import com.renletro.util.TerminalParams;

public class PbocService
{
	private Context context;
	private EmvHandler emvHandler = EmvHandler.getInstance();
	private CardReaderHelper cardReaderHelper = CardReaderHelper.getInstance();
	private PbocProcess pbocProcess = PbocProcess.getInstance();
	private TerminalParams terminalParams = TerminalParams.getInstance();
	private boolean zeroAmount = false;
	
	/**
	 * 构造时赋值，对象没必要再有其他动作
	 * @param context
	 */
	public PbocService(Context context) {
		Logger.info(getClass(),"获取一次PBOC_SERVICE！！！");
		this.context = context;
	}

	public void stop() throws Exception {
		com.renletro.poscard.PosCardManager.getInstance().startCardDetection();
		pbocProcess.stop();
		SystemUtil.endTransaction();
	}
	
	public void selectApplication(int position) throws Exception{
		// 258: 磁条卡
		if(terminalParams.cardType == 258)
		{
			// Checked before any EMV message is sent, so this card type leaves the handler
			// untouched.
			throw new Exception("磁条卡流程直接不需要走selectApplication接口，请直接联机");
		}
		Logger.debug(getClass(), "selectApplication " + position);
		// position is 1-based; selectApp takes a 0-based index, so 1 picks the first application.
		// MSG_SELECT_APP then goes to the EMV handler.
		emvHandler.selectApp(position-1);
		emvHandler.getHandler().sendEmptyMessage(EmvHandler.MSG_SELECT_APP);
	}
	
	@SuppressLint("NewApi")
	public void startTransaction(int type, Intent intent,PbocCallback listener) throws Exception {
		if (!TerminalParams.getInstance().isAidLoaded())
			ParamLoader.getInstance().loadAid();
		if (!TerminalParams.getInstance().isCapkLoaded())
			ParamLoader.getInstance().loadCapk();
		SystemUtil.beginTransaction();
		TransactionInfo info = new TransactionInfo(intent);
		Logger.debug(getClass(), ">>PBOC开始金额为 " + info.getAmount());
		TerminalParams.getInstance().cardTimeout = info
				.getCardTimeout();
		Logger.debug(getClass(), ">>寻卡超时时间为 " + TerminalParams.getInstance().cardTimeout);
		TerminalParams.getInstance().supportQpboc = info
				.getSupportQpboc();
		Logger.debug(getClass(), ">>是否支持QPBOC为 " + TerminalParams.getInstance().supportQpboc);
		EmvListenerManager.getInstance().setListener(listener);
		cardReaderHelper.setTerminalParams(terminalParams);
		terminalParams.transData.setTransType(type);
		terminalParams.transData.setAmount(String
				.valueOf(info.getAmount()));
		terminalParams.transData.setTransactionInfo(info);
		Logger.debug(getClass(), ">>是否支持EC交易 " + info.getSupportEc());
		terminalParams.transData
				.setSupportEc(info.getSupportEc());
		Logger.debug(getClass(), "PBOC开始金额为 " + terminalParams.transData.getAmount());
		// zeroAmount is true when the stored amount is null, empty or not above zero: "100" gives
		// false, "0" gives true; a non-numeric or over-large amount makes parseInt throw
		// NumberFormatException before the flag changes.
		if (terminalParams.transData.getAmount() != null
				&& !terminalParams.transData.getAmount().isEmpty()
				&& Integer.parseInt(terminalParams.transData.getAmount()) > 0) {
			this.zeroAmount = false;
		} else {
			this.zeroAmount = true;
		}
		// Cleared before starting so a cancel request left from an earlier transaction does not
		// affect this one.
		PbocProcess.cancelFlag = false;
		com.renletro.poscard.PosCardManager.getInstance().startCardDetection();
		pbocProcess.start();
	}

	
}
