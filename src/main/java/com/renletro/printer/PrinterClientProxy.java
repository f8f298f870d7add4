/*
 * Client side of the printer interface: each method packs its arguments into a pooled Parcel,
 * sends them over the held IBinder with a fixed transaction code, and unpacks the reply. Codes and
 * argument order must match the cases in PrinterClientStub.onTransact, which reads the same values
 * back in the same order. Every call passes flags 0, so it blocks until the remote side has
 * replied. PrinterClientStub.asInterface creates an instance when the binder has no matching local
 * interface.
 */
package com.renletro.printer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PrinterClientProxy
  implements IPosPrinterClient
{
  /**
   * Binder of the remote printer object; every transaction goes through it, and asBinder returns
   * it.
   */
  private IBinder remote;
  
  PrinterClientProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public int queryParam(int type, int index)
    throws RemoteException
  {
    // Parcels come from a pool; the finally block recycles both even when transact or
    // readException throws, so none are lost to the pool.
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The stub's enforceInterface checks this token first, so it must equal the descriptor
      // attached in PrinterClientStub.
      data.writeInterfaceToken("IPosPrinterClient");
      data.writeInt(type);
      data.writeInt(index);
      // Code 7 selects the queryParam case in the stub; for queryParam(2, 5) the data carries the
      // token, then 2, then 5, and the stub reads them back in that order.
      this.remote.transact(7, data, reply, 0);
      // Rethrows any exception the remote side recorded; it must come before readInt because the
      // stub writes its no-exception marker ahead of the result.
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int queryParamPair(int type, int first, int second)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      data.writeInt(type);
      data.writeInt(first);
      data.writeInt(second);
      // Code 16 sends three ints, matching the three readInt calls in the stub's case 16.
      this.remote.transact(16, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int setParam(String name, int value, int option)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      // The string goes first and the two ints after it, the order in which the stub's case 8
      // reads them.
      data.writeString(name);
      data.writeInt(value);
      data.writeInt(option);
      this.remote.transact(8, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void reset()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      // No arguments and no return value; the reply is read only to surface a remote exception.
      this.remote.transact(3, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void addListener(PrinterListener listener)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      // A null listener is sent as a null binder, and the stub's asInterface turns that back into
      // null.
      IBinder binder = null;
      if (listener != null) {
        binder = listener.asBinder();
      }
      data.writeStrongBinder(binder);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void getPrinterStatus(PrinterStatus status)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      // The caller supplies the status object, and this method fills it in place rather than
      // returning a new one.
      this.remote.transact(6, data, reply, 0);
      reply.readException();
      // The stub writes 1 before the status fields and 0 when it has none; on 0 the passed object
      // is left as it was.
      if (reply.readInt() != 0) {
        status.readFromParcel(reply);
      }
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void printText(String text)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      data.writeString(text);
      this.remote.transact(4, data, reply, 0);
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
    // Hands back the remote binder itself, not a local object.
    return this.remote;
  }
  
  @Override
  public int measureText(String text)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      data.writeString(text);
      this.remote.transact(9, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int measureTextWidth(String text, int size, int style)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      data.writeString(text);
      data.writeInt(size);
      data.writeInt(style);
      // Code 10 carries text, size and style, which the stub reads in that order.
      this.remote.transact(10, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public String getVersion()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      String str = reply.readString();
      return str;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public void removeListener(PrinterListener listener)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      IBinder binder = null;
      if (listener != null) {
        binder = listener.asBinder();
      }
      data.writeStrongBinder(binder);
      // Same encoding as addListener but with code 2, which the stub routes to removeListener.
      this.remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int getPaperStatus()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      this.remote.transact(12, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int drawBarcode(String content)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      data.writeString(content);
      this.remote.transact(11, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int getPrinterType()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      this.remote.transact(13, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int loadImage(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      data.writeString(path);
      // Codes 14 and 15 both send only a path string; the code alone decides whether the stub
      // calls loadImage or printBitmap.
      this.remote.transact(14, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public int printBitmap(String path)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosPrinterClient");
      data.writeString(path);
      this.remote.transact(15, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
