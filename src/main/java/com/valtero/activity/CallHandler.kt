package com.valtero.activity

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.onCall].
 */
internal class CallHandler(
    private val activity: MissionDetailActivity,
) : (String) -> Unit {
    /**
     * The phone string is forwarded unchanged, with no empty check here.
     */
    override fun invoke(phone: String): Unit {
        activity.onCall(phone)
    }
}
