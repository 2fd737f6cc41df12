/*
 * Pairs each evidence document status with an integer code from 0 to 4.
 */
package com.valtero.utils

enum class EvidenceDocumentStatus(val status: Int) {
    IN_COMPLETED(0)
    , COMPLETED (1)
    , SENT (2)
    , WAITING(3)
    , WAITING_DRIVER_SEND(4)
}
