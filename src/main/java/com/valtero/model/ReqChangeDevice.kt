/*
 * Holds four non-null strings, two image fields plus mobile and citizenId, and passes them between
 * Android components as a Parcelable.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable

data class ReqChangeDevice(
        val idCardImage: String,
        val personalImage: String,
        val mobile: String,
        val citizenId: String
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. All four properties are non-null, so a null in any
     * slot throws through !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idCardImage)
        parcel.writeString(personalImage)
        parcel.writeString(mobile)
        parcel.writeString(citizenId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReqChangeDevice> {
            override fun createFromParcel(parcel: Parcel): ReqChangeDevice {
                return ReqChangeDevice(parcel)
            }

            // Returns a null-filled array of the requested size for the platform to fill.
            override fun newArray(size: Int): Array<ReqChangeDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
