/*
 * Pairs each training outcome with its Thai label.
 */
package com.valtero.viewmodel

enum class TrainingStatus(val status: String) {
    PASS("อบรมผ่านแล้ว"),
    RETRAIN("อบรมใหม่"),
    AWAIT_TRAINING("รอการอบรม");
}
