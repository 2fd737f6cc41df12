package com.valtero.eventbus

/**
 * The server lifted the driver's temporary ban; message is the push text to show.
 */
class CancelTemporaryBan(
    val message: String
)
