package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the sign-up calls that need only the username.
 */
data class ReqUsername(
    @SerializedName("username")
    val username: String
)
