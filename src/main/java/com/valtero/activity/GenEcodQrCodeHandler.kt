/*
 * Turns the activity's QR code generation request into a function taking a task, forwarding the
 * task unchanged.
 */
package com.valtero.activity

import com.valtero.model.Task

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.apiGenEcodQrCode].
 */
internal class GenEcodQrCodeHandler(
    private val activity: MissionDetailActivity,
) : (Task) -> Unit {
    override fun invoke(task: Task): Unit {
        activity.apiGenEcodQrCode(task)
    }
}
