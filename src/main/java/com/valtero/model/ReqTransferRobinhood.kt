/*
 * Gson writes valtero_id as a JSON string and transfer as a JSON boolean.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqTransferRobinhood(
    @SerializedName("valtero_id")
    val valteroId: String,
    @SerializedName("transfer")
    val transfer: Boolean
)
