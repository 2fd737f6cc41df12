/*
 * Bundles a username, a list of vehicle image strings, and descriptive fields (two colours, plate
 * number, province, registration date) into one request body.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every property is a non-null String or List, and the registration date stays as unparsed text.
 */
@Parcelize
data class ReqKYCVehicleRegistrationBook(

    @SerializedName("username")
    val username: String,

    @SerializedName("vehicleImages")
    val vehicleImages: List<String>,

    @SerializedName("brand")
    val brand: String,

    @SerializedName("color")
    val color: String,

    @SerializedName("color2")
    val color2: String,

    @SerializedName("model")
    val model: String,

    @SerializedName("plateNo")
    val plateNo: String,

    @SerializedName("plateProvince")
    val plateProvince: String,

    @SerializedName("vehicleRegistrationDate")
    val vehicleRegistrationDate: String

) : Parcelable
