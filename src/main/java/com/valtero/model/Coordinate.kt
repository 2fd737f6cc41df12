/*
 * Represents a polygon as an exterior ring of Location points plus zero or more inner rings
 * (holes), and carries it across Android Parcels. writeToParcel writes each list's size before its
 * points, and createFromParcel reads in the same order, using those sizes to know how many
 * Location records to rebuild. Location's own CREATOR and writeToParcel handle each point.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable

data class Coordinate(val exterior: List<Location>, val holes: List<List<Location>>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coordinate> = object : Parcelable.Creator<Coordinate> {
            override fun createFromParcel(parcel: Parcel): Coordinate {
                // Reads must mirror writeToParcel exactly: for 4 exterior points and one 3-point
                // hole the parcel holds 4, four Locations, 1, 3, three Locations.
                val exteriorSize = parcel.readInt()
                val exterior: MutableList<Location> = ArrayList<Location>(exteriorSize)
                for (i in 0 until exteriorSize) {
                    exterior += ((Location.CREATOR.createFromParcel(parcel)))
                }
                // The hole count follows the last exterior point, so every exterior Location must
                // be read before it.
                val holesSize = parcel.readInt()
                val parcelHoles: MutableList<MutableList<Location>> = ArrayList(holesSize)
                for (i in 0 until holesSize) {
                    // Each hole carries its own point count, which lets holes differ in length and
                    // still be read back correctly.
                    val holeSize = parcel.readInt()
                    val listHole: MutableList<Location> = ArrayList(holeSize)
                    for (n in 0 until holeSize) {
                        listHole += ((Location.CREATOR.createFromParcel(
                            parcel
                        )))
                    }
                    parcelHoles += listHole
                }
                return Coordinate(exterior, parcelHoles)
            }

            override fun newArray(size: Int): Array<Coordinate?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = run {
        dest.writeInt(exterior.size)
        for (location in exterior) {
            location.writeToParcel(dest, flags)
        }
        // Writing zero here yields a Coordinate with an empty holes list on read.
        dest.writeInt(holes.size)
        for (hole in holes) {
            dest.writeInt(hole.size)
            for (location in hole) {
                location.writeToParcel(dest, flags)
            }
        }
    }
}
