/*
 * Holds a mission rating: ids, an integer score and a remark.
 */
package com.valtero.model

data class ReqRatingMission(
    val valteroId: String,
    val missionId: String,
    val score: Int,
    val remark: String
)
