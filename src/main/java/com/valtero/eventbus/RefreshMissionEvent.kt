/*
 * Marker event without fields; only its class tells it apart from other events.
 */
package com.valtero.eventbus

class RefreshMissionEvent
