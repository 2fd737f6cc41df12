/*
 * Bundles three ids, a nullable reason and a version that defaults to 2.
 */
package com.valtero.model

data class ReqReserveMission(
    private val id: String,
    private val valteroId: String,
    private val missionId: String,
    private val reason: String?,
    private val version: Int = 2,
)
