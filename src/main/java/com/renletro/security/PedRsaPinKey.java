/*
 * Bundles three byte arrays and parcels them in field order for Binder; PedRsaPinKeyCreator
 * rebuilds them on the other side.
 */
package com.renletro.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.renletro.posbytes.ByteUtils;

public class PedRsaPinKey implements Parcelable {
   
       public static final Parcelable.Creator<PedRsaPinKey> CREATOR = new PedRsaPinKeyCreator();
       
        /** 密钥的第一部分(模) */
       public byte[] modData = null;
       /**
        * Stored as given, with no length check, like the other two arrays.
        */
       public byte[] expData = null;
        /** ICC卡返回的随机数 */
       public byte[] iccRandomData = null;
       
       public PedRsaPinKey() {
           
       }
       
       public PedRsaPinKey(byte[] modData, byte[] expData, byte[] iccRandomData) {
           this.modData = modData;
           this.expData = expData;
           this.iccRandomData = iccRandomData;
       }

       @Override
       public int describeContents() {
           return 0;
       }

       /**
        * Prints every array in hex, including the key parts.
        */
       public String toString() {
           String str = "";
           str += "modData= " + ByteUtils.toHex(modData) + ", ";
           str += "expData= " + ByteUtils.toHex(expData) + ", ";
           str += "iccRandomData= " + ByteUtils.toHex(iccRandomData);
           return "PedRsaPinKey:" + str;
       }

       @Override
       public void writeToParcel(Parcel parcel, int flags) {
           // Three arrays in a fixed order that PedRsaPinKeyCreator reads back the same way; each
           // null array is written as length -1 and read back as null, so nulls survive the trip.
           parcel.writeByteArray(modData);
           parcel.writeByteArray(expData);
           parcel.writeByteArray(iccRandomData);
       }
       
}
