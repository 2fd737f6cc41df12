/*
 * Gson maps the JSON keys in snake_case onto nullable properties: a manual link, a phone, admin
 * and driver names and links, and a server-closing warning.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the response leaves that value null.
 */
data class ResInitialApp(
    @SerializedName("manual_url") val manualUrl: String?,
    @SerializedName("message_phone") val messagePhone: String?,
    @SerializedName("admin_line_name") val adminLineName: String?,
    @SerializedName("admin_line_url") val adminLineUrl: String?,
    @SerializedName("fb_driver_name") val fbDriverName: String?,
    @SerializedName("fb_driver_url") val fbDriverUrl: String?,
    @SerializedName("warning_close_server") val warningCloseServer:String?
)
