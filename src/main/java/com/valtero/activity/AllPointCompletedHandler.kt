package com.valtero.activity

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.onAllPointCompleted].
 */
internal class AllPointCompletedHandler(
    private val activity: MissionDetailActivity,
) : () -> Unit {
    /**
     * Holds a strong reference to the activity while this handler is reachable.
     */
    override fun invoke(): Unit {
        activity.onAllPointCompleted()
    }
}
