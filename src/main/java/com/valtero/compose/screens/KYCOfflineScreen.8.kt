package com.valtero.compose.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import com.valtero.R
import com.valtero.compose.components.CommonDatePicker
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.RadioGroup
import com.valtero.utils.Constants
import com.valtero.viewmodel.TextFieldId
import `j$`.time.LocalDate
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

// Vehicle registration section: its dropdowns, text input, date picker and
// the focus handling that moves the cursor to the requested field.
@Composable
private fun ColumnScope.VehicleRegistrationContent(
    isFirstUseType: Boolean,
    onUseTypeChange: (String) -> Unit,
    brand: String,
    onBrandChange: (String) -> Unit,
    brandOptions: ImmutableList<String>,
    model: String,
    onModelChange: (String) -> Unit,
    modelOptions: ImmutableList<String>,
    plateNo: String,
    onPlateNoChange: (String) -> Unit,
    plateProvince: String,
    onPlateProvinceChange: (String) -> Unit,
    plateProvinceOptions: ImmutableList<String>,
    color: String,
    onColorChange: (String) -> Unit,
    secondColor: String,
    onSecondColorChange: (String) -> Unit,
    registrationDate: LocalDate,
    onRegistrationDateChange: (LocalDate) -> Unit,
    errorFields: ImmutableList<TextFieldId>,
    onFieldFocusLost: (TextFieldId) -> Unit,
    focus: TextFieldId?,
) {
    val useType = Constants.vehicleUseType[if (isFirstUseType) 0 else 1]
    val colorOptions = stringArrayResource(R.array.vehicleColorOptions).toImmutableList()

    val (brandFocusRequester, modelFocusRequester, plateNoFocusRequester, plateProvinceFocusRequester, colorFocusRequester, registrationDateFocusRequester) = remember {
        FocusRequester.createRefs()
    }

    val onBrandFocusChanged = remember(onFieldFocusLost) {
        { focusState: FocusState ->
            if (!focusState.isFocused) {
                onFieldFocusLost(TextFieldId.BRAND)
            }
        }
    }

    val onModelFocusChanged = remember(onFieldFocusLost) {
        { focusState: FocusState ->
            if (!focusState.isFocused) {
                onFieldFocusLost(TextFieldId.MODEL)
            }
        }
    }

    val onPlateNoFocusChanged = remember(onFieldFocusLost) {
        { focusState: FocusState ->
            if (!focusState.isFocused) {
                onFieldFocusLost(TextFieldId.PLATE_NO)
            }
        }
    }

    val onPlateProvinceFocusChanged = remember(onFieldFocusLost) {
        { focusState: FocusState ->
            if (!focusState.isFocused) {
                onFieldFocusLost(TextFieldId.PLATE_PROVINCE)
            }
        }
    }

    val onColorFocusChanged = remember(onFieldFocusLost) {
        { focusState: FocusState ->
            if (!focusState.isFocused) {
                onFieldFocusLost(TextFieldId.COLOR)
            }
        }
    }

    val onRegistrationDateFocusChanged = remember(onFieldFocusLost) {
        { focusState: FocusState ->
            if (!focusState.isFocused) {
                onFieldFocusLost(TextFieldId.VEHICLE_REGISTRATION_DATE)
            }
        }
    }

    // Moves focus to the field named by the caller.
    LaunchedEffect(focus) {
        when (focus) {
            TextFieldId.BRAND -> brandFocusRequester.requestFocus()
            TextFieldId.MODEL -> modelFocusRequester.requestFocus()
            TextFieldId.PLATE_NO -> plateNoFocusRequester.requestFocus()
            TextFieldId.PLATE_PROVINCE -> plateProvinceFocusRequester.requestFocus()
            TextFieldId.COLOR -> colorFocusRequester.requestFocus()
            TextFieldId.VEHICLE_REGISTRATION_DATE -> registrationDateFocusRequester.requestFocus()
            else -> {}
        }
    }

    Text(text = stringResource(R.string.vehicle_registration_book_info), style = MaterialTheme.typography.h4)
    RadioGroup(
        selectedButton = useType,
        onSelect = onUseTypeChange,
        options = Constants.vehicleUseType.toImmutableList(),
    )
    CommonDropDown(
        modifier = Modifier
            .focusRequester(brandFocusRequester)
            .onFocusChanged(onBrandFocusChanged)
        ,
        selectedValue = brand,
        onValueChanged = onBrandChange,
        options = brandOptions,
        label = "ยี่ห้อรถ",
        isError = errorFields.contains(TextFieldId.BRAND),
        hideUnselectedOption = true,
    )

    CommonDropDown(
        modifier = Modifier
            .focusRequester(modelFocusRequester)
            .onFocusChanged(onModelFocusChanged)
        ,
        selectedValue = model,
        onValueChanged = onModelChange,
        options = modelOptions,
        label = "รุ่นรถ(แบบ)",
        isError = errorFields.contains(TextFieldId.MODEL),
        hideUnselectedOption = true,
    )

    CommonTextInput(
        modifier = Modifier
            .focusRequester(plateNoFocusRequester)
            .onFocusChanged(onPlateNoFocusChanged)
        ,
        value = plateNo,
        isError = errorFields.contains(TextFieldId.PLATE_NO),
        onValueChanged = onPlateNoChange,
        label = "ทะเบียนรถ",
        singleLine = true,
        isRequired = true,
    )

    CommonDropDown(
        modifier = Modifier
            .focusRequester(plateProvinceFocusRequester)
            .onFocusChanged(onPlateProvinceFocusChanged)
        ,
        selectedValue = plateProvince,
        onValueChanged = onPlateProvinceChange,
        options = plateProvinceOptions,
        label = "หมวดจังหวัดทะเบียนรถ",
        isError = errorFields.contains(TextFieldId.PLATE_PROVINCE),
        hideUnselectedOption = true,
    )

    CommonDropDown(
        modifier = Modifier
            .focusRequester(colorFocusRequester)
            .onFocusChanged(onColorFocusChanged)
        ,
        selectedValue = color,
        onValueChanged = onColorChange,
        options = colorOptions,
        label = "สีรถ(1)",
        isError = errorFields.contains(TextFieldId.COLOR),
        hideUnselectedOption = true,
    )

    CommonDropDown(
        selectedValue = secondColor,
        onValueChanged = onSecondColorChange,
        options = colorOptions,
        label = "สีรถ(2)",
    )

    CommonDatePicker(
        modifier = Modifier
            .focusRequester(registrationDateFocusRequester)
            .onFocusChanged(onRegistrationDateFocusChanged)
        ,
        label = "วันจดทะเบียน (ระบุปี พ.ศ.)",
        readonly = true,
        isError = errorFields.contains(TextFieldId.VEHICLE_REGISTRATION_DATE),
        selectedDate = registrationDate,
        onDateChange = onRegistrationDateChange,
        maxDate = LocalDate.now(),
    )
}
