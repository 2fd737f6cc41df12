/*
 * Describes a time window with an id and an optional acId, read from JSON by Gson and parceled for
 * Android. acId is parceled as a presence flag plus its value, and the two LocalDateTime fields as
 * Serializable objects, in the same order the Parcel constructor reads them.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.time.LocalDateTime

data class AutoAcceptSchedule(
        @SerializedName("id") val id: Int,
        @SerializedName("acId") val acId: Int?,
        @SerializedName("startDateTime") var startDateTime: LocalDateTime,
        @SerializedName("endDateTime") var endDateTime: LocalDateTime
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readSerializable() as LocalDateTime,
            parcel.readSerializable() as LocalDateTime) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Presence flag followed by the value when acId is set
        if (acId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(acId)
        }
        parcel.writeSerializable(startDateTime)
        parcel.writeSerializable(endDateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoAcceptSchedule> {
        override fun createFromParcel(parcel: Parcel): AutoAcceptSchedule {
            return AutoAcceptSchedule(parcel)
        }

        override fun newArray(size: Int): Array<AutoAcceptSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
