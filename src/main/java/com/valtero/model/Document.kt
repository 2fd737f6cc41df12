/*
 * Gson-mapped document record with its type, integer status and an optional reject reason and
 * remark.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class Document(
    @SerializedName("type")
    val type: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("rejectReason")
    val rejectReason: String?,
    @SerializedName("remark")
    val remark: String?
)
