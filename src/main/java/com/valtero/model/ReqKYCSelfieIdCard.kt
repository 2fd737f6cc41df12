/*
 * Carries a username and a selfie-with-ID-card image string as one request payload.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Gson sends each property under its annotated key.
 */
@Parcelize
data class ReqKYCSelfieIdCard(

    @SerializedName("username")
    val username: String,

    @SerializedName("selfieIdCardImage")
    val selfieIdCardImage: String

) : Parcelable
