/*
 * Decorates calendar days by weekday: the library asks shouldDecorate for each day and applies
 * decorate to those that pass.
 */
package com.valtero.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Calendar

/**
 * Gives Saturdays and Sundays a light background.
 */
class HighlightWeekendsDecorator : DayViewDecorator {

    /**
     * One Calendar is reused: copyTo overwrites its date on each call before the weekday is read.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Built once and shared by every weekend cell.
     */
    private val highlightDrawable = ColorDrawable(Color.parseColor("#228BC34A"))

    override fun shouldDecorate(day: CalendarDay): Boolean {
        day.copyTo(calendar)
        val weekDay = calendar.get(Calendar.DAY_OF_WEEK)
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY
    }

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(highlightDrawable)
    }
}
