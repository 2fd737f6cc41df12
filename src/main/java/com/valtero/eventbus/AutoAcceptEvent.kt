/*
 * Empty marker event with no fields, so only its type carries meaning.
 */
package com.valtero.eventbus

class AutoAcceptEvent
