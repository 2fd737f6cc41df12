/*
 * Lets callers trigger the activity's job QR code handling through a plain function type that
 * takes a task.
 */
package com.valtero.activity

import com.valtero.model.Task

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.onJobQrCode].
 */
internal class JobQrCodeHandler(
    private val activity: MissionDetailActivity,
) : (Task) -> Unit {
    override fun invoke(task: Task): Unit {
        activity.onJobQrCode(task)
    }
}
