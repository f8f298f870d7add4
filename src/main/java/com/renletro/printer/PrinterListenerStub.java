/*
 * Base class a listener extends to receive printer callbacks: its binder is passed through
 * addListener, and onTransact turns each incoming call back into a method call. asInterface does
 * the reverse for a raw binder, returning the local object or a PrinterListenerProxy.
 */
package com.renletro.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PrinterListenerStub
  extends Binder
  implements PrinterListener
{
  public PrinterListenerStub()
  {
    attachInterface(this, "IPosPrinterListener");
  }
  
  public static PrinterListener asInterface(IBinder binder)
  {
    PrinterListener listener;
    if (binder == null) {
      listener = null;
    } else {
      IInterface iin = binder.queryLocalInterface("IPosPrinterListener");
      // A binder from another process has no local interface, so it is wrapped in a proxy.
      if ((iin == null) || (!(iin instanceof PrinterListener))) {
        listener = new PrinterListenerProxy(binder);
      } else {
        listener = (PrinterListener)iin;
      }
    }
    return listener;
  }
  
  @Override
  public IBinder asBinder()
  {
    // The stub is its own binder, unlike the proxy, which returns the remote one.
    return this;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    // Answered with this descriptor.
    case INTERFACE_TRANSACTION: 
      reply.writeString("IPosPrinterListener");
      return true;
    case 3: 
      // Each case checks the listener descriptor and reads ints in the order the proxy wrote them.
      data.enforceInterface("IPosPrinterListener");
      onTransactionDone(data.readInt(), data.readInt(), data.readInt(), data.readInt());
      reply.writeNoException();
      return true;
    case 1: 
      data.enforceInterface("IPosPrinterListener");
      onStatusChanged(data.readInt(), data.readInt());
      reply.writeNoException();
      return true;
    case 2: 
      data.enforceInterface("IPosPrinterListener");
      onError(data.readInt(), data.readInt());
      reply.writeNoException();
      return true;
    }
  }
}
