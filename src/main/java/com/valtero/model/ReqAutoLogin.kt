/*
 * Carries the auto-login request fields, which Gson serializes under the given names, and can be
 * parceled between Android components. writeToParcel and the Parcel constructor share a fixed
 * order of six strings, so adding or reordering a property means changing both together. The simId
 * property goes out under the JSON key simcardId.
 */
package com.valtero.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReqAutoLogin(
        @SerializedName("valteroId")
        val valteroId: String,
        @SerializedName("tokenNo")
        val tokenNo: String?,
        @SerializedName("oneSignalId")
        val oneSignalId: String?,
        @SerializedName("fcmToken")
        val fcmToken: String?,
        @SerializedName("appVersion")
        val appVersion: String?,
        @SerializedName("simcardId")
        val simId: String
) : Parcelable {
    /**
     * Must mirror writeToParcel: valteroId first, simId last. Both are non-null, so a null in
     * either slot throws through !!, while the four middle strings may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!)

    /**
     * Nulls are written too, so the reader always consumes exactly six string slots in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(valteroId)
        parcel.writeString(tokenNo)
        parcel.writeString(oneSignalId)
        parcel.writeString(fcmToken)
        parcel.writeString(appVersion)
        parcel.writeString(simId)
    }

    /**
     * Zero declares no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReqAutoLogin> {
            override fun createFromParcel(parcel: Parcel): ReqAutoLogin {
                return ReqAutoLogin(parcel)
            }

            override fun newArray(size: Int): Array<ReqAutoLogin?> {
                return arrayOfNulls(size)
            }
        }
    }
}
