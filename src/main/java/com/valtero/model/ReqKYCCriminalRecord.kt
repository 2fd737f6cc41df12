/*
 * Carries a username, a list of record images and both parents' names, all non-null.
 */
package com.valtero.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReqKYCCriminalRecord(
    @SerializedName("username")
    val username: String,
    @SerializedName("criminalRecordImages")
    val criminalRecordImages: List<String>,
    @SerializedName("criminalFatherName")
    val criminalFatherName: String,
    @SerializedName("criminalMotherName")
    val criminalMotherName: String
) : Parcelable
