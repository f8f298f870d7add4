/*
 * Process-wide singleton that looks up the service manager binder from the system ServiceManager
 * on every call and wraps it through PosServiceManagerStub.asInterface. Creating the instance runs
 * the SDK version check once, when the class loads. Only isSecure is exposed, and it returns false
 * when the remote call throws RemoteException.
 */
package com.renletro.posmanager;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.renletro.posbytes.ByteUtils;

public class PosServiceManager
{
  private static PosServiceManager INSTANCE = new PosServiceManager();
  private static final boolean DEBUG = PosConstants.DEBUG;
  
  private PosServiceManager()
  {
    ByteUtils.checkSdkVersion("PosServiceManager");
  }
  
  public static PosServiceManager getInstance()
  {
    return INSTANCE;
  }
  
  private IPosServiceManager getRemoteService()
  {
    return PosServiceManagerStub.asInterface(ServiceManager.getService("com.pos.service.servicemanager"));
  }
  
  public boolean isSecure()
  {
    try
    {
      return getRemoteService().isSecure();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
