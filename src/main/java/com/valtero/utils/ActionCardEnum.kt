package com.valtero.utils

/**
 * The state an action card shows for a document or training step.
 */
enum class ActionCardEnum {
    PASS,
    PASS_WAITING_SEND,
    FAIL,
    SEND,
    SENT,
    SKIP,
    OPTIONAL_SEND
}
