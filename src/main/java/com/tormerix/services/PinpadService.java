/*
 * Holds PIN-entry state for the terminal: a PinBuffer capped at length 10, a PinPadListener bound
 * to this instance, the security manager, and fields for PIN data, length and bypass.
 */
package com.tormerix.services;

import android.content.Context;

import com.renletro.callback.PinpadCallback;
import com.renletro.log.Logger;
import com.renletro.security.PosSecurityManager;
import com.renletro.util.PinBuffer;
import com.renletro.util.TerminalParams;

public class PinpadService
{
	private Context context;
	PinpadCallback listener = null;
	private PinBuffer pinBuffer = new PinBuffer();
	PosSecurityManager pinpadManager = PosSecurityManager.getInstance();
	TerminalParams terminalParams = TerminalParams.getInstance();
	PinPadListener keyListener = new PinPadListener(this);
	int keyType = 1;
	byte[] pinData = null;
	int pinLength = 0;
	boolean pinBypass = false;
	public PinpadService(Context context) {
		this.context = context;
		pinBuffer.setMaxLength(10);
		Logger.info(getClass(),"获取PinpadBinder");
		// The default key type 1 is replaced here by the value in TerminalParams.
		keyType = TerminalParams.getInstance().getKeyType();
	}

	

}
