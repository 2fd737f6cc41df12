package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Uses snake_case keys, unlike ReqUpdateSettingV2, which sends camelCase valteroId.
 */
data class ReqUpdateSetting (
 @SerializedName("valtero_id")
 val valteroId: String,
 @SerializedName("hi_status")
 val hiStatus: Int
)
