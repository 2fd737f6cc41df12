/*
 * Holds a driver promotion's link, description, start and end times and public flag, with fields
 * named for Gson by their JSON keys. Android can pass it between components as a Parcelable. The
 * parcel constructor reads values in the same order that writeToParcel writes them, so the two
 * must change together.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class DriverPromotion(
    @field:SerializedName("url")
    val url: String?,
    @field:SerializedName("promoDesc")
    val promoDesc : String?,
    @field:SerializedName("startDateTime")
    var startDateTime: LocalDateTime?,
    @field:SerializedName("endDateTime")
    var endDateTime: LocalDateTime?,
    @field:SerializedName("isPublic")
    var public: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as LocalDateTime?,
        parcel.readSerializable() as LocalDateTime?,
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(promoDesc)
        // Both dates travel through Java serialization, so a null date is read back as null.
        parcel.writeSerializable(startDateTime)
        parcel.writeSerializable(endDateTime)
        // True is written as 1, and the parcel constructor treats any nonzero int as true.
        parcel.writeInt(if (public) 1 else 0)
    }
    companion object CREATOR : Parcelable.Creator<DriverPromotion> {
        override fun createFromParcel(parcel: Parcel): DriverPromotion {
            return DriverPromotion(parcel)
        }
        override fun newArray(size: Int): Array<DriverPromotion?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
}
