/*
 * Generic wrapper that tags an item of any type T with a NotificationType.
 */
package com.valtero.eventbus

class NotificationEvent<T> (
    val type: NotificationType,
    val item: T
)
