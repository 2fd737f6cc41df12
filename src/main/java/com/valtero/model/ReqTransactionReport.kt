/*
 * Report query with date and payment-type filters; page defaults to 0, size has no default.
 */
package com.valtero.model

data class ReqTransactionReport (
    val valteroId:String,
    val filterByDate:String,
    val paymentType:String,
    val page:Int=0,
    val size:Int
)
