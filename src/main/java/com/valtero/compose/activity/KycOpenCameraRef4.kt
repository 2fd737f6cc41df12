/*
 * Same forwarding as KycOpenCameraRef: each DocumentType goes unchanged to
 * KYCActivity.openCameraActivityForResult.
 */
package com.valtero.compose.activity

import com.valtero.utils.DocumentType

private class KycOpenCameraRef4(
    private val activity: KYCActivity,
) : Function1<DocumentType, Unit> {
    override fun invoke(document: DocumentType) {
        activity.openCameraActivityForResult(document)
    }
}
