package com.valtero.base

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker

/**
 * The platform time picker dialog, reporting the chosen time through its own listener type.
 */
open class BaseTimePickerDialog(
    context: Context,
    listener: OnTimeSetListener,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean
) : TimePickerDialog(
    context,
    { view, h, m -> listener.onTimeSet(view, h, m) },
    hourOfDay,
    minute,
    is24HourView
) {
    fun interface OnTimeSetListener {
        fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int)
    }
}
