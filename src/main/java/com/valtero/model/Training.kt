/*
 * Holds one training entry read from JSON by Gson; url, status and deliveryType are var, so they
 * can change after loading.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class Training (
    @SerializedName("id")
    val id: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("url")
    var url: String?,

    @SerializedName("status")
    var status: String,

    @SerializedName("deliveryType")
    var deliveryType: String?
)
