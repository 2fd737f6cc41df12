/*
 * Wraps a list of doubles so that it can be sent in a Parcel as a double array.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable

data class Location(val values: List<Double>) : Parcelable {
    /**
     * If the parcel holds no array, values becomes an empty list rather than null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createDoubleArray()?.toMutableList() ?: listOf()
    ) {
    }

    // Written as the element count followed by each value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The list order is kept, so each index keeps its value after the round trip.
        parcel.writeDoubleArray(values.toDoubleArray())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
