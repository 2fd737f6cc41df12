package com.valtero.compose.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController

import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.CommonDatePicker
import com.valtero.compose.components.RadioGroup
import com.valtero.compose.theme.primaryUiColor
import com.valtero.model.BaseResponseMessage
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId

import java.time.LocalDate

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

// Validates the other-information step, submits it and moves on to the
// emergency contact step, or shows the error returned by the server.
private fun submitOtherInfo(
    model: KYCViewModel,
    function: ((BaseResponseMessage<*>) -> Unit) -> Unit,
    controller: NavController
) {
    // Validation must run first because it sets validOfflineOther, which the next line reads. When
    // it is false, nothing is submitted.
    model.validationOfflineOther()
    if (model.validOfflineOther) {
        function { res ->
            when (res.code) {
                // Only code 200 counts as success. Any other code keeps the user on this step and
                // shows the description returned with the response.
                200 -> {
                    AnalyticsEvent.submitDocument(model.context, "OFFLINE_OTHER_INFO")
                    controller.navigate("offline/emergency_contact")
                }
                else -> {
                    model.errorUI.value = true
                    model.errorMessage = res.desc
                }
            }
        }
    }
}

@Composable
private fun DriverLicenseContent(
    isEdit: Boolean,
    onLicenseTypeSelected: (String) -> Unit,
    entranceDate: LocalDate,
    editEntranceDate: (LocalDate) -> Unit,
    abroadNoExpire: Boolean,
    onLifetimeCheckedChange: (Boolean) -> Unit,
    allValidate: ImmutableList<TextFieldId>,
    focusChange: (TextFieldId) -> Unit,
    lastFocusId: TextFieldId?
) {
    val txtOption1 = "ใบขับขี่"
    val txtOption2 = "ใบจอง"
    val opts = listOf(txtOption1, txtOption2)
    // The radio selection is not stored here but follows isEdit: the first option when true, the
    // second otherwise.
    val optSel = if (isEdit) txtOption1 else txtOption2

    val focusEntDt = remember { FocusRequester() }
    // Keyed on lastFocusId, so focus is requested again only when that id changes to the
    // expiry-date field. Both pickers share focusEntDt, so whichever branch is shown receives it.
    LaunchedEffect(lastFocusId) {
        if (lastFocusId == TextFieldId.DRIVER_LICENSE_EXP_DATE) focusEntDt.requestFocus()
    }

    RadioGroup(
        opts = opts.toImmutableList(),
        selected = optSel,
        title = stringResource(id = R.string.title_driver_license_info),
        onSelected = onLicenseTypeSelected
    )

    if (isEdit) {
        CommonDatePicker(
            date = entranceDate,
            onSelected = editEntranceDate,
            modifier = Modifier
                .focusRequester(focusEntDt)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        focusChange(TextFieldId.DRIVER_LICENSE_EXP_DATE)
                    }
                },
            title = "วันหมดอายุใบขับขี่ (ระบุปี พ.ศ.)",
            maxDate = LocalDate.now().plusDays(1),
            minDate = LocalDate.now().plusDays(1),
            overrideText = if (abroadNoExpire) "ตลอดชีพ" else null,
            showInputDialog = true,
            error = allValidate.contains(TextFieldId.DRIVER_LICENSE_EXP_DATE),
            enabled = !abroadNoExpire
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Checkbox(
                checked = abroadNoExpire,
                onCheckedChange = onLifetimeCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = primaryUiColor(),
                ),
            )
            Text(text = "ใบขับขี่ตลอดชีพ")
        }
    } else {
        CommonDatePicker(
            date = entranceDate,
            onSelected = editEntranceDate,
            modifier = Modifier
                .focusRequester(focusEntDt)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        // Both branches report the same id, so one validation error covers both
                        // the expiry date and the booking date.
                        focusChange(TextFieldId.DRIVER_LICENSE_EXP_DATE)
                    }
                },
            title = "วันจองทำใบขับขี่ (ระบุปี พ.ศ.)",
            maxDate = LocalDate.now(),
            showInputDialog = true,
            error = allValidate.contains(TextFieldId.DRIVER_LICENSE_EXP_DATE)
        )
    }
}
