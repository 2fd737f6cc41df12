/*
 * Adapts Material's OutlinedTextField to the app's parameter names and passes every other argument
 * straight through. Two pairs of inputs are folded together: [text] replaces [value] only when a
 * caller names it, and readOnly and editable combine so that either one alone locks the text. A
 * label, when present, is wrapped so the required mark can follow it.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import com.valtero.compose.theme.alert

/**
 * The app's single-box text field. Callers pass the text as [value] (or positionally) or as
 * [text]; [editable] = false makes it read-only and [focusable] = false keeps focus away from it.
 * [isDisplayRequiredMark] puts a red asterisk after the label.
 */
@Composable
fun CustomTextField(
    value: String = "",
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    text: String = value,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    editable: Boolean = true,
    focusable: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    isDisplayRequiredMark: Boolean = false,
) {
    // With focusable = false the field keeps its normal look but cannot take focus, while enabled
    // = false also greys it out; for example editable = false with readOnly = false still gives
    // readOnly = true.
    OutlinedTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier.focusProperties { canFocus = focusable },
        enabled = enabled,
        readOnly = readOnly || !editable,
        textStyle = textStyle,
        label = label?.let {
            {
                // The Row keeps the caller's label and the asterisk on one line; with no label at
                // all the mark is never drawn, whatever isDisplayRequiredMark says.
                Row {
                    it()
                    if (isDisplayRequiredMark) {
                        Text(text = "*", color = alert)
                    }
                }
            }
        },
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
    )
}
