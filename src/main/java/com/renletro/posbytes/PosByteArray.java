/*
 * Parcelable holder for a byte array and a length, used to pass raw bytes over Binder. Only the
 * array is written to the parcel. Both the creator and readFromParcel rebuild length from the
 * array size, so a length smaller than the array does not survive a round trip.
 */
package com.renletro.posbytes;

import android.os.Parcel;
import android.os.Parcelable;

public class PosByteArray
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    @Override
    public PosByteArray createFromParcel(Parcel in)
    {
      byte[] bytes = in.createByteArray();
      int len = 0;
      if (bytes != null) {
        len = bytes.length;
      }
      return new PosByteArray(bytes, len);
    }
    
    @Override
    public PosByteArray[] newArray(int size)
    {
      return new PosByteArray[size];
    }
  };
  public byte[] data = null;
  /**
   * toString prints only the first length bytes, so a length larger than the array makes it throw.
   */
  public int length = 0;
  
  public PosByteArray() {}
  
  public PosByteArray(byte[] data, int length)
  {
    this.length = length;
    this.data = data;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  public void readFromParcel(Parcel in)
  {
    this.data = in.createByteArray();
    this.length = this.data != null ? this.data.length : 0;
  }
  
  @Override
  public String toString()
  {
    return "PosByteArray:" + "len= " + this.length + ", " + "buffer= " + ByteUtils.toHexRange(this.data, 0, this.length);
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeByteArray(this.data);
  }
}
