/*
 * Wraps the activity so a payment card click can be reported as a function call carrying the
 * mission detail.
 */
package com.valtero.activity

import com.valtero.model.MissionDetail

/**
 * Handler yang meneruskan pemanggilan ke [activity].[MissionDetailActivity.onClickPaymentCard].
 */
internal class PaymentCardClickHandler(
    private val activity: MissionDetailActivity,
) : (MissionDetail) -> Unit {
    override fun invoke(missionDetail: MissionDetail): Unit {
        activity.onClickPaymentCard(missionDetail)
    }
}
