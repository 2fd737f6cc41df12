/*
 * Groups a username with four vehicle image strings, one per side, into a single request body for
 * Gson and Parcel.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Keys are pinned by annotation, so renaming properties leaves the JSON unchanged.
 */
@Parcelize
data class ReqKYCVehicle(
    @SerializedName("username")
    val username: String,

    @SerializedName("vehicleFront")
    val vehicleFront: String,

    @SerializedName("vehicleBack")
    val vehicleBack: String,

    @SerializedName("vehicleLeft")
    val vehicleLeft: String,

    @SerializedName("vehicleRight")
    val vehicleRight: String

) : Parcelable
