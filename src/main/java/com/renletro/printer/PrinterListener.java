/*
 * Declares the three callbacks the printer side sends to a registered listener;
 * PrinterListenerProxy carries them one-way and PrinterListenerStub dispatches them.
 */
package com.renletro.printer;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface PrinterListener
  extends IInterface
{
  public abstract void onStatusChanged(int status, int code)
    throws RemoteException;
  
  public abstract void onTransactionDone(int status, int code, int progress, int total)
    throws RemoteException;
  
  public abstract void onError(int errorCode, int detail)
    throws RemoteException;
}
