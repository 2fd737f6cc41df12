/*
 * An empty marker event whose type alone is the message.
 */
package com.valtero.eventbus;

public class CloseAppEvent {
}
