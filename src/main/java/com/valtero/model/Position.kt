/*
 * Parcelable wrapper around a Gson-read "values" list of doubles; its length is never checked.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Position(
    @SerializedName("values")
    val values:List<Double>,
): Parcelable {

}
