package com.valtero.compose.activity

private class KycOpenPhotoRef2(
    private val activity: KYCActivity,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Passes the String through unchanged, with no check for empty values.
        activity.openPhotoManagementActivityForResult(p1)
    }
}
