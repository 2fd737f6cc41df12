package com.valtero.model

/**
 * Payload of a completed-mission answer; no caller reads a field of it.
 */
class ResCompleteMission
