/*
 * Wraps the user settings list read from the JSON "settings" key.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ResSetting(
    @SerializedName("settings")
    val settings: List<UserSetting>
)
