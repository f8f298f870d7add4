/*
 * Decodes a PedKeyInfo in the order PedKeyInfo.writeToParcel wrote it, reading six ints and then
 * one byte array, and builds the result through the full constructor.
 */
package com.renletro.security;

import android.os.Parcel;
import android.os.Parcelable;

final class PedKeyInfoCreator implements Parcelable.Creator<PedKeyInfo> {
       public PedKeyInfo readKeyInfo(Parcel parcel) {
           final int srcKeyType = parcel.readInt();
           final int srcKeyIdx = parcel.readInt();
           final int dstKeyType = parcel.readInt();
           final int dstKeyIdx = parcel.readInt();
           final int dstAlgorithm = parcel.readInt();
           final int dstKeyLen = parcel.readInt();
           // createByteArray returns null when the writer stored a null array.
           final byte[] dstKeyData = parcel.createByteArray();
           return new PedKeyInfo(srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, dstAlgorithm, dstKeyLen, dstKeyData);
       }
       
       public PedKeyInfo[] newKeyInfoArray(int size) {
           // The slots start as null; Android fills them when it unparcels a typed array.
           return new PedKeyInfo[size];
       }

       @Override
       public PedKeyInfo createFromParcel(Parcel parcel) {
           return this.readKeyInfo(parcel);
       }

       @Override
       public PedKeyInfo[] newArray(int size) {
           return this.newKeyInfoArray(size);
       }

}
