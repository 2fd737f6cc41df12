/*
 * Gson body that links a valteroId and username to a PromptPay id.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * promptPayId is the only nullable field.
 */
data class ReqUpdatePromptPay (
    @SerializedName("valteroId")
    val valteroId: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("promptPayId")
    val promptPayId: String?,
)
