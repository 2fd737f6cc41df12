/*
 * Marker event with no fields, so any two instances carry identical information.
 */
package com.valtero.eventbus

class ChatUnreadEvent
