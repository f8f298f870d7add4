/*
 * Client-side proxy that turns each IPosServiceManager call into a Binder transaction on the
 * remote object. Each method obtains a request parcel and a reply parcel, writes the interface
 * token (plus the name for isServiceEnabled), and transacts with a fixed code. It then rethrows
 * any remote exception through readException and reads an int, where any non-zero value means
 * true. The codes 1 to 6 must match the switch in PosServiceManagerStub.onTransact. The finally
 * block recycles both parcels on every path, including a thrown exception.
 */
package com.renletro.posmanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PosServiceManagerProxy
  implements IPosServiceManager
{
  private final IBinder remote;
  
  PosServiceManagerProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  @Override
  public boolean isBusy()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The stub calls enforceInterface with this same descriptor, so a different string would
      // make the remote side reject the call.
      data.writeInterfaceToken("IPosServiceManagerService");
      // Flags 0 make this a blocking two-way call; the stub dispatches code 3 to isBusy.
      this.remote.transact(3, data, reply, 0);
      // This must come before readInt, because the stub writes the exception header first and the
      // value after it.
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public boolean isConnected()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosServiceManagerService");
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public boolean isReady()
    throws RemoteException
  {
    // Starts as true and becomes false only when the reply is 0, which gives the same result as
    // the other methods with the logic reversed.
    boolean result = true;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosServiceManagerService");
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        return result;
      }
      result = false;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
    return result;
  }
  
  @Override
  public boolean isSecure()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosServiceManagerService");
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public boolean isServiceEnabled(String serviceName)
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosServiceManagerService");
      // Written after the token, so the stub's readString reads it right after enforceInterface.
      data.writeString(serviceName);
      this.remote.transact(6, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public boolean isSupported()
    throws RemoteException
  {
    boolean result = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("IPosServiceManagerService");
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      int value = reply.readInt();
      if (value != 0) {
        result = true;
      }
      return result;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
