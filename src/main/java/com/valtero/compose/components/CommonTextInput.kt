package com.valtero.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * Form text field: the label sits in the field (with a red asterisk when required), the
 * description below it, and [errorText] below that while [isError] is set. Callers name the label
 * also hint / labelName, the required flag required / isRequiredField, enabled enable and isError
 * hasError; each later name defaults to the earlier one.
 */
@Composable
fun CommonTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    hint: String? = label,
    labelName: String? = hint,
    placeholder: String? = null,
    description: String? = null,
    isRequired: Boolean = false,
    required: Boolean = isRequired,
    isRequiredField: Boolean = required,
    enabled: Boolean = true,
    enable: Boolean = enabled,
    singleLine: Boolean = false,
    isError: Boolean = false,
    hasError: Boolean = isError,
    errorText: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    Column {
        CustomTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.fillMaxWidth(),
            enabled = enable,
            label = labelName?.let { { Text(it) } },
            placeholder = placeholder?.let { { Text(it) } },
            isError = hasError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = singleLine,
            isDisplayRequiredMark = isRequiredField,
        )
        if (!description.isNullOrEmpty()) {
            Text(
                text = description,
                modifier = Modifier.padding(start = 8.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.body2,
            )
        }
        if (hasError && !errorText.isNullOrEmpty()) {
            Text(
                text = errorText,
                modifier = Modifier.padding(start = 8.dp),
                color = Color.Red,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}
