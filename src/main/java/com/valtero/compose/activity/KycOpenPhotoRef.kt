/*
 * Forwards each invoke's id string unchanged to KYCActivity.openPhotoManagementActivityForResult
 * as a function value.
 */
package com.valtero.compose.activity

private class KycOpenPhotoRef(
    private val activity: KYCActivity,
) : Function1<String, Unit> {
    override fun invoke(id: String) {
        activity.openPhotoManagementActivityForResult(id)
    }
}
