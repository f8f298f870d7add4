/*
 * Holds one card's category, type, channel, serial number and attribute bytes, and carries them
 * across binder calls as a Parcelable. The parcel layout is three ints followed by two byte
 * arrays. writeToParcel, readFromParcel and CREATOR must all keep that exact order.
 * PosCardServiceProxy uses readFromParcel to fill a caller's object for queryCardInfo, and CREATOR
 * to build new entries for getCardList.
 */
package com.renletro.poscard;

import android.os.Parcel;
import android.os.Parcelable;

import com.renletro.posbytes.ByteUtils;

public class PosCardInfo
implements Parcelable {
    /**
     * Builds a fresh object for each parcel entry, reading fields in the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator(){

        public PosCardInfo createFromParcel(Parcel parcel) {
            int category = parcel.readInt();
            int cardType = parcel.readInt();
            int cardChannel = parcel.readInt();
            // A null array written by writeByteArray comes back as null here, so serialNumber and
            // attribute may be null after a round trip.
            byte[] serialNumber = parcel.createByteArray();
            byte[] attribute = parcel.createByteArray();
            return new PosCardInfo(category, cardType, cardChannel, serialNumber, attribute);
        }

        public PosCardInfo[] newArray(int size) {
            return new PosCardInfo[size];
        }
    };
    public byte[] attribute;
    public int category = 0;
    public int cardChannel = 0;
    public int cardType = 0;
    /**
     * Starts null with the no-argument constructor, and attribute does too, until a constructor or
     * readFromParcel sets them.
     */
    public byte[] serialNumber = null;

    public PosCardInfo() {
    }

    public PosCardInfo(int category, int cardType, int cardChannel, byte[] serialNumber, byte[] attribute) {
        this.category = category;
        this.cardType = cardType;
        this.cardChannel = cardChannel;
        this.serialNumber = serialNumber;
        this.attribute = attribute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites this object in place instead of making a new one, which lets a caller hand an
     * existing instance in to receive a reply.
     */
    public void readFromParcel(Parcel parcel) {
        this.category = parcel.readInt();
        this.cardType = parcel.readInt();
        this.cardChannel = parcel.readInt();
        this.serialNumber = parcel.createByteArray();
        this.attribute = parcel.createByteArray();
    }

    @Override
    public String toString() {
        String text = "mCategory= " + this.category + ", ";
        text = text + "mCardType= " + this.cardType + ", ";
        text = text + "mCardChannel= " + this.cardChannel + ", ";
        text = text + "mSerialNum= " + ByteUtils.toHex(this.serialNumber) + ", ";
        text = text + "mAttribute= " + ByteUtils.toHex(this.attribute);
        return "PosCardInfo:" + text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.category);
        parcel.writeInt(this.cardType);
        parcel.writeInt(this.cardChannel);
        // The byte arrays go last, each as a length followed by its bytes, or as -1 when null.
        parcel.writeByteArray(this.serialNumber);
        parcel.writeByteArray(this.attribute);
    }
}
