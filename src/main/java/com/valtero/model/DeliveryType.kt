/*
 * Holds a delivery option mapped by Gson from JSON and passed between Android components as a
 * Parcel.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DeliveryType(
    @SerializedName("id")
    val id: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("provinceId")
    val regisId: Long,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryType> = object : Parcelable.Creator<DeliveryType> {
            override fun createFromParcel(parcel: Parcel): DeliveryType {
                // Arguments are read in the order writeToParcel writes them (id, desc, regisId),
                // and a null string written for id or desc reads back as null.
                return DeliveryType(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<DeliveryType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(desc)
        dest.writeLong(regisId)
    }

}
