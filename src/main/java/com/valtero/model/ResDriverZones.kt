/*
 * Groups shift details into reserve and normal lists decoded by Gson.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ResDriverZones(
	@SerializedName("reserve")
	val reserve: List<ResShiftDetail>,
	@SerializedName("normal")
    val normal: List<ResShiftDetail>)
