/*
 * Holds the status of a training item with its display text; getByName matches names exactly and
 * falls back to NEW.
 */
package com.valtero.compose.activity

enum class TrainingItemStatus(val action : String) {
    PASS("ผ่าน"),
    SKIP("เริ่มอบรม"),
    RETRY("ไม่ผ่าน ทำใหม่"),
    CLOSE("ยังไม่เปิดแบบทดสอบ"),
    NEW("เริ่มอบรม");
    companion object {
        fun getByName(name: String): TrainingItemStatus {
            val pre = values().find { it.name == name }
            return pre ?: NEW
        }
    }

}
