/*
 * Callbacks that CallbackHandler invokes on the manager's looper thread, one method per message
 * code, each receiving the manager first; ServiceCallback decides which service event feeds each
 * method.
 */
package com.renletro.security;

public abstract interface SecurityListener
{
	public abstract void onKeyboardShow(PosSecurityManager manager, byte[] datas, int dataLen);
	
	/**
	 * keyCode is the value that ServiceCallback.onError posted.
	 */
	public abstract void onKeyboardInput(PosSecurityManager manager, int keyCode);
	
	public abstract void onPedPinBlockRet(PosSecurityManager manager, int pinBlockLen, byte[] pinBlockBuf);
	
	public abstract void onPedVerifyPin(PosSecurityManager manager, int result, byte[] retData);
	
	public abstract void onHwSelfCheckRet(PosSecurityManager manager, int result);

	public abstract void onInfo(PosSecurityManager manager, int what, int extra);

	public abstract void onError(PosSecurityManager manager, int what, int extra);
}
