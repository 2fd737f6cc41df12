/*
 * Forwards each invoke, with its success callback unchanged, to KYCActivity.apiSubmitInfo, and
 * never calls that callback itself.
 */
package com.valtero.compose.activity

import com.valtero.model.BaseResponseMessage

private class KycApiSubmitInfoRef(
    private val activity: KYCActivity,
) : Function1<Function1<BaseResponseMessage<*>, Unit>, Unit> {
    override fun invoke(successCallBack: Function1<BaseResponseMessage<*>, Unit>) {
        activity.apiSubmitInfo(successCallBack)
    }
}
