/*
 * Pairs a user string with a role string, which Gson maps to same-named keys.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqChatUnread(
    @SerializedName("user")
    val user: String,

    @SerializedName("role")
    val role: String
)
