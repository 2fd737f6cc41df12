/*
 * Forwards a task and a points index from a function-typed callback to the activity's
 * arrive-or-call handling, without any processing.
 */
package com.valtero.activity

import com.valtero.model.Task

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.onClickArriveOrCall].
 */
internal class ArriveOrCallClickHandler(
    private val activity: MissionDetailActivity,
) : (Task, Int) -> Unit {
    override fun invoke(task: Task, pointsIndex: Int): Unit {
        activity.onClickArriveOrCall(task, pointsIndex)
    }
}
