/*
 * Event that carries a single jobId string and no other data.
 */
package com.valtero.eventbus

class CancelJobEvent(val jobId: String)
