/*
 * Packs each listener callback into a Parcel and sends it over the listener's binder, using codes
 * 1 to 3 that PrinterListenerStub.onTransact maps to the same methods. The token written first is
 * the listener descriptor, not the printer one.
 */
package com.renletro.printer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sends callbacks into another process. Each call is one-way, so transact returns without waiting
 * for the listener to run, and exceptions it throws are not reported back here.
 */
class PrinterListenerProxy
  implements PrinterListener
{
  private IBinder remote;
  
  PrinterListenerProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public void onStatusChanged(int status, int code)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterListener");
      data.writeInt(status);
      data.writeInt(code);
      // Code 1 is onStatusChanged on the stub side, and the two ints are read back in this order.
      this.remote.transact(1, data, reply, IBinder.FLAG_ONEWAY);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void onTransactionDone(int status, int code, int progress, int total)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterListener");
      data.writeInt(status);
      data.writeInt(code);
      data.writeInt(progress);
      data.writeInt(total);
      // Code 3 carries four ints, which the stub reads as status, code, progress and total.
      this.remote.transact(3, data, reply, IBinder.FLAG_ONEWAY);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public void onError(int errorCode, int detail)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterListener");
      data.writeInt(errorCode);
      data.writeInt(detail);
      // Code 2 maps to onError; the numbering does not follow the order of the methods in this
      // class.
      this.remote.transact(2, data, reply, IBinder.FLAG_ONEWAY);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
