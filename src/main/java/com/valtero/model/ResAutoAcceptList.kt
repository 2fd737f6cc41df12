package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Auto-accept rounds: those the driver has reserved and those still open. info is HTML.
 */
data class ResAutoAcceptList(
    @SerializedName("reserved")
    val reserved: List<ResAutoAcceptItem>,
    @SerializedName("available")
    val available: List<ResAutoAcceptItem>,
    @SerializedName("info")
    val info: String?
)
