/*
 * Three Boolean flags, food, parcel and box.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Each flag is serialized under a JSON key equal to its name.
 */
data class RequireAttribute (
    @SerializedName("food")
    val food: Boolean,
    @SerializedName("parcel")
    val parcel: Boolean,
    @SerializedName("box")
    val box: Boolean
)
