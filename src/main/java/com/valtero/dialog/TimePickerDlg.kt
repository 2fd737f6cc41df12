/*
 * Wraps a time picker dialog: show() opens a BaseTimePickerDialog seeded with the stored hour and
 * minute, and when a time is set the listener saves it before calling onSelectedTime, so later
 * show() or toString() calls use the last chosen time.
 */
package com.valtero.dialog

import android.content.Context
import com.valtero.base.BaseTimePickerDialog
import com.valtero.utils.DateUtils

class TimePickerDlg(
    private val context: Context,
    private var hour: Int,
    private var minute: Int,
    private val onSelectedTime:(TimePickerDlg, hour: Int, minute: Int) -> Unit
) {
    companion object {
        @JvmStatic
        fun of(context: Context, hour: Int, minute: Int, onSelectedTime: (TimePickerDlg, hour: Int, minute: Int) -> Unit): TimePickerDlg {
            return TimePickerDlg(context, hour, minute, onSelectedTime)
        }
    }

    fun show() {
        val listener = BaseTimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            hour = hourOfDay
            // The lambda parameter minute shadows the property, so the qualifier is what makes
            // this write reach the stored field.
            this@TimePickerDlg.minute = minute
            onSelectedTime(this@TimePickerDlg, hour, minute)
        }
        val dialog = BaseTimePickerDialog(context, listener, hour, minute, true)
        dialog.show()
    }

    override fun toString(): String {
        return DateUtils.formatTime(hour, minute)
    }
}
