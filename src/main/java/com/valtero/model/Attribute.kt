/*
 * Holds a set of flags plus a limit, a level and a status, mapped from JSON keys by Gson through
 * SerializedName and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must list all fourteen fields in exactly the same order and types, because a
 * Parcel stores no field names; adding or moving a field means changing both.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Attribute(
        @SerializedName("box1") val isBox1: Boolean,
        @SerializedName("box2") val isBox2: Boolean,
        @SerializedName("box3") val isBox3: Boolean,
        @SerializedName("box4") val isBox4: Boolean,
        @SerializedName("cod") val cod: Boolean,
        @SerializedName("codLimit") val codLimit: Double,
        @SerializedName("deliveryType") val isDeliveryType: Boolean,
        @SerializedName("doc") val isDoc: Boolean,
        @SerializedName("food") val isFood: Boolean,
        @SerializedName("level") val level: Int,
        @SerializedName("parcelBig") val isParcelBig: Boolean,
        @SerializedName("parcelSmall") val isParcelSmall: Boolean,
        @SerializedName("promptPay") val promptPay: Boolean,
        @SerializedName("hiStatus") var hiStatus: Int
) : Parcelable {
    /**
     * Booleans come back from ints, so any non-zero value reads as true; codLimit is the only
     * double and sits sixth.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readDouble(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean is written as 1 or 0; for example, isBox1 = true writes 1.
        parcel.writeInt(if (isBox1) 1 else 0)
        parcel.writeInt(if (isBox2) 1 else 0)
        parcel.writeInt(if (isBox3) 1 else 0)
        parcel.writeInt(if (isBox4) 1 else 0)
        parcel.writeInt(if (cod) 1 else 0)
        parcel.writeDouble(codLimit)
        parcel.writeInt(if (isDeliveryType) 1 else 0)
        parcel.writeInt(if (isDoc) 1 else 0)
        parcel.writeInt(if (isFood) 1 else 0)
        parcel.writeInt(level)
        parcel.writeInt(if (isParcelBig) 1 else 0)
        parcel.writeInt(if (isParcelSmall) 1 else 0)
        parcel.writeInt(if (promptPay) 1 else 0)
        // hiStatus is the only var field, so whatever value it holds when writeToParcel runs is
        // what gets parceled.
        parcel.writeInt(hiStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attribute> {
        override fun createFromParcel(parcel: Parcel): Attribute {
            return Attribute(parcel)
        }

        override fun newArray(size: Int): Array<Attribute?> {
            return arrayOfNulls(size)
        }
    }
}
