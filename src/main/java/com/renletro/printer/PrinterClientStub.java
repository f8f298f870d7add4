/*
 * Receiving side of the printer interface: a service extends this class, implements the
 * IPosPrinterClient methods, and hands the object out as its binder. onTransact unpacks each
 * numbered call written by PrinterClientProxy, runs the matching method, and writes a no-exception
 * marker followed by any result. asInterface is the entry point for callers holding a raw IBinder
 * and returns either the local object or a proxy.
 */
package com.renletro.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class PrinterClientStub
  extends Binder
  implements IPosPrinterClient
{
  public PrinterClientStub()
  {
    // Registering the descriptor lets queryLocalInterface find this object inside its own process,
    // which is how asInterface avoids a proxy there.
    attachInterface(this, "IPosPrinterClient");
  }
  
  /**
   * A null binder gives null; when the binder's local interface is an IPosPrinterClient, that
   * object is returned and calls run directly; otherwise the binder is wrapped in a
   * PrinterClientProxy.
   */
  public static IPosPrinterClient asInterface(IBinder binder)
  {
    IPosPrinterClient client;
    if (binder == null) {
      client = null;
    } else {
      IInterface iin = binder.queryLocalInterface("IPosPrinterClient");
      // The instanceof check guards against a local interface registered under the same descriptor
      // but of another type.
      if ((iin == null) || (!(iin instanceof IPosPrinterClient))) {
        client = new PrinterClientProxy(binder);
      } else {
        client = (IPosPrinterClient)iin;
      }
    }
    return client;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      // Codes outside 1 to 16 go to Binder.onTransact, which handles the framework's own codes and
      // returns false for unknown ones.
      return super.onTransact(code, data, reply, flags);
    // Answered with the descriptor so a client can check which interface it holds.
    case INTERFACE_TRANSACTION: 
      reply.writeString("IPosPrinterClient");
      return true;
    case 1: 
      // Each case first checks the caller's interface token, which throws SecurityException on a
      // mismatch before any argument is read.
      data.enforceInterface("IPosPrinterClient");
      // The listener binder is turned back into a PrinterListener, local or proxied, before the
      // implementation sees it.
      addListener(PrinterListenerStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2: 
      data.enforceInterface("IPosPrinterClient");
      removeListener(PrinterListenerStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3: 
      data.enforceInterface("IPosPrinterClient");
      reset();
      reply.writeNoException();
      return true;
    case 4: 
      data.enforceInterface("IPosPrinterClient");
      printText(data.readString());
      reply.writeNoException();
      return true;
    case 5: 
    {
      data.enforceInterface("IPosPrinterClient");
      String str = getVersion();
      reply.writeNoException();
      reply.writeString(str);
      return true;
    }
    case 6: 
    {
      data.enforceInterface("IPosPrinterClient");
      // A fresh status object is filled by the implementation and sent back after a leading 1,
      // which the proxy reads before calling readFromParcel.
      PrinterStatus status = new PrinterStatus();
      getPrinterStatus(status);
      reply.writeNoException();
      if (status != null)
      {
        reply.writeInt(1);
        status.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      }
      else
      {
        reply.writeInt(0);
      }
      return true;
    }
    case 7: 
    {
      data.enforceInterface("IPosPrinterClient");
      // Java evaluates arguments left to right, so the two readInt calls take the values in the
      // order the proxy wrote them.
      int result = queryParam(data.readInt(), data.readInt());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 8: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = setParam(data.readString(), data.readInt(), data.readInt());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 9: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = measureText(data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 10: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = measureTextWidth(data.readString(), data.readInt(), data.readInt());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 11: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = drawBarcode(data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 12: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = getPaperStatus();
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 13: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = getPrinterType();
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 14: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = loadImage(data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 15: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = printBitmap(data.readString());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    case 16: 
    {
      data.enforceInterface("IPosPrinterClient");
      int result = queryParamPair(data.readInt(), data.readInt(), data.readInt());
      reply.writeNoException();
      reply.writeInt(result);
      return true;
    }
    }
  }
}
