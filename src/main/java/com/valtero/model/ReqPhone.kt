/*
 * Wraps a single phone string under the JSON key "phone".
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqPhone(@SerializedName(value = "phone") val phone: String)
