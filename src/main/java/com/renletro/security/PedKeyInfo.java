/*
 * Holds the source and destination key descriptors of one key operation and parcels them for
 * Binder; PedKeyInfoCreator reads them back through the seven-argument constructor.
 */
package com.renletro.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.renletro.posbytes.ByteUtils;

public class PedKeyInfo implements Parcelable {
       public static final Parcelable.Creator<PedKeyInfo> CREATOR = new PedKeyInfoCreator();
       
       public int srcKeyType = 0;  //用户源密钥类型
       public int srcKeyIdx = 0;     //用户源密钥索引
       public int dstKeyType = 0;  
       public int dstKeyIdx = 0;
       
       public int dstAlgorithm = 0;  	
       /**
        * Stored and parcelled as given; nothing here checks it against the length of dstKeyData.
        */
       public int dstKeyLen = 0;  
       public byte[] dstKeyData = null;  //数据buf
       
       /**
        * Both constructors set this to a new zero-filled 10-byte array; it is neither parcelled
        * nor printed, so a copy read from a parcel always starts with a fresh one.
        */
       public byte[] buffer = null;
       
       public PedKeyInfo() {
           buffer = new byte[10];
       }
       
       public PedKeyInfo(int srcKeyType, int srcKeyIdx, int dstKeyType, int dstKeyIdx, int dstAlgorithm, int dstKeyLen, byte[] dstKeyData) {
           this.srcKeyType = srcKeyType;
           this.srcKeyIdx = srcKeyIdx;
           this.dstKeyType = dstKeyType;
           this.dstKeyIdx = dstKeyIdx;
           this.dstAlgorithm = dstAlgorithm;
           this.dstKeyLen = dstKeyLen;
           this.dstKeyData = dstKeyData;
           buffer = new byte[10];
       }
       
       @Override
       public int describeContents() {
           return 0;
       }

       public String toString() {
           String str = "";
           str += "srcKeyType= " + srcKeyType + ", ";
           str += "srcKeyIdx= " + srcKeyIdx + ", ";
           str += "dstKeyType= " + dstKeyType + ", ";
           str += "dstKeyIdx= " + dstKeyIdx + ", ";
           str += "dstAlgorithm= " + dstAlgorithm + ", ";
           str += "dstKeyLen= " + dstKeyLen + ", ";
           str += "dstKeyData= " + ByteUtils.toHex(dstKeyData);
           
           return "PedKeyInfo:" + str;
       }

       @Override
       public void writeToParcel(Parcel parcel, int flags) {
           // Six ints, then the key bytes; PedKeyInfoCreator must read in exactly this order or
           // every later field shifts. A null dstKeyData travels as length -1 and comes back as
           // null.
           parcel.writeInt(srcKeyType);
           parcel.writeInt(srcKeyIdx);
           parcel.writeInt(dstKeyType);
           parcel.writeInt(dstKeyIdx);
           parcel.writeInt(dstAlgorithm);
           parcel.writeInt(dstKeyLen);
           parcel.writeByteArray(dstKeyData);
       }
}
