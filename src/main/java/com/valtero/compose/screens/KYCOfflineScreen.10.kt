package com.valtero.compose.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.valtero.R
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.RadioGroup
import com.valtero.compose.theme.AppTheme
import com.valtero.model.OfflineScheduleItem
import com.valtero.viewmodel.TextFieldId
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
private fun CriminalRecordContent(
    hasCriminalRecord: Boolean,
    onRecordSelected: (String) -> Unit,
    fatherName: String,
    onFatherNameChange: (String) -> Unit,
    motherName: String,
    onMotherNameChange: (String) -> Unit,
    errorFields: ImmutableList<TextFieldId>,
    onFocusLost: (TextFieldId) -> Unit,
    focusedField: TextFieldId?,
    ){

    val items = listOf("มีผลตรวจประวัติแล้ว", "ยังไม่มีผลตรวจประวัติ")
    // The radio group reports the chosen label itself, so onRecordSelected receives one of these
    // two strings, and the first one stands for an existing result.
    val checked = if (hasCriminalRecord) items[0] else items[1]

    // remember keeps the same two requesters across recompositions, so the effect below focuses
    // the ones attached to the fields.
    val (focusFatherName, focusMotherName) = remember { FocusRequester.createRefs() }

    // Keyed on focusedField, this reruns only when the value changes: asking for the same field
    // twice in a row does not refocus it, and null does nothing.
    LaunchedEffect(focusedField){
        focusedField?.let { targetField ->
            when(targetField){
                TextFieldId.CRIMINAL_FATHER_NAME -> focusFatherName.requestFocus()
                TextFieldId.CRIMINAL_MOTHER_NAME -> focusMotherName.requestFocus()
                else -> null
            }
        }
    }

    RadioGroup(
        checked = checked,
        onCheckedChange = onRecordSelected,
        label = stringResource(id = R.string.title_criminal_record),
        items = items.toImmutableList()
    )

    // Parents' names are only asked for when there is no criminal record result yet
    if (!hasCriminalRecord){
        CommonTextInput(
            value = fatherName,
            onValueChange = onFatherNameChange,
            modifier = Modifier
                .focusRequester(focusFatherName)
                .onFocusChanged {
                    // This fires on any unfocused state, not only a change from focused, so it
                    // does not depend on the field ever having had focus.
                    if (!it.isFocused) onFocusLost(TextFieldId.CRIMINAL_FATHER_NAME)
                },
            placeholder = "ชื่อ-สกุลบิดา(มีคำนำหน้า)",
            enabled = true,
            singleLine = true,
            isError = errorFields.contains(TextFieldId.CRIMINAL_FATHER_NAME),
        )
        CommonTextInput(
            value = motherName,
            onValueChange = onMotherNameChange,
            modifier = Modifier
                .focusRequester(focusMotherName)
                .onFocusChanged {
                    if (!it.isFocused) onFocusLost(TextFieldId.CRIMINAL_MOTHER_NAME)
                },
            placeholder = "ชื่อ-สกุลมารดา(มีคำนำหน้า)",
            enabled = true,
            singleLine = true,
            isError = errorFields.contains(TextFieldId.CRIMINAL_MOTHER_NAME),
        )
    }
}

@Preview
@Composable
private fun PreviewOffline() {
    val offlineScheduleItem = OfflineScheduleItem(
        timeDuration = 20,
        beginDateTime = "2023-02-04T00:00:39",
        endDateTime = "2023-02-04T23:59:39",
        id = 1,
        name = "อโศก",
        road = "",
        latitude = 0.0,
        longitude = 0.0
    )
    AppTheme {
        OfflineScheduleContent(item = offlineScheduleItem, null)
    }
}
