package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Sum of unread chat messages over all the driver's rooms.
 */
data class ResChatUnread(
    @SerializedName("sumUnreadCount")
    val sumUnreadCount: Int
)
