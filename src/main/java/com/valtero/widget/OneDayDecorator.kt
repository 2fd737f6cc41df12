/*
 * Picks out a single day on the month calendar, compared by value with each day the library
 * offers.
 */
package com.valtero.widget

import android.graphics.Typeface
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Shows today's number bold and larger.
 */
class OneDayDecorator : DayViewDecorator {

    /**
     * Taken once at construction, so a decorator kept past midnight still marks the earlier day.
     */
    private val date: CalendarDay = CalendarDay.today()

    override fun shouldDecorate(day: CalendarDay): Boolean = day == date

    override fun decorate(view: DayViewFacade) {
        view.addSpan(StyleSpan(Typeface.BOLD))
        view.addSpan(RelativeSizeSpan(1.4f))
    }
}
