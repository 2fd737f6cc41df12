/*
 * Data event carrying one integer count; equality compares just that count.
 */
package com.valtero.eventbus

data class ChatBadgeEvent(
    val count: Int
)
