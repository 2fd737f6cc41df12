package com.valtero.compose.screens

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.valtero.R
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.utils.MaskVisualTransformation
import com.valtero.viewmodel.TextFieldId
import kotlinx.collections.immutable.ImmutableList

// Bank book section: a drop-down for the bank name and an input for the account
// number; focus moves to the field named by focusField.
@Composable
private fun BookBankContent(
    bankName: String,
    onBankNameChange: (String) -> Unit,
    bankNameOptions: ImmutableList<String>,
    accountNumber: String,
    onAccountNumberChange: (String) -> Unit,
    errorFields: ImmutableList<TextFieldId>,
    onFocusChange: (TextFieldId) -> Unit,
    focusField: TextFieldId?,
) {
    // remember keeps the same two requesters across recompositions. The effect below runs after
    // composition, so both are already attached when requestFocus is called.
    val (bankNameRequester, accountNumberRequester) = remember { FocusRequester.createRefs() }
    // Keyed on focusField, so it re-runs only when the value changes; setting the same field twice
    // will not move focus again. Null and other ids do nothing.
    LaunchedEffect(focusField) {
        when (focusField) {
            TextFieldId.BANK_NAME -> bankNameRequester.requestFocus()
            TextFieldId.BANK_ACCOUNT_NUMBER -> accountNumberRequester.requestFocus()
            else -> null
        }
    }

    Text(
        stringResource(R.string.title_book_bank),
        style = MaterialTheme.typography.h4,
    )
    // onFocusChanged also fires when the modifier is first attached, and reports this field while
    // it is unfocused. Every blur also reports it.
    CommonDropDown(
        value = bankName,
        items = bankNameOptions,
        onValueChange = onBankNameChange,
        modifier = Modifier
            .focusRequester(bankNameRequester)
            .onFocusChanged { if (!it.isFocused) onFocusChange(TextFieldId.BANK_NAME) },
        label = "บัญชีธนาคาร",
        isError = errorFields.contains(TextFieldId.BANK_NAME),
        isRequired = true,
    )
    // The mask has ten # slots, matching the ten-digit rule in the placeholder.
    CommonTextInput(
        value = accountNumber,
        onValueChange = onAccountNumberChange,
        modifier = Modifier
            .focusRequester(accountNumberRequester)
            .onFocusChanged { if (!it.isFocused) onFocusChange(TextFieldId.BANK_ACCOUNT_NUMBER) },
        placeholder = "เลขบัญชี (รับเฉพาะที่มี 10 หลักเท่านั้น)",
        isRequired = true,
        singleLine = true,
        isError = errorFields.contains(TextFieldId.BANK_ACCOUNT_NUMBER),
        visualTransformation = MaskVisualTransformation("###-#-#####-#"),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
    )
}
