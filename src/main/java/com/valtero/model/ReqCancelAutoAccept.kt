/*
 * Gson-mapped request carrying a valteroId, a force flag and two ids that default to 0 when the
 * caller omits them.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqCancelAutoAccept(
        @SerializedName("valteroId")
        val valteroId: String,
        @SerializedName("acId")
        val acId: Int = 0,
        @SerializedName("autoAcceptId")
        val autoAcceptId: Int = 0,
        @SerializedName("force")
        val force: Boolean
)
