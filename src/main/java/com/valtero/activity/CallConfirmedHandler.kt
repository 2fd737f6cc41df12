/*
 * Wraps the activity as a single-argument function so a caller can report a confirmed call with
 * its mission detail.
 */
package com.valtero.activity

import com.valtero.model.MissionDetail

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.onCallConfirmed].
 */
internal class CallConfirmedHandler(
    private val activity: MissionDetailActivity,
) : (MissionDetail) -> Unit {
    override fun invoke(missionDetail: MissionDetail): Unit {
        activity.onCallConfirmed(missionDetail)
    }
}
