/*
 * Carries a list of Coordinate values through an Android Parcel: writeToParcel writes the size and
 * then each coordinate, and the Parcel constructor reads them back in that order.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable

data class Area(val coordinates: List<Coordinate>) : Parcelable {

    // Reads the count written by writeToParcel, then each coordinate in order
    constructor(parcel: Parcel) : this(List(parcel.readInt()) { Coordinate.CREATOR.createFromParcel(parcel) })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reading constructor knows how many coordinates follow; an
        // empty list writes only 0.
        parcel.writeInt(coordinates.size)
        coordinates.forEach { item -> item.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Area> {
        override fun createFromParcel(parcel: Parcel): Area {
            return Area(parcel)
        }

        override fun newArray(size: Int): Array<Area?> {
            return arrayOfNulls(size)
        }
    }
}
