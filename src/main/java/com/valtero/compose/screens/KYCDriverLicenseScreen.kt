/*
 * Renders a form step where the user picks one of two document options, supplies a photo and
 * enters a date, with all form state held in KYCViewModel. KYCDriverLicenseScreen reads fields
 * from the view model, passes them to the stateless MainContent, and writes edits back through
 * lambdas, so every redraw reflects the view model's current state. Camera capture is left to the
 * caller through onOpenCamera, with one DocumentType per option. The Next button runs the view
 * model's validation before it may call onSubmit. Date errors and focus requests reach the date
 * field from the view model as TextFieldId values.
 */
package com.valtero.compose.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContactSupport
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.CommonDatePicker
import com.valtero.compose.components.RadioGroup
import com.valtero.compose.components.SinglePhotoUploadWithPreview
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.utils.DocumentType
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId

import java.time.LocalDate

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Hosts the form in a Scaffold whose top bar shows the title, an optional contact icon and a
 * progress bar, and whose bottom bar holds the Next button.
 */
@Composable
fun KYCDriverLicenseScreen(
    viewModel: KYCViewModel,
    onOpenCamera: (DocumentType) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The owner can be absent, so the dispatcher is nullable and the back arrow then does nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The content lambda ties MainContent to the view model. Picking an option sets
    // isDriverLicense only when the label equals the first entry of MainContent's list. It also
    // clears the image path, date and lifetime flag, so input from one option never carries into
    // the other. Toggling lifetime in either direction also clears the date.
    Scaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                CenterTopAppBar(
                    title = stringResource(id = R.string.title_driver_license_info),
                    actions = {
                        if (viewModel.showReset) {
                            // Shown only while showReset is true; a tap just raises the view
                            // model's showContactDialog flag.
                            IconButton(onClick = { viewModel.showContactDialog.value = true }) {
                                Icon(
                                    Icons.Outlined.ContactSupport,
                                    null,
                                )
                            }
                        }
                    },
                    onBackClick = { onBackPressedDispatcher?.onBackPressed() },
                )
                // Converting to Float before dividing avoids integer division. For example, index
                // 2 of 5 screens gives 3 / 5 = 0.6, and the last index fills the bar.
                LinearProgressIndicator(
                    progress = (viewModel.currentScreenIndex + 1).toFloat() / viewModel.screenCount,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(id = R.string.next),
                onClick = {
                    viewModel.validationDriverLicense()
                    if (viewModel.validDriverLicense) {
                        // Reached only if validationDriverLicense, called just before, left
                        // validDriverLicense true. Running validation first keeps the flag in step
                        // with the current inputs.
                        onSubmit()
                    }
                },
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(backgroundColor = bgColor()),
    ) { paddingValues ->
        MainContent(
            isDriverLicense = viewModel.isDriverLicense,
            onLicenseChange = {
                viewModel.isDriverLicense = it == "ใบขับขี่"
                viewModel.driverLicenseImgPath = ""
                viewModel.driverLicenseExpDate = null
                viewModel.isLifetime = false
            },
            imgPath = viewModel.driverLicenseImgPath,
            onCameraLicense = { onOpenCamera(DocumentType.DRIVER_LICENSE) },
            onCameraTicket = {
                onOpenCamera(DocumentType.DRIVER_LICENSE_TICKET)
            },
            expDate = viewModel.driverLicenseExpDate,
            onExpDateChange = { viewModel.driverLicenseExpDate = it },
            lifetime = viewModel.isLifetime,
            onLifetimeChange = {
                viewModel.isLifetime = it
                viewModel.driverLicenseExpDate = null
            },
            errorList = viewModel.errorList.toImmutableList(),
            onErrorClear = viewModel::clearErrorByTextFieldId,
            requestFocus = viewModel.requestFocus,
            modifier = modifier
                .fillMaxSize()
                .background(color = bgColor())
                .padding(paddingValues),
        )
    }
}

/**
 * Stateless body of the form. It takes every value as a parameter and reports every change through
 * a callback, which lets the preview render it without a view model.
 */
@Composable
private fun MainContent(
    isDriverLicense: Boolean,
    onLicenseChange: (String) -> Unit,
    imgPath: String,
    onCameraLicense: () -> Unit,
    onCameraTicket: () -> Unit,
    expDate: LocalDate?,
    onExpDateChange: (LocalDate) -> Unit,
    lifetime: Boolean,
    onLifetimeChange: (Boolean) -> Unit,
    errorList: ImmutableList<TextFieldId>,
    onErrorClear: (TextFieldId) -> Unit,
    requestFocus: TextFieldId?,
    modifier: Modifier = Modifier,
) {
    // Order matters: the screen's onLicenseChange compares the selected label to the first entry
    // to decide isDriverLicense.
    val listLicense = listOf("ใบขับขี่", "ใบจอง")
    // Maps the Boolean back to a label so the radio group shows the option the view model holds.
    val licenseDefault = if (isDriverLicense) listLicense[0] else listLicense[1]

    // A single requester serves both date pickers. Only one branch is composed at a time, so it is
    // attached to one field at most.
    val focusRequester = remember { FocusRequester() }
    // Move focus to the date field when the view model asks for it
    LaunchedEffect(requestFocus) {
        // The effect is keyed on requestFocus, so it reruns only when the requested id changes.
        // Asking for the same id twice in a row does not refocus.
        if (requestFocus == TextFieldId.DRIVER_LICENSE_EXP_DATE) {
            focusRequester.requestFocus()
        }
    }

    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        RadioGroup(
            selectedOption = licenseDefault,
            onOptionsSelected = onLicenseChange,
            title = stringResource(id = R.string.title_driver_license_info),
            options = listLicense.toImmutableList(),
        )

        // Both branches write to the same imgPath and expDate values; this is why switching
        // options clears them.
        if (isDriverLicense) {
            SinglePhotoUploadWithPreview(
                label = "ถ่ายรูปใบขับขี่",
                messages = listOf(
                    "เห็นข้อมูลบนบัตรชัดเจน และครบถ้วน",
                    "กรุณาถ่ายในที่มีแสงเพียงพอ ไม่มืดหรือสว่างจนเกินไป",
                )
                    .toImmutableList(),
                onClick = { onCameraLicense() },
                photos = if (imgPath.isNotEmpty()) {
                    // A non-empty path becomes a one-item photo list, and an empty path passes no
                    // photo.
                    persistentListOf(imgPath)
                } else {
                    persistentListOf()
                },
                photoIds = persistentListOf(R.drawable.img_ex_driver_license),
            )
            // Losing focus clears the date error. minDate is tomorrow, so a date of today or
            // earlier cannot be picked. The picker is disabled while lifetime is checked, and it
            // then shows a placeholder instead of a date.
            CommonDatePicker(
                modifier = Modifier.focusRequester(focusRequester).onFocusChanged {
                    // Only the loss of focus clears the error, so the red state stays while the
                    // user is still in the field.
                    if (!it.isFocused) {
                        onErrorClear(TextFieldId.DRIVER_LICENSE_EXP_DATE)
                    }
                },
                label = "วันหมดอายุใบขับขี่ (ระบุปี พ.ศ.)",
                date = expDate,
                onDatePicked = onExpDateChange,
                minDate = LocalDate.now().plusDays(1),
                enabled = !lifetime,
                placeholder = if (lifetime) "ตลอดชีพ" else null,
                isError = errorList.contains(TextFieldId.DRIVER_LICENSE_EXP_DATE),
            )
            // Checkbox and label sit in one row, vertically centred.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Checking it calls onLifetimeChange, which on the screen also nulls the date, so
                // a date and the lifetime flag are never kept together.
                Checkbox(
                    checked = lifetime,
                    onCheckedChange = onLifetimeChange,
                    colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colors.primary),
                )
                Text(text = "ใบขับขี่ตลอดชีพ")
            }
        } else {
            // The second option reuses the same photo slot with its own example drawable and opens
            // the camera with the ticket document type.
            SinglePhotoUploadWithPreview(
                label = "อัพโหลดรูปใบจอง",
                messages = listOf(
                    "เห็นข้อมูลชัดเจน และครบถ้วน",
                    "กรุณาถ่ายในที่มีแสงเพียงพอ ไม่มืดหรือสว่างจนเกินไป",
                )
                    .toImmutableList(),
                onClick = { onCameraTicket() },
                photos = if (imgPath.isNotEmpty()) {
                    persistentListOf(imgPath)
                } else {
                    persistentListOf()
                },
                photoIds = persistentListOf(R.drawable.img_ex_driver_license_ticket),
            )
            // maxDate is today, so this date may be today or earlier but never in the future. It
            // reports errors under the same TextFieldId as the first branch, and it has no
            // lifetime option.
            CommonDatePicker(
                modifier = Modifier.focusRequester(focusRequester).onFocusChanged {
                    if (!it.isFocused) {
                        onErrorClear(TextFieldId.DRIVER_LICENSE_EXP_DATE)
                    }
                },
                label = "วันจองทำใบขับขี่ (ระบุปี พ.ศ.)",
                date = expDate,
                onDatePicked = onExpDateChange,
                maxDate = LocalDate.now(),
                isError = errorList.contains(TextFieldId.DRIVER_LICENSE_EXP_DATE),
            )
        }
    }
}

/**
 * Previews the first option in an empty state, with no image, no date, no errors and no focus
 * request.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewScreen() {
    AppTheme {
        MainContent(
            isDriverLicense = true,
            onLicenseChange = {},
            imgPath = "",
            onCameraLicense = {},
            onCameraTicket = {},
            expDate = null,
            onExpDateChange = {},
            lifetime = false,
            onLifetimeChange = {},
            errorList = persistentListOf(),
            onErrorClear = {},
            requestFocus = null,
        )
    }
}
