/*
 * Parcelable id/description pair that MissionHistory uses for delivery, vehicle and job options;
 * only id may be null.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class OptionData(
    @SerializedName("id")
    val id: String?,
    @SerializedName("desc")
    val desc: String,
):Parcelable {
}
