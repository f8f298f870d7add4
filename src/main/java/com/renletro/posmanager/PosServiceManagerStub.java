/*
 * Server-side base for the service manager. A subclass supplies the six queries, and onTransact
 * decodes incoming transactions and calls them. Each known code checks the interface token, calls
 * the matching method, writes a no-exception header, and writes the result as 1 or 0, matching
 * what PosServiceManagerProxy writes and reads. asInterface gives callers in the same process the
 * object itself and gives other callers a proxy.
 */
package com.renletro.posmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PosServiceManagerStub
  extends Binder
  implements IPosServiceManager
{
  public PosServiceManagerStub()
  {
    // Registers this object under the descriptor so that queryLocalInterface can find it within
    // the same process.
    attachInterface(this, "IPosServiceManagerService");
  }
  
  public static IPosServiceManager asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    // A non-null local interface means the binder lives in this process, so calls skip parceling
    // altogether.
    IInterface localInterface = binder.queryLocalInterface("IPosServiceManagerService");
    if ((localInterface != null) && ((localInterface instanceof IPosServiceManager))) {
      return (IPosServiceManager)localInterface;
    }
    return new PosServiceManagerProxy(binder);
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean result;
    switch (code)
    {
    default: 
      // Unknown codes fall through to the default handling in Binder.
      return super.onTransact(code, data, reply, flags);
    // Answers the descriptor query without checking an interface token.
    case INTERFACE_TRANSACTION: 
      reply.writeString("IPosServiceManagerService");
      return true;
    case 1: 
      data.enforceInterface("IPosServiceManagerService");
      result = isReady();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    case 2: 
      data.enforceInterface("IPosServiceManagerService");
      result = isSecure();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    case 3: 
      data.enforceInterface("IPosServiceManagerService");
      result = isBusy();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    case 4: 
      data.enforceInterface("IPosServiceManagerService");
      result = isConnected();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    case 5: 
      data.enforceInterface("IPosServiceManagerService");
      result = isSupported();
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    case 6: 
      data.enforceInterface("IPosServiceManagerService");
      // Reads the name that the proxy wrote after the token.
      String str = data.readString();
      result = isServiceEnabled(str);
      reply.writeNoException();
      reply.writeInt(result ? 1 : 0);
      return true;
    }
  }
}
