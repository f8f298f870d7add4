package com.renletro.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The printer's state as getPrinterStatus fills it: the stub writes it into the reply and the
 * proxy reads it back into the caller's object, both in the order status, paperStatus.
 */
public class PrinterStatus
  implements Parcelable
{
  public int status = 0;
  public int paperStatus = 0;
  
  public PrinterStatus() {}
  
  public void readFromParcel(Parcel in)
  {
    this.status = in.readInt();
    this.paperStatus = in.readInt();
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.status);
    dest.writeInt(this.paperStatus);
  }
}
