/*
 * Forwards each invoke, with its DocumentType unchanged, to
 * KYCActivity.openCameraActivityForResult as a one-argument function.
 */
package com.valtero.compose.activity

import com.valtero.utils.DocumentType

private class KycOpenCameraRef(
    private val activity: KYCActivity,
) : Function1<DocumentType, Unit> {
    override fun invoke(document: DocumentType) {
        activity.openCameraActivityForResult(document)
    }
}
