/*
 * Gson model holding a single unread count read from "count".
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class NewsUnreadItem(
    @SerializedName("count")
    val count: Int,
) {
}
