/*
 * Pairs a valteroId with an auto-transfer minimum, and both properties are private.
 */
package com.valtero.model

data class ReqAutoTransfer(private val valteroId: String, private val autoTransferMin: Int)
