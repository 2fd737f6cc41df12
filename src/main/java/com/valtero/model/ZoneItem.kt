/*
 * Parcels a sign-up zone by hand, so writeToParcel and CREATOR must keep the same field order: id,
 * desc, then the vehicle list.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * A sign-up zone (province): id is the province id as text, desc its name, vehicles the vehicle
 * types open there.
 */
data class ZoneItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("vehicles")
    val vehicles: List<VehicleItem>?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(desc)
        // writeTypedList records a null list as null, so createTypedArrayList below gives null
        // back and a missing vehicles list survives the round trip.
        dest.writeTypedList(vehicles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneItem> = object : Parcelable.Creator<ZoneItem> {
            override fun createFromParcel(parcel: Parcel): ZoneItem {
                // The !! holds because id and desc are non-null properties, so writeToParcel never
                // writes null for them.
                return ZoneItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createTypedArrayList(parcelableCreator<VehicleItem>())
                )
            }

            override fun newArray(size: Int): Array<ZoneItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
