/*
 * Holds composable lambdas for a date picker field, a calendar icon and the picker dialog, all
 * with fixed sample arguments.
 */
package com.valtero.compose.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.runtime.Composable
import java.time.LocalDate

// Shared composable lambdas for CommonDatePicker and its previews.
internal object `ComposableSingletons$CommonDatePickerKt` {
    /**
     * Passes no selected date, isError = true and a no-op onDateSelect.
     */
    val `lambda$287277459`: @Composable () -> Unit = {
      CommonDatePicker(datepickerTitle = "วันเกิด (ระบุปี พ.ศ.)", selectedDate = null, onDateSelect = {  }, isError = true, placeHolder = "วัน/เดือน/ปีเกิด")
    }
    val `lambda$-850864352`: @Composable () -> Unit = {
      Icon(imageVector = Icons.Rounded.DateRange, contentDescription = "Calendar Icon")
    }
    /**
     * LocalDate.now() is read each time this lambda composes, and both callbacks are passed as
     * null.
     */
    val `lambda$-585930075`: @Composable () -> Unit = {
      val date = LocalDate.now()
      DatePickerDialog(selectedDate = date, onDismissRequest = null, onDateSelect = null, datepickerTitle = "วันเกิด (ระบุปี พ.ศ.)")
    }
}
