/*
 * Exposes the activity's completed-point click handling as a function taking a mission detail and
 * an index, passing both straight through.
 */
package com.valtero.activity

import com.valtero.model.MissionDetail

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.onClickCompletedPoint].
 */
internal class CompletedPointClickHandler(
    private val activity: MissionDetailActivity,
) : (MissionDetail, Int) -> Unit {
    override fun invoke(missionDetail: MissionDetail, index: Int): Unit {
        activity.onClickCompletedPoint(missionDetail, index)
    }
}
