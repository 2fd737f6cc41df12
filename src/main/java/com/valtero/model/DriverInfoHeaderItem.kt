/*
 * Header row in the driver info list, carrying an ID, name and vip value, typed as
 * DriverInfoType.HEADER.
 */
package com.valtero.model

import com.valtero.utils.DriverInfoType

data class DriverInfoHeaderItem(
    val valteroId: String,
    val valteroName: String,
    val vip: Int,
    override val type: Int = DriverInfoType.HEADER.ordinal
) : DriverInfoBaseItem()
