/*
 * Adapts a two-argument function type so a caller can pass a mission detail and an index, which
 * are forwarded unchanged to the activity.
 */
package com.valtero.activity

import com.valtero.model.MissionDetail

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.onClickAddPhoto].
 */
internal class AddPhotoClickHandler(
    private val activity: MissionDetailActivity,
) : (MissionDetail, Int) -> Unit {
    override fun invoke(missionDetail: MissionDetail, index: Int): Unit {
        activity.onClickAddPhoto(missionDetail, index)
    }
}
