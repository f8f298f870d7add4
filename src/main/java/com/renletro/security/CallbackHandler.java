/*
 * Dispatches the messages that ServiceCallback posts to every listener registered on
 * PosSecurityManager, on the thread of the looper given at construction. Each message code from 1
 * to 7 selects one SecurityListener method, and arg1, arg2 and obj are unpacked into its
 * arguments. Each pass over the listeners holds the lock on manager.listeners, the same lock that
 * registerListener and unregisterListener take, so adding or removing a listener from another
 * thread waits until the pass ends.
 */
package com.renletro.security;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pos.sdk.PosLog;

import java.util.Iterator;

 class CallbackHandler extends Handler
 {
	 /**
	  * Owner of the listener list that each pass iterates and locks.
	  */
	 final PosSecurityManager manager;
	 /**
	  * Instance passed as the first argument to every listener call; the manager's constructor
	  * passes itself for both fields.
	  */
	 private PosSecurityManager client;
	
	 public CallbackHandler(PosSecurityManager manager, PosSecurityManager client, Looper looper)
	 {
		 super(looper);
		 this.manager = manager;
		 this.client = client;
	 }
	
	 public void handleMessage(Message msg)
	 {
		 // Codes outside 1 to 7 match no case, so the message is dropped without any call or log.
		 switch (msg.what) {
		 case 1: 
		 {
		 		synchronized (manager.listeners)
		 		{
		 			for (Iterator iter = manager.listeners.iterator();
		 				iter.hasNext();)
		 			{
		 				SecurityListener listener = 
		 						(SecurityListener)iter.next();
		 				// Each call is wrapped on its own, so an exception from one listener is
		 				// logged and the remaining listeners are still called.
		 				try
		 				{
			 					if(PosSecurityManager.DEBUG)
								PosLog.d("PosSecurityManager", "onInfo listener= " + listener + 
								   ", msg.arg1= " + msg.arg1 + ", msg.arg2=" + msg.arg2);
		 						listener.onInfo(client, msg.arg1, msg.arg2);
		 				}
		 				catch (Exception e)
		 				{
			 					PosLog.e("PosSecurityManager", "Listener for onInfo failed", e);
		 				}
		 			}
		 		}
		 }
		 	break;
		 case 2:
		 {
		 		synchronized (manager.listeners) {
		 			for (Iterator iter = manager.listeners.iterator();
		 					iter.hasNext();) {
		 				SecurityListener listener = 
		 						(SecurityListener)iter.next();
		 				try {
		 					if(PosSecurityManager.DEBUG)
								PosLog.d("PosSecurityManager", "onError listener= " + listener + 
								   ", msg.arg1= " + msg.arg1 + ", msg.arg2=" + msg.arg2);
		 					// arg1 and arg2 are current and total from ServiceCallback.onProgress.
		 					listener.onError(client, msg.arg1, msg.arg2);
		 				} catch (Exception e) {
		 					PosLog.e("PosSecurityManager", "Listener for onError failed", e);
		 				}
		 			}
		 		}
		 }
		 	break;
		 case 3: 
		 {
		 		synchronized (manager.listeners)
		 		{
		 			for (Iterator iter = manager.listeners.iterator();
		 					iter.hasNext();) {
		 				SecurityListener listener = 
		 						(SecurityListener)iter.next();
		 				try {
		 					if(PosSecurityManager.DEBUG)
								PosLog.d("PosSecurityManager", "onKeyboardShow listener= " + listener + 
								   ", msg.arg1= " + msg.arg1);
		 					// Case 3 comes from onPacketReceived, with obj that data array and
		 					// arg1 its length; the cast sits inside the try, so a non-array obj is
		 					// caught and logged like any listener failure.
		 					listener.onKeyboardShow(client, (byte[])msg.obj, msg.arg1);
		 				} catch (Exception e) {
		 					PosLog.e("PosSecurityManager", "Listener for onKeyboardShow failed", e);
		 				}
		 			}
		 		}
		 }
		 	break;
		 case 4: 
		 {
		 		synchronized (manager.listeners)
		 		{
		 			for (Iterator iter = manager.listeners.iterator();
		 					iter.hasNext();)
		 			{
		 				SecurityListener listener =
		 						(SecurityListener)iter.next();
		 				try
		 				{
		 					if(PosSecurityManager.DEBUG)
								PosLog.d("PosSecurityManager", "onKeyboardInput listener= " + listener + 
								   ", msg.arg1= " + msg.arg1);
		 					// Case 4 arg1 carries the value that ServiceCallback.onError posted.
		 					listener.onKeyboardInput(client, msg.arg1);
		 				}
		 				catch (Exception e)
		 				{
		 					PosLog.e("PosSecurityManager", "Listener for onKeyboardInput failed", e);
		 				}
		 			}
		 		}
		 }
		 	break;
		 case 5: 
		 {	
		 		synchronized (manager.listeners)
		 		{
		 			for (Iterator iter = manager.listeners.iterator();
		 					iter.hasNext();)
		 			{
		 				SecurityListener listener = 
		 						(SecurityListener)iter.next();
		 				try
		 				{
		 					if(PosSecurityManager.DEBUG)
								PosLog.d("PosSecurityManager", "onPedPinBlockRet listener= " + listener + 
								   ", msg.arg1= " + msg.arg1);
		 					// Case 5 comes from onDataReceived, with arg1 the length and obj the
		 					// data.
		 					listener.onPedPinBlockRet(client, msg.arg1, (byte[])msg.obj);
		 				}
		 				catch (Exception e)
		 				{
		 					PosLog.e("PosSecurityManager", "Listener for onPedPinBlockRet failed", e);
		 				}
		 			}
		 		}
		 }
		 	break;
		 case 6: 
		 {	
		 		synchronized (manager.listeners) {
		 			for (Iterator iter = manager.listeners.iterator();
		 					iter.hasNext();) {
		 				SecurityListener listener = 
		 						(SecurityListener)iter.next();
		 				try {
		 					if(PosSecurityManager.DEBUG)
								PosLog.d("PosSecurityManager", "onPedVerifyPin listener= " + listener + 
								   ", msg.arg1= " + msg.arg1);
		 					// Case 6 comes from onResultReceived and uses the same layout as case
		 					// 5.
		 					listener.onPedVerifyPin(client, msg.arg1, (byte[])msg.obj);
		 				} catch (Exception e) {
		 					PosLog.e("PosSecurityManager", "Listener for onPedVerifyPin failed", e);
		 				}
		 			}
		 		}
		 	
		 }
		 	break;		 
		 case 7:
		 {	
		 		synchronized (manager.listeners)
		 		{
		 			for (Iterator iter = manager.listeners.iterator();
		 					iter.hasNext();)
		 			{
		 				SecurityListener listener =
		 						(SecurityListener)iter.next();
		 				try
		 				{
			 					if(PosSecurityManager.DEBUG)
								PosLog.d("PosSecurityManager", "onHwSelfCheckRet listener= " + listener + 
								   ", msg.arg1= " + msg.arg1);
		 					// arg1 is code from ServiceCallback.onComplete.
		 					listener.onHwSelfCheckRet(client, msg.arg1);
		 				}
		 				catch (Exception e)
		 				{
			 					PosLog.e("PosSecurityManager", "Listener for onHwSelfCheckRet failed", e);
		 				}
		 			}
		 		}
		 }
		 	break;
		 }
	 }
 }
