/*
 * Gson model pairing a timestamp with a day count read from key "no".
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class ResZoneInitial(
    @SerializedName("time")
    val time: LocalDateTime,
    @SerializedName("no")
    val days: Int
)
