/*
 * Pairs a message text with its messageKey, mapped from JSON by Gson and parceled as two strings,
 * message first, in the order that both writeToParcel and the Parcel constructor use.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConfirmQuestion(
        @SerializedName("message") val message: String,
        @SerializedName("messageKey") val messageKey: String
) : Parcelable {
    /**
     * The !! makes a null string read from the parcel throw, instead of creating an object with a
     * null field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(messageKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmQuestion> {
        override fun createFromParcel(parcel: Parcel): ConfirmQuestion {
            return ConfirmQuestion(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
