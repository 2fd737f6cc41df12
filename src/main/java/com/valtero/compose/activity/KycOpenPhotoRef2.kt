/*
 * Same forwarding as KycOpenPhotoRef: each id goes unchanged to
 * KYCActivity.openPhotoManagementActivityForResult.
 */
package com.valtero.compose.activity

private class KycOpenPhotoRef2(
    private val activity: KYCActivity,
) : Function1<String, Unit> {
    override fun invoke(id: String) {
        activity.openPhotoManagementActivityForResult(id)
    }
}
