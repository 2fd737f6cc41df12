/*
 * Carries a location entry with a start and end time, an optional area, a check-in radius and
 * coordinates, and writes it to and reads it from an Android Parcel by hand. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order, including the flag that
 * marks whether area is present.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

data class ResNewAutoAcceptDetail(
    val id: Int,
    val locationName: String,
    val checkInName: String?,
    val description: String?,
    val startDatetime: LocalDateTime,
    val endDatetime: LocalDateTime,
    val pizzaHut: Boolean,
    val area: Area?,
    val checkInRadius: Int,
    val latitude: Double,
    val longitude: Double
) : Parcelable {

    class Creator : Parcelable.Creator<ResNewAutoAcceptDetail> {
        /**
         * Reads the fields in the exact order writeToParcel wrote them; the !! throws if
         * locationName comes back null.
         */
        override fun createFromParcel(parcel: Parcel) =
            ResNewAutoAcceptDetail(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as LocalDateTime,
                parcel.readSerializable() as LocalDateTime,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Area.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble()
            )

        override fun newArray(size: Int): Array<ResNewAutoAcceptDetail?> =
            arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResNewAutoAcceptDetail> = Creator()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(locationName)
        dest.writeString(checkInName)
        dest.writeString(description)
        dest.writeSerializable(startDatetime)
        dest.writeSerializable(endDatetime)
        dest.writeInt(if (pizzaHut) 1 else 0)
        if (area == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            area.writeToParcel(dest, flags)
        }
        dest.writeInt(checkInRadius)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    override fun describeContents() = 0
}
