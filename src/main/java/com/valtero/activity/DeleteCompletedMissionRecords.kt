/*
 * Removes the locally stored list-item and detail records of the mission currently held by the
 * activity's view model.
 */
package com.valtero.activity

import com.valtero.database.ValteroDatabase

internal suspend fun deleteCompletedMissionRecords(
    appDb: ValteroDatabase,
    activity: MissionDetailActivity
) {
    // Both deletions key on the same mission id.
    appDb.missionNewListItemDao().deleteByMissionId(activity.viewModel.missionId)
    appDb.missionDetailDao().deleteMissionById(activity.viewModel.missionId)
}
