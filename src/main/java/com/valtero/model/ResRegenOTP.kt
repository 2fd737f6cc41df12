/*
 * Gson fills the nullable refCode from the matching JSON key.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ResRegenOTP(
    @SerializedName("refCode") val refCode: String?
)
