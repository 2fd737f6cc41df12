/*
 * Holds a username, a license image, an optional expiry date and a Boolean flag.
 */
package com.valtero.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * expiryDate is the only nullable field, so code that reads it must handle null.
 */
@Parcelize
data class ReqKYCDriverLicense(
    @SerializedName("username")
    val username: String,
    @SerializedName("driverLicenseImage")
    val driverLicenseImage: String,
    @SerializedName("expiryDate")
    val expiryDate: String?,
    @SerializedName("driverLicense")
    val driverLicense: Boolean
) : Parcelable
