/*
 * Holds one QR code's tracking record, which Gson maps from JSON through the serialized names, and
 * lets it pass between Android components as a Parcelable. The Parcel constructor reads fields in
 * the same order writeToParcel writes them: status, qrCode, description, then updatedDatetime.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class QrCodeTracking(
        @SerializedName("status")
        var status: Int,
        @SerializedName("qrCode")
        val qrCode: String,
        @SerializedName("description")
        val description: String?,
        @SerializedName("updatedDatetime")
        var updatedDatetime: LocalDateTime?
) : Parcelable {
    /**
     * qrCode is non-null, so a null string in its slot throws through !!. The timestamp travels by
     * Java serialization and may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readSerializable() as LocalDateTime?)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(qrCode)
        parcel.writeString(description)
        parcel.writeSerializable(updatedDatetime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QrCodeTracking> {
            override fun createFromParcel(parcel: Parcel): QrCodeTracking {
                return QrCodeTracking(parcel)
            }

            override fun newArray(size: Int): Array<QrCodeTracking?> {
                return arrayOfNulls(size)
            }
        }
    }
}
