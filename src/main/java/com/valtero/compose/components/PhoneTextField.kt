/*
 * Two composables wrap CustomTextField for phone entry with a dash mask, a label with an optional
 * asterisk, supporting text and an error line. Both ignore edits longer than ten characters and
 * check each accepted edit with PhoneCallFloating.isMobileNumber. A failed check sets a remembered
 * error message from a string resource, and a LaunchedEffect overwrites that message with
 * defaultErrorMessage whenever the parameter changes. PhoneTextField keeps its own text and
 * reports only a passing number or an empty string. PhoneTextFieldV2 keeps no text, shows the
 * caller's value and forwards each accepted edit, so the caller must pass the text back in.
 */
package com.valtero.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.alert
import com.valtero.services.PhoneCallFloating
import com.valtero.utils.MaskVisualTransformation

/**
 * Phone number input that keeps its own text and passes the number to [onValidPhoneNumber]
 * only when it is a valid mobile number, otherwise an empty string.
 */
@Composable
fun PhoneTextField(
    onValidPhoneNumber: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    value: String = "",
    supportingText: String? = null,
    placeholder: String? = null,
    defaultErrorMessage: String = "",
    isRequired: Boolean = false,
    enabled: Boolean = true,
    textAlign: TextAlign = TextAlign.Start,
    visualTransformation: VisualTransformation =
        MaskVisualTransformation("###-###-####"),
    keyboardOptions: KeyboardOptions =
        KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done
        ),
) {
    val textStyle = LocalTextStyle.current.copy(textAlign = textAlign)
    // Context and focus
    val mContext = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // The initial value is read only on first composition; remember has no key, so a later change
    // to the value parameter does not reset the field.
    val phoneText = remember { mutableStateOf(value) }
    val errorMessage = remember { mutableStateOf("") }

    // Keyed on defaultErrorMessage, this runs on first composition and again each time the caller
    // passes a different message. It replaces whatever validation last set, so a non-empty default
    // puts the field in error before any typing.
    LaunchedEffect(defaultErrorMessage) {
        errorMessage.value = defaultErrorMessage
    }

    // Keying remember on the callback and context rebuilds the lambda when either changes, so a
    // new onValidPhoneNumber is the one invoked. Edits over ten characters are dropped without
    // updating phoneText. For example, typing an eleventh digit after "5551234567" leaves the text
    // as it was.
    val onPhoneTextChange =
        remember(onValidPhoneNumber, mContext) {
            { text: String ->
                if (text.length <= 10) {
                    phoneText.value = text

                    // A failed check both shows the error and reports an empty string, so the
                    // caller never holds a number that did not pass.
                    if (PhoneCallFloating.isMobileNumber(text)) {
                        errorMessage.value = ""
                        onValidPhoneNumber(text)
                    } else {
                        errorMessage.value = mContext.getString(R.string.error_phone_number)
                        onValidPhoneNumber("")
                    }
                }
            }
        }

    // Done clears focus and hides the keyboard. The controller can be null, hence the safe call.
    // Remembering with these keys keeps the same KeyboardActions across recompositions.
    val keyboardActions =
        remember(focusManager, keyboardController) {
            KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
            )
        }

    // The error state comes only from the message text, so clearing the message is what removes
    // the error styling.
    val isError = errorMessage.value.isNotEmpty()

    Column {
        // The label is drawn only when it is non-null and non-empty. When isRequired is set, an
        // asterisk in the alert colour is appended.
        if (!label.isNullOrEmpty()) {
            Text(
                text =
                    buildAnnotatedString {
                        append(label)
                        if (isRequired) {
                            withStyle(style = SpanStyle(color = alert)) {
                                append('*')
                            }
                        }
                    },
                style = MaterialTheme.typography.body1,
            )
        }

        // The field shows the remembered text rather than the value parameter, so its display
        // follows local edits.
        CustomTextField(
            phoneText.value,
            onPhoneTextChange,
            modifier = modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = textStyle,
            placeholder = {
                if (!placeholder.isNullOrEmpty()) {
                    Text(
                        text = placeholder,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = textAlign,
                    )
                }
            },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
        )

        // Supporting text does not replace the error line; when both are set, they appear
        // together, gray text first and red below.
        if (!supportingText.isNullOrEmpty()) {
            Text(
                text = supportingText,
                modifier = Modifier.padding(start = 8.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.body2,
            )
        }

        if (errorMessage.value.isNotEmpty()) {
            Text(
                text = errorMessage.value,
                modifier = Modifier.padding(start = 8.dp),
                color = Color.Red,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}

/**
 * Same layout and checks as PhoneTextField, but the field is controlled by the caller: value is
 * shown as passed, and onChange gets every accepted edit, whether or not it passes the check.
 */
@Composable
fun PhoneTextFieldV2(
    onChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    value: String = "",
    supportingText: String? = null,
    placeholder: String? = null,
    defaultErrorMessage: String = "",
    isRequired: Boolean = false,
    enabled: Boolean = true,
    textAlign: TextAlign = TextAlign.Start,
    visualTransformation: VisualTransformation =
        MaskVisualTransformation("###-###-####"),
    keyboardOptions: KeyboardOptions =
        KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done
        ),
) {
    // Unlike PhoneTextField, the text colour is set to onSurface from the theme instead of being
    // taken from the ambient style.
    val textStyle =
        LocalTextStyle.current.copy(color = MaterialTheme.colors.onSurface, textAlign = textAlign)
    // Context and focus
    val mContext = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    val errorMessage = remember { mutableStateOf("") }

    LaunchedEffect(defaultErrorMessage) {
        errorMessage.value = defaultErrorMessage
    }

    // Both branches forward the text; the check only decides the error message. Edits over ten
    // characters are not forwarded, so the caller's value stays the same and the field keeps
    // showing it.
    val onPhoneTextChange =
        remember(onChange, mContext) {
            { text: String ->
                if (text.length <= 10) {
                    if (PhoneCallFloating.isMobileNumber(text)) {
                        errorMessage.value = ""
                        onChange(text)
                    } else {
                        errorMessage.value = mContext.getString(R.string.error_phone_number)
                        onChange(text)
                    }
                }
            }
        }

    val keyboardActions =
        remember(focusManager, keyboardController) {
            KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
            )
        }

    val isError = errorMessage.value.isNotEmpty()

    Column {
        if (!label.isNullOrEmpty()) {
            val finalLabel =
                buildAnnotatedString {
                    append(label)
                    if (isRequired) {
                        withStyle(style = SpanStyle(color = alert)) {
                            append('*')
                        }
                    }
                }
            Text(
                text = finalLabel,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.body1,
            )
        }

        // If the caller does not store what onChange sends and pass it back as value, the field's
        // text never changes.
        CustomTextField(
            value,
            onPhoneTextChange,
            modifier = modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = textStyle,
            placeholder = {
                if (!placeholder.isNullOrEmpty()) {
                    Text(
                        text = placeholder,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = textAlign,
                    )
                }
            },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
        )

        if (!supportingText.isNullOrEmpty()) {
            Text(
                text = supportingText,
                modifier = Modifier.padding(start = 8.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.body2,
            )
        }

        if (errorMessage.value.isNotEmpty()) {
            Text(
                text = errorMessage.value,
                modifier = Modifier.padding(start = 8.dp),
                color = Color.Red,
                style = MaterialTheme.typography.body2,
            )
        }
    }
}

@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PhoneTextFieldV2Preview() {
    AppTheme {
        // The value here is passed straight in, not through onPhoneTextChange, so it is longer
        // than ten characters and holds non-digit characters; the length cap does not apply to it.
        PhoneTextFieldV2({},
            value = "+1 (555) 123-4567",
            label = "Phone",
            enabled = true,
            isRequired = false,
            modifier = Modifier.padding(32.dp, 0.dp))

    }
}

@Preview(name = "Light")
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PhoneTextFieldV2WithErrorPreview() {
    AppTheme {
        // A non-empty defaultErrorMessage is copied into the error state by the LaunchedEffect,
        // and isRequired adds the asterisk to the label.
        PhoneTextFieldV2({},
            value = "+1 (555) ",
            label = "Phone",
            enabled = true,
            isRequired = true,
            defaultErrorMessage = "Not valid phone number",
            modifier = Modifier.padding(32.dp, 0.dp))
    }
}
