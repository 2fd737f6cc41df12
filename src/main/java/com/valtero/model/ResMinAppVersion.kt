/*
 * Gson maps the JSON field responseDesc onto the property named version.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ResMinAppVersion(
    @SerializedName("responseCode") val responseCode: String?,
    @SerializedName("responseDesc") val version: String?
)
