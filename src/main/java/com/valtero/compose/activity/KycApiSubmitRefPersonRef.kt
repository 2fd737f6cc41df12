/*
 * Forwards each invoke, with its success callback unchanged, to KYCActivity.apiSubmitRefPerson,
 * and never calls that callback itself.
 */
package com.valtero.compose.activity

import com.valtero.model.BaseResponseMessage

private class KycApiSubmitRefPersonRef(
    private val activity: KYCActivity,
) : Function1<Function1<BaseResponseMessage<*>, Unit>, Unit> {
    override fun invoke(successCallBack: Function1<BaseResponseMessage<*>, Unit>) {
        activity.apiSubmitRefPerson(successCallBack)
    }
}
