/*
 * Renders a KYC step that collects a bank-book photo, a bank chosen from a list and a ten-digit
 * account number. KYCBookBankScreen reads each value from KYCViewModel and passes it to the
 * stateless MainContent, and edits come back through lambdas that write into the view model. On
 * entry the bank list is fetched, and the Next button validates before anything is submitted.
 * Field errors and focus requests arrive from the view model as TextFieldId values. MainContent
 * marks the fields in error, moves focus to the requested field, and clears a field's error when
 * that field loses focus.
 */
package com.valtero.compose.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.SinglePhotoUploadWithPreview
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.utils.DocumentType
import com.valtero.utils.MaskVisualTransformation
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Wires the view model into the screen scaffold. Camera capture and the move to the next step are
 * left to the caller through onOpenCamera and onSubmit.
 */
@Composable
fun KYCBookBankScreen(
    viewModel: KYCViewModel,
    onOpenCamera: (DocumentType) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The dispatcher is null when no back-press owner is provided, so the back arrow then does
    // nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val guideMessages = stringArrayResource(id = R.array.guide_message_book_bank).toList()
    // Keyed on Unit, so the bank list is requested once each time this screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.apiGetBanks()
    }
    Scaffold(
        topBar = {
            Column {
                CenterTopAppBar(
                    title = stringResource(id = R.string.title_book_bank),
                    onBackClick = { dispatcher?.onBackPressed() },
                    actions = {
                        if (viewModel.showReset)
                            IconButton(
                                onClick = {
                                    viewModel.showContactDialog.value = true
                                }
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Refresh,
                                    contentDescription = "Reset"
                                )
                            }
                    },
                )
                LinearProgressIndicator(
                    progress = (viewModel.currentScreenIndex + 1) / viewModel.screenCount,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        bottomBar = {
            ButtonBottomBar(stringResource(id = R.string.next), onClick = {
                viewModel.validationBookBank()
                if (viewModel.validBookBank)
                    onSubmit()
            })
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
        content = { innerPadding ->
            MainContent(
                bookBankImgPath = viewModel.bookBankImgPath,
                onUploadClick = { onOpenCamera(DocumentType.BOOK_BANK) },
                guideMessages = guideMessages.toImmutableList(),
                bankName = viewModel.bankName,
                onBankNameChange = { viewModel.bankName = it },
                banks = viewModel.banks.toImmutableList(),
                bankAccountNumber = viewModel.bankAccountNumber,
                onBankAccountNumberChange = {
                    if (it.length <= 10)
                        viewModel.bankAccountNumber = it
                },
                errorList = viewModel.errorList.toImmutableList(),
                onClearError = viewModel::clearErrorByTextFieldId,
                requestFocus = viewModel.requestFocus,
                modifier = Modifier
                    .fillMaxSize()
                    .background(bgColor())
                    .padding(innerPadding)
            )
        },
    )
}

/**
 * Shows the form with every value empty and requestFocus null, so no photo is shown, no field is
 * in error and no focus is moved.
 */
@Composable
@Preview
private fun PreviewScreen() {
    val guideMessages = stringArrayResource(id = R.array.guide_message_book_bank).toList()
    AppTheme {
        MainContent(
            bookBankImgPath = "",
            onUploadClick = {},
            guideMessages = guideMessages.toImmutableList(),
            bankName = "",
            onBankNameChange = {},
            banks = listOf<String>().toImmutableList(),
            bankAccountNumber = "",
            onBankAccountNumberChange = { },
            errorList = listOf<TextFieldId>().toImmutableList(),
            onClearError = {},
            requestFocus = null,
            modifier = Modifier,
        )
    }
}

/**
 * Stateless body of the step. It owns only its focus requesters and scroll state, and every value
 * and change goes through the parameters.
 */
@Composable
private fun MainContent(
    bookBankImgPath: String,
    onUploadClick: () -> Unit,
    guideMessages: ImmutableList<String>,
    bankName: String,
    onBankNameChange: (String) -> Unit,
    banks: ImmutableList<String>,
    bankAccountNumber: String,
    onBankAccountNumberChange: (String) -> Unit,
    errorList: ImmutableList<TextFieldId>,
    onClearError: (TextFieldId) -> Unit,
    requestFocus: TextFieldId?,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same two requesters survive recomposition. They must stay attached through
    // focusRequester below for requestFocus to reach the fields.
    val (focusBankName, focusBankAccountNumber) = remember { FocusRequester.createRefs() }
    // Keyed on the requested id. The same id set twice in a row does not re-run the effect, and
    // null or any other id is ignored.
    LaunchedEffect(requestFocus) {
        when (requestFocus) {
            TextFieldId.BANK_NAME -> {
                focusBankName.requestFocus()
            }

            TextFieldId.BANK_ACCOUNT_NUMBER -> {
                focusBankAccountNumber.requestFocus()
            }

            else -> Unit
        }
    }
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            stringResource(R.string.title_book_bank),
            style = MaterialTheme.typography.h4
        )
        // An empty path means no photo yet, so the list is empty. Otherwise it holds just that one
        // path.
        SinglePhotoUploadWithPreview(
            label = stringResource(R.string.title_book_bank_photo),
            photos = if (bookBankImgPath.isEmpty()) persistentListOf()
            else persistentListOf(bookBankImgPath),
            onClick = { onUploadClick() },
            messages = guideMessages.toImmutableList(),
            photoIds = persistentListOf(R.drawable.img_ex_book_bank)
        )
        CommonDropDown(
            selectedOption = bankName,
            onOptionsSelected = onBankNameChange,
            dropDownOptions = banks.toImmutableList(),
            label = "บัญชีธนาคาร",
            modifier = Modifier
                .focusRequester(focusBankName)
                // Clear the field's error once it loses focus
                .onFocusChanged {
                    // Runs on every focus change. Only a non-focused state clears the bank-name
                    // error, so leaving the dropdown removes its highlight until the next
                    // validation.
                    if (!it.isFocused)
                        onClearError(TextFieldId.BANK_NAME)
                },
            isRequired = true,
            isError = errorList.contains(TextFieldId.BANK_NAME),
        )
        // The NumberPassword keyboard offers digits, but the value is stored only as whatever
        // onBankAccountNumberChange accepts.
        CommonTextInput(
            value = bankAccountNumber,
            onValueChange = onBankAccountNumberChange,
            label = "เลขบัญชี (รับเฉพาะที่มี 10 หลักเท่านั้น)",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            modifier = Modifier
                .focusRequester(focusBankAccountNumber)
                .onFocusChanged {
                    if (!it.isFocused)
                        // Leaving the field clears its error in the same way as the bank name,
                        // whether or not the value changed.
                        onClearError(TextFieldId.BANK_ACCOUNT_NUMBER)
                },
            isRequired = true,
            singleLine = true,
            isError = errorList.contains(TextFieldId.BANK_ACCOUNT_NUMBER),
            visualTransformation = MaskVisualTransformation("###-#-#####-#"),
        )
    }
}
