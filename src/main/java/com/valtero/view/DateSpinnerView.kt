/*
 * Keeps one LocalDate as the state. Every path that changes it (the picker callbacks, init and the
 * min and max setters) clamps it to the range and then calls show to push it back into the three
 * pickers. Only a picker change reaches the listener.
 */
package com.valtero.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtero.databinding.ViewDateSpinnerBinding
import java.time.LocalDate
import java.time.YearMonth

/**
 * Day, month and year spinners. Months are 1 to 12, and the days follow the chosen month and
 * year. Every change is reported through OnDateChangedListener, clamped to the min and max dates.
 */
class DateSpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnDateChangedListener {
        fun onDateChanged(mYear: Int, mMonth: Int, mDay: Int)
    }

    private val binding = ViewDateSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: OnDateChangedListener? = null
    private var minDate: LocalDate = LocalDate.of(1900, 1, 1)
    private var maxDate: LocalDate = LocalDate.of(2100, 12, 31)
    private var date: LocalDate = LocalDate.now()

    init {
        // Each picker supplies only its own field; the other two come from the current date.
        binding.dayPicker.setOnValueChangedListener { _, _, day -> update(date.year, date.monthValue, day) }
        binding.monthPicker.setOnValueChangedListener { _, _, month -> update(date.year, month, date.dayOfMonth) }
        binding.yearPicker.setOnValueChangedListener { _, _, year -> update(year, date.monthValue, date.dayOfMonth) }
        binding.monthPicker.minValue = 1
        binding.monthPicker.maxValue = 12
        show()
    }

    /**
     * Sets the date and the listener without calling the listener.
     */
    fun init(date: LocalDate, listener: OnDateChangedListener) {
        this.listener = listener
        this.date = clamp(date)
        show()
    }

    fun setMinDate(minDate: LocalDate) {
        this.minDate = minDate
        date = clamp(date)
        show()
    }

    fun setMaxDate(maxDate: LocalDate) {
        this.maxDate = maxDate
        date = clamp(date)
        show()
    }

    private fun update(year: Int, month: Int, day: Int) {
        // The day is cut to the new month's length first, since LocalDate.of throws on a day past
        // it: 31 January moved to February 2023 becomes 28 February.
        val lastDay = YearMonth.of(year, month).lengthOfMonth()
        date = clamp(LocalDate.of(year, month, day.coerceAtMost(lastDay)))
        // The pickers are redrawn before the listener hears, so they already show the clamped
        // date.
        show()
        listener?.onDateChanged(date.year, date.monthValue, date.dayOfMonth)
    }

    private fun clamp(value: LocalDate): LocalDate = when {
        value.isBefore(minDate) -> minDate
        value.isAfter(maxDate) -> maxDate
        else -> value
    }

    private fun show() {
        // The year range follows minDate and maxDate, and the day range is rebuilt for the shown
        // month, each set before its value so the value fits the range.
        binding.yearPicker.minValue = minDate.year
        binding.yearPicker.maxValue = maxDate.year
        binding.yearPicker.value = date.year
        binding.monthPicker.value = date.monthValue
        binding.dayPicker.minValue = 1
        binding.dayPicker.maxValue = YearMonth.from(date).lengthOfMonth()
        binding.dayPicker.value = date.dayOfMonth
    }
}
