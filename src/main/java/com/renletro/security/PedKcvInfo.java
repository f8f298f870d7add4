/*
 * Carries a check mode and a check byte buffer across Binder as a Parcelable; PedKcvInfoCreator
 * rebuilds it on the receiving side.
 */
package com.renletro.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.renletro.posbytes.ByteUtils;

public class PedKcvInfo implements Parcelable {
       /**
        * Android looks up this static field by name when it unparcels the type.
        */
       public static final Parcelable.Creator<PedKcvInfo> CREATOR = new PedKcvInfoCreator();
       
       public int checkMode = 0;
       
        public byte[] checkBuf = null;
       
       public PedKcvInfo() {
           
       }
       
       public PedKcvInfo(int checkMode, byte[] checkBuf) {
           this.checkMode = checkMode;
           this.checkBuf = checkBuf;
       }
       
       @Override
       public int describeContents() {
           return 0;
       }

       public String toString() {
           String str = "";
           str += "checkMode= " + checkMode + ", ";
           str += "checkBuf= " + ByteUtils.toHex(checkBuf);
           return "PedKcvInfo:" + str;
       }

       @Override
       public void writeToParcel(Parcel parcel, int flags) {
           // The field order here must match the read order in PedKcvInfoCreator; a null checkBuf
           // is written as length -1 and read back as null.
           parcel.writeInt(checkMode);
           parcel.writeByteArray(checkBuf);
       }
}
