/*
 * Behaves exactly like KycApiSubmitRefPersonRef, passing its success callback unchanged to the
 * same method, KYCActivity.apiSubmitRefPerson.
 */
package com.valtero.compose.activity

import com.valtero.model.BaseResponseMessage

private class KycApiSubmitRefPersonRef2(
    private val activity: KYCActivity,
) : Function1<Function1<BaseResponseMessage<*>, Unit>, Unit> {
    override fun invoke(successCallBack: Function1<BaseResponseMessage<*>, Unit>) {
        activity.apiSubmitRefPerson(successCallBack)
    }
}
