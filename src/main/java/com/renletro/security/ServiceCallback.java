/*
 * Acts as the listener the manager registers with the security service: each service event becomes
 * one Message posted to the manager's handler, so listener calls run on that handler's looper
 * thread rather than on the thread that delivered the event.
 */
package com.renletro.security;

 // Forwards service callbacks to the handler; message codes match the cases in CallbackHandler.handleMessage
 class ServiceCallback extends PosSecurityListenerStub {
	 final PosSecurityManager manager;
	
	 ServiceCallback(PosSecurityManager manager)
	 {
	 	super();
	 	this.manager = manager;
	 }
	
	 @Override
	 public void onError(int error)
	 {
		// A null handler drops the event; this one goes out as code 4 with error in arg1.
		if (manager.handler != null)
			manager.handler.sendMessage(manager.handler.obtainMessage(
					4, 
					error, 
					0));
	 }
	 
	 @Override
	 public void onStateChanged(int type, int state)
	 {
		if (manager.handler != null)
		manager.handler.sendMessage(manager.handler.obtainMessage(
					1, 
					type, 
					state));
	 }
	 
	 @Override
	 public void onDataReceived(int length, byte[] data)
	 {
		// arg2 is 0 and the array rides in obj; CallbackHandler reads arg1 as its length.
		if (manager.handler != null)
		manager.handler.sendMessage(manager.handler.obtainMessage(
					5, 
					length, 
					0, 
					data));
	 }

	 @Override
	 public void onPacketReceived(byte[] data, int length)
	 {
		if (manager.handler != null)
		manager.handler.sendMessage(manager.handler.obtainMessage(
					3, 
					length, 
					0, 
					data));
	 }
	
	
	 @Override
	 public void onComplete(int code)
	 {
		if (manager.handler != null)
		manager.handler.sendMessage(manager.handler.obtainMessage(
				7, 
					code, 
					0));		
	 }
	
	 @Override
	 public void onProgress(int current, int total)
	 {
		if (manager.handler != null)
		manager.handler.sendMessage(manager.handler.obtainMessage(
				2, 
					current, 
					total));
	 }
	
	 @Override
	 public void onResultReceived(int length, byte[] data)
	 {
		if (manager.handler != null)
		manager.handler.sendMessage(manager.handler.obtainMessage(
					6, 
					length, 
					0, 
					data));
	 }
}
