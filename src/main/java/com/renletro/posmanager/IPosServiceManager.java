/*
 * Binder interface for querying the state of a POS service manager. Each method returns a flag and
 * throws RemoteException when the remote call fails.
 */
package com.renletro.posmanager;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IPosServiceManager
  extends IInterface
{
  public abstract boolean isBusy()
    throws RemoteException;
  
  public abstract boolean isConnected()
    throws RemoteException;
  
  public abstract boolean isReady()
    throws RemoteException;
  
  public abstract boolean isSecure()
    throws RemoteException;
  
  /**
   * The name is passed unchanged by both the proxy and the stub.
   */
  public abstract boolean isServiceEnabled(String serviceName)
    throws RemoteException;
  
  public abstract boolean isSupported()
    throws RemoteException;
}
