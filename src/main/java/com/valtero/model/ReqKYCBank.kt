/*
 * Bundles a username, a bank book image, a bank name and an account number as strings.
 */
package com.valtero.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class ReqKYCBank(
    @SerializedName("username")
    val username: String,
    @SerializedName("bookBankImage")
    val bookBankImage: String,
    @SerializedName("bankName")
    val bankName: String,
    @SerializedName("bankAccountNumber")
    val bankAccountNumber: String
) : Parcelable
