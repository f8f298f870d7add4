/*
 * Rebuilds a PedKcvInfo from a parcel in the order writeToParcel wrote it; createFromParcel and
 * newArray only delegate to the two named helpers.
 */
package com.renletro.security;

import android.os.Parcel;
import android.os.Parcelable;

final class PedKcvInfoCreator implements Parcelable.Creator<PedKcvInfo> {
       public PedKcvInfo readKcvInfo(Parcel parcel) {
           final int checkMode = parcel.readInt();
           final byte[]  checkBuf = parcel.createByteArray();
           return new PedKcvInfo(checkMode, checkBuf);
       }
       
       public PedKcvInfo[] newKcvInfoArray(int size) {
           // Returns an array of size nulls; a negative size throws NegativeArraySizeException.
           return new PedKcvInfo[size];
       }

       @Override
       public PedKcvInfo createFromParcel(Parcel parcel) {
           return this.readKcvInfo(parcel);
       }

       @Override
       public PedKcvInfo[] newArray(int size) {
           return this.newKcvInfoArray(size);
       }
}
