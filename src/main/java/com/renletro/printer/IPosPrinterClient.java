/*
 * Declares the calls a printer client makes across a binder: PrinterClientProxy sends each one as
 * a numbered transaction, and PrinterClientStub receives and dispatches it. Every method throws
 * RemoteException because the call may cross processes.
 */
package com.renletro.printer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extending IInterface means each implementation must supply asBinder; the proxy answers it with
 * its remote binder.
 */
public abstract interface IPosPrinterClient
  extends IInterface
{
  public abstract int queryParam(int type, int index)
    throws RemoteException;
  
  public abstract int queryParamPair(int type, int first, int second)
    throws RemoteException;
  
  public abstract int setParam(String name, int value, int option)
    throws RemoteException;
  
  public abstract void reset()
    throws RemoteException;
  
  /**
   * addListener and removeListener pass a PrinterListener whose binder travels with the call, and
   * the receiving side turns it back into a PrinterListener.
   */
  public abstract void addListener(PrinterListener listener)
    throws RemoteException;
  
  public abstract void getPrinterStatus(PrinterStatus status)
    throws RemoteException;
  
  public abstract void printText(String text)
    throws RemoteException;
  
  public abstract int measureText(String text)
    throws RemoteException;
  
  public abstract int measureTextWidth(String text, int size, int style)
    throws RemoteException;
  
  public abstract String getVersion()
    throws RemoteException;
  
  public abstract void removeListener(PrinterListener listener)
    throws RemoteException;
  
  public abstract int getPaperStatus()
    throws RemoteException;
  
  public abstract int drawBarcode(String content)
    throws RemoteException;
  
  public abstract int getPrinterType()
    throws RemoteException;
  
  public abstract int loadImage(String path)
    throws RemoteException;
  
  public abstract int printBitmap(String path)
    throws RemoteException;
}
