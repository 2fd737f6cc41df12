/*
 * Pairs a username with a vehicle plate image string as one request payload.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code so instances fit in Intent extras.
 */
@Parcelize
data class ReqKYCVehiclePlate(

    @SerializedName("username")
    val username: String,

    @SerializedName("vehiclePlateImage")
    val vehiclePlateImage: String

) : Parcelable
