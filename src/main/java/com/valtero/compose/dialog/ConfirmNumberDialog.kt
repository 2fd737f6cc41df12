/*
 * Shows a modal dialog asking the user to retype a displayed number, then reports success or shows
 * an error. ConfirmNumberDialog owns the error flag and compares each entry from PinTextField with
 * the target number. ContentDialog only draws the title, the zero-padded number, the input field
 * and the optional error text.
 */
package com.valtero.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.valtero.R
import com.valtero.compose.components.PinTextField
import com.valtero.compose.theme.AppTheme

@Composable
fun ConfirmNumberDialog(
    number: Int,
    digits: Int,
    title: String,
    onComplete: () -> Unit,
    onDismiss: () -> Unit,
    show: Boolean
) {
    // Returning before remember drops the error state whenever the dialog hides, so reopening it
    // starts without an error.
    if(!show) return
    val isErrorState = remember{ mutableStateOf(false) }
    // With usePlatformDefaultWidth off, the Surface spans the window width minus its 16dp side
    // padding.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        ContentDialog(number, digits, title, isErrorState.value) {
            // Numeric comparison accepts padded input: for number 7 and digits 4, the user sees
            // "0007", and typing "0007" gives 7, a match.
            if (it.toInt() == number) {
                isErrorState.value = false
                onComplete()
            } else {
                // A wrong entry keeps the dialog open and shows the red error line below the
                // field.
                isErrorState.value = true
            }
        }
    }
}

@Composable
internal fun ContentDialog(
    number: Int,
    digits: Int,
    title: String,
    isError: Boolean = false,
    inputCode: (String) -> Unit
){
    Surface(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty title is left out entirely, so no blank slot takes up spacing.
            if(title.isNotEmpty()){
                Text(
                    text = title,
                    style = MaterialTheme.typography.h4
                )
            }
            Text(
                text = number.toString().padStart(digits, '0'),
                modifier = Modifier.padding(vertical = 16.dp),
                fontSize = 56.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 20.sp
            )
            PinTextField(length = digits, onFilled = { input ->
                inputCode(input)
            })
            if (isError) {
                Text(
                    text = stringResource(id = R.string.confirm_number_error),
                    color = Color.Red
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun Preview() {
    AppTheme {
    }
}
