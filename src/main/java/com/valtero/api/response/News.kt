package com.valtero.api.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One news or promotion item. isSeen is set locally once the item has been opened; id and isSeen
 * are fields for the Java callers.
 */
@Parcelize
data class News(
    @JvmField
    @SerializedName("id")
    val id: String,
    @JvmField
    @SerializedName("isSeen")
    var isSeen: Boolean,
    @SerializedName("heading")
    val heading: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("startDateTime")
    val startDateTime: String,
    @SerializedName("thumbnailUrl")
    val thumbnailUrl: String?
) : Parcelable
