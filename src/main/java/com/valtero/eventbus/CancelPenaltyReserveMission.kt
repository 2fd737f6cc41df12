/*
 * Marker class with no fields; subscribers can react only to its type.
 */
package com.valtero.eventbus

class CancelPenaltyReserveMission
