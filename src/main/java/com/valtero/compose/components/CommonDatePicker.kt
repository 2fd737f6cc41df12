/*
 * Shows a read-only date field that opens a spinner dialog for choosing a date and reports the
 * chosen date to the caller. The field's focus drives the dialog: gaining focus sets openDialog to
 * true, and the dialog's cancel or OK handlers clear focus, which sets it back to false and
 * removes the dialog. Inside the dialog, a wrapped DateSpinnerView reports each change through a
 * listener that rewrites a remembered day/month/year string. On OK that string is turned back into
 * a LocalDate. checkDigit pads the day and month to two digits.
 */
package com.valtero.compose.components

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import com.valtero.R
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.primaryUiColor
import com.valtero.utils.extensions.toLocalDate
import com.valtero.utils.extensions.toThaiDayMonthYearFormat
import com.valtero.view.DateSpinnerView
import java.time.LocalDate

/**
 * Only date is displayed in the field, and the dialog starts at selectedDate. The default for
 * selectedDate is evaluated on each recomposition, so it is today unless the caller passes a
 * value.
 */
@Composable
fun CommonDatePicker(
    modifier: Modifier = Modifier,
    label: String? = null,
    date: LocalDate?,
    onDatePicked: (LocalDate) -> Unit,
    selectedDate: LocalDate = LocalDate.now(),
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    isRequired: Boolean = false,
    isError: Boolean = false,
    errorText: String = "โปรดระบุวันที่",
    enabled: Boolean = true
) {
    // This flag is driven only by the focus callback below. Nothing else sets it, so the dialog
    // closes only when focus is lost or cleared.
    var openDialog by remember { mutableStateOf(false) }
    // Clearing focus through this manager is what closes the dialog, because it fires
    // onFocusChanged with isFocused false.
    val focusManager = LocalFocusManager.current
    Column {
        // The label and its required marker are skipped when the label is null or empty, so
        // isRequired alone shows no asterisk.
        if (!label.isNullOrEmpty()) {
            Text(buildAnnotatedString {
                append(label)
                if (isRequired) {
                    withStyle(SpanStyle(Color.Red)) {
                        append('*')
                    }
                }
            }, style = MaterialTheme.typography.body1)
        }
        // The field is read-only and ignores edits. A null date shows an empty string, which lets
        // the placeholder appear.
        CustomTextField(text = date?.toThaiDayMonthYearFormat() ?: "",
            modifier = modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Following focus means that tapping the field opens the dialog, and clearing
                    // focus in either dialog handler closes it.
                    openDialog = it.isFocused
                },
            onValueChange = {},
            enabled = enabled,
            readOnly = true,
            singleLine = true,
            placeholder = {
                if (!placeholder.isNullOrEmpty()) {
                    Text(text = placeholder)
                }
            }, trailingIcon = {
            }, isError = isError
        )
        // Supporting text is drawn before the error text, so when both are present the error
        // appears beneath it.
        if (!supportingText.isNullOrEmpty()) {
            Text(
                text = supportingText,
                style = MaterialTheme.typography.body2,
                color = Color.Gray,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
        if (isError) {
            Text(
                text = errorText,
                style = MaterialTheme.typography.body2,
                color = Color.Red,
                modifier = Modifier.padding(start = 8.dp)
            )
        }
        // Because the dialog leaves composition when it closes, its remembered text is rebuilt
        // from selectedDate each time it reopens.
        if (openDialog) {
            DatePickerDialog(
                date = selectedDate,
                minDate = minDate,
                maxDate = maxDate,
                title = label,
                onCancel = {
                    focusManager.clearFocus()
                },
                onDatePicked = {
                    onDatePicked(it)
                    focusManager.clearFocus()
                }
            )
        }
    }
}

/**
 * Builds the modal picker. The header shows the title, the spinner edits the date, and the cancel
 * and OK buttons call back to the caller without closing the dialog themselves.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
private fun DatePickerDialog(
    date: LocalDate, minDate: LocalDate?, maxDate: LocalDate?, title: String? = null,
    onCancel: () -> Unit = {}, onDatePicked: (LocalDate) -> Unit = {}
) {
    val context = LocalContext.current
    // Seeded once from date in day/month/year form, with the day and month padded. For example, 5
    // March 2024 gives 05/03/2024.
    var selectedText by remember {
        mutableStateOf(
            "${checkDigit(date.dayOfMonth)}/${
                checkDigit(
                    date.monthValue
                )
            }/${date.year}"
        )
    }
    // The spinner pushes each change here. Writing selectedText means OK returns the last date
    // shown, not the starting date.
    val onDateChangedListener = object : DateSpinnerView.OnDateChangedListener {
        override fun onDateChanged(mYear: Int, mMonth: Int, mDay: Int) {
            // Uses the same padded layout as the seed. For example, day 9, month 11, year 2023
            // gives 09/11/2023.
            selectedText = "${checkDigit(mDay)}/${checkDigit(mMonth)}/$mYear"
        }
    }

    // The empty dismiss handler means back presses and taps outside the dialog do nothing. The
    // dialog can only be left through the two buttons.
    Dialog(onDismissRequest = {}) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colors.surface
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .background(MaterialTheme.colors.primary),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // When no title is given, a fixed default heading is used.
                    Text(
                        text = if (!title.isNullOrEmpty()) title else "เลือกวันที่",
                        style = MaterialTheme.typography.h3,
                        color = Color.White,
                        modifier = Modifier.padding(start = 24.dp),
                    )
                }
                // The factory builds the platform view, and update applies the starting date, the
                // listener and any bounds to it.
                AndroidView(
                    factory = {
                        DateSpinnerView(context)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    update = { spinner ->
                        spinner.init(date, onDateChangedListener)
                        if (minDate != null) {
                            // Bounds are applied only when given. A null minDate or maxDate leaves
                            // that side of the spinner unbounded.
                            spinner.setMinDate(minDate)
                        }
                        if (maxDate != null) {
                            spinner.setMaxDate(maxDate)
                        }
                    },
                )
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                )
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(end = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    // Cancel only calls onCancel, so no date is reported.
                    val cancelText = stringResource(R.string.confirm_cancel)

                    val cancelLabel = AnnotatedString(cancelText, SpanStyle(color = Color.LightGray))
                    ClickableText(
                        text = cancelLabel,
                        style = MaterialTheme.typography.h4,
                        onClick = { offset ->
                            onCancel()
                        }
                    )

                    Spacer(Modifier.width(24.dp))

                    val okText = stringResource(R.string.OK)

                    val okLabel =
                        AnnotatedString(okText, SpanStyle(color = primaryUiColor()))
                    // OK parses the current text with toLocalDate and passes the result to
                    // onDatePicked. The caller then clears focus, which closes the dialog.
                    ClickableText(
                        text = okLabel,
                        style = MaterialTheme.typography.h4,
                        onClick = { offset ->
                            onDatePicked(selectedText.toLocalDate())
                        }
                    )
                }
            }
        }
    }
}


/**
 * Left-pads values up to 9 with a zero so that day and month always have two digits. For example,
 * 7 gives 07 and 12 gives 12.
 */
private fun checkDigit(number: Int): String {
    return if (number <= 9) {
        "0$number"
    } else number.toString()
}

@RequiresApi(Build.VERSION_CODES.O)
@Preview
@Composable
private fun Preview() {
    // Previews the field with a required label and today's date.
    AppTheme {
        CommonDatePicker(
            label = "วันเกิด",
            isRequired = true,
            date = LocalDate.now(),
            onDatePicked = {

            },
        )
    }
}

@RequiresApi(Build.VERSION_CODES.O)
@Preview
@Composable
private fun Preview2() {
    // Previews the field with a placeholder, supporting text and the error state all shown
    // together.
    AppTheme {
        CommonDatePicker(
            label = "วันเกิด",
            isRequired = true,
            placeholder = "วัน/เดือน/ปี",
            supportingText = "รูปแบบ วันเดือนปี",
            isError = true,
            errorText = "โปรดระบุวันที่",
            date = LocalDate.now(),
            onDatePicked = {

            },
        )
    }
}
