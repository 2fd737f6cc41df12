/*
 * Detail row in the driver info list, with an optional second line, icon, button text and click
 * callback, typed as DriverInfoType.DETAIL.
 */
package com.valtero.model

import com.valtero.utils.DriverInfoType

data class DriverInfoDetailItem(
    val title: String,
    val detail: String,
    var detail2: String? = null,
    var icon: Int = 0,
    var textButton: String? = null,
    var showLine: Boolean = true,
    override val type: Int = DriverInfoType.DETAIL.ordinal,
    val onClick: (() -> Unit)? = null,
) : DriverInfoBaseItem()
