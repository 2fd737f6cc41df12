package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The vehicle of a mission, e.g. id "Motorcycle". Written by hand (not @Parcelize) so that Kotlin
 * callers can reach VehicleData.CREATOR.
 */
data class VehicleData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("url")
    val url: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VehicleData> {
        override fun createFromParcel(parcel: Parcel): VehicleData {
            return VehicleData(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VehicleData?> {
            return arrayOfNulls(size)
        }
    }
}
