/*
 * Sign-up data with the terms text and zone list, made Parcelable by hand. writeToParcel writes
 * the text, the zone count, then each zone, and createFromParcel must read them back in that same
 * order.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ResSignUpInitial (
    @SerializedName("info")
    val info: String, // 利用規約

    @SerializedName("zones")
    val zones: List<ZoneItem> // ゾーン一覧
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(info)
        // The count tells the reader how many zone records follow.
        dest.writeInt(zones.size)
        zones.forEach{
            it.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<ResSignUpInitial> {
        // Parcel からレシーバーを復元する（unmarshal）
        override fun createFromParcel(parcel: Parcel): ResSignUpInitial {
            // The non-null assertion throws if the parcel holds a null string here.
            val info = parcel.readString()!!
            val size = parcel.readInt()
            val zones = ArrayList<ZoneItem>(size)
            for (i in 0 until size) {
                zones.add(ZoneItem.CREATOR.createFromParcel(parcel))
            }
            return ResSignUpInitial(info, zones)
        }

        override fun newArray(size: Int): Array<ResSignUpInitial?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResSignUpInitial> = Creator()
    }
}
