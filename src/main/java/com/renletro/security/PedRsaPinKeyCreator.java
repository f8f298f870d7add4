/*
 * Reads the three arrays of a PedRsaPinKey in the order PedRsaPinKey.writeToParcel wrote them and
 * passes them to the three-argument constructor; the Creator methods only delegate to the two
 * named helpers.
 */
package com.renletro.security;

import android.os.Parcel;
import android.os.Parcelable;

final class PedRsaPinKeyCreator implements Parcelable.Creator<PedRsaPinKey> {
       public PedRsaPinKey readRsaPinKey(Parcel parcel) {
           final byte[] modData = parcel.createByteArray();
           final byte[] expData = parcel.createByteArray();
           final byte[] iccRandomData = parcel.createByteArray();
           return new PedRsaPinKey(modData, expData, iccRandomData);
       }
       
       public PedRsaPinKey[] newRsaPinKeyArray(int size) {
           // A negative size throws NegativeArraySizeException.
           return new PedRsaPinKey[size];
       }

       @Override
       public PedRsaPinKey createFromParcel(Parcel parcel) {
           return this.readRsaPinKey(parcel);
       }

       @Override
       public PedRsaPinKey[] newArray(int size) {
           return this.newRsaPinKeyArray(size);
       }

}
