package com.valtero.compose.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.CommonDatePicker
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.SinglePhotoUploadWithPreview
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.utils.DocumentType
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId
import java.time.LocalDate
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toPersistentList

@Composable
fun KYCVehicleRegistrationScreen(
    viewModel: KYCViewModel,
    onOpenCamera: (DocumentType) -> Unit,
    onOpenPhotoManagement: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    LaunchedEffect(Unit) {
        viewModel.apiGetProvinces()
        viewModel.apiGetCarBrands()
    }
    val backDispatcher =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val goBack = {
        backDispatcher?.onBackPressed()
    }
    Scaffold(
        topBar = {
            Column {
                CenterTopAppBar(title = stringResource(id = R.string.vehicle_registration_book),
                    onBackClick = { goBack() },
                    actions = {
                        if (viewModel.showReset) {
                            IconButton(onClick = { viewModel.showContactDialog.value = true }) {
                                Icon(
                                    Icons.Default.Close,
                                    contentDescription = "Exit Apply job",
                                    tint = Color.White,
                                )
                            }
                        }
                    })

                val progressValue =
                    (viewModel.currentScreenIndex + 1).toFloat() / viewModel.screenCount
                LinearProgressIndicator(
                    progress = progressValue, Modifier.fillMaxWidth()
                )
            }
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
        bottomBar = {
            ButtonBottomBar(stringResource(R.string.next), onClick = {
                viewModel.validationVehicleRegis()
                if (viewModel.validVehicleRegis) {
                    onSubmit()
                }
            })
        }) { innerPadding ->
        MainContent(
            vehicleRegistrationImgPath = viewModel.vehicleRegistrationImgPath,
            onOpenCamera = { onOpenCamera(DocumentType.VEHICLE_REGISTRATION) },
            vehicleRegistrationImgPaths = viewModel.vehicleRegistrationImgPaths.toPersistentList(),
            onOpenSaleContract = {
                val docType = DocumentType.VEHICLE_SALE_CONTRACT
                if (viewModel.vehicleRegistrationImgPaths.isEmpty()) {
                    onOpenCamera(docType)
                } else {
                    onOpenPhotoManagement(docType.id)
                }
            },
            brand = viewModel.brand,
            onBrandChange = { viewModel.brand = it; viewModel.apiGetCarModels() },
            carBrands = viewModel.carBrands.toImmutableList(),
            model = viewModel.model,
            onModelChange = { viewModel.model = it },
            carModels = viewModel.carModels.toImmutableList(),
            plateNo = viewModel.plateNo,
            onPlateNoChange = { viewModel.plateNo = it },
            plateProvince = viewModel.plateProvince,
            onPlateProvinceChange = { viewModel.plateProvince = it },
            provinces = viewModel.provinces.toImmutableList(),
            color = viewModel.color,
            onColorChange = { viewModel.color = it },
            color2 = viewModel.color2,
            onColor2Change = { viewModel.color2 = it },
            vehicleRegistrationDate = viewModel.vehicleRegistrationDate,
            onVehicleRegistrationDateChange = { viewModel.vehicleRegistrationDate = it },
            errorList = viewModel.errorList.toImmutableList(),
            onFieldFocusLost = { textFieldId -> viewModel.clearErrorByTextFieldId(textFieldId) },
            requestFocus = viewModel.requestFocus,
            modifier = modifier
                .fillMaxWidth()
                .background(bgColor())
                .padding(innerPadding)
        )
    }
}

@Composable
fun MainContent(
    vehicleRegistrationImgPath: String,
    onOpenCamera: () -> Unit,
    vehicleRegistrationImgPaths: PersistentList<String>,
    onOpenSaleContract: () -> Unit,
    brand: String,
    onBrandChange: (String) -> Unit,
    carBrands: ImmutableList<String>,
    model: String,
    onModelChange: (String) -> Unit,
    carModels: ImmutableList<String>,
    plateNo: String,
    onPlateNoChange: (String) -> Unit,
    plateProvince: String,
    onPlateProvinceChange: (String) -> Unit,
    provinces: ImmutableList<String>,
    color: String,
    onColorChange: (String) -> Unit,
    color2: String,
    onColor2Change: (String) -> Unit,
    vehicleRegistrationDate: LocalDate?,
    onVehicleRegistrationDateChange: (LocalDate) -> Unit,
    errorList: ImmutableList<TextFieldId>,
    onFieldFocusLost: (TextFieldId) -> Unit,
    requestFocus: TextFieldId?,
    modifier: Modifier = Modifier,
) {
    val colors = stringArrayResource(id = R.array.vehicleColorOptions).toList()
    val (
        brandFocusRequester,
        modelFocusRequester,
        plateNoFocusRequester,
        plateProvinceFocusRequester,
        color1FocusRequester,
        vehicleRegisterFocusRequester,
    ) = remember { FocusRequester.createRefs() }

    LaunchedEffect(requestFocus) {
        when (requestFocus) {
            TextFieldId.BRAND -> brandFocusRequester.requestFocus()
            TextFieldId.MODEL -> modelFocusRequester.requestFocus()
            TextFieldId.PLATE_NO -> plateNoFocusRequester.requestFocus()
            TextFieldId.PLATE_PROVINCE -> plateProvinceFocusRequester.requestFocus()
            TextFieldId.COLOR -> color1FocusRequester.requestFocus()
            TextFieldId.VEHICLE_REGISTRATION_DATE -> vehicleRegisterFocusRequester.requestFocus()
            else -> {}
        }
    }

    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.vehicle_registration_book_info),
            style = MaterialTheme.typography.h4
        )

        SinglePhotoUploadWithPreview(
            photos = when {
                vehicleRegistrationImgPath.isNotEmpty() -> persistentListOf(
                    vehicleRegistrationImgPath
                )

                else -> persistentListOf()
            },
            onClick = onOpenCamera,
            label = "อัพโหลดเอกสาร",
            photoIds = persistentListOf(R.drawable.img_ex_vehicle_registration)
        )

        SinglePhotoUploadWithPreview(
            photos = vehicleRegistrationImgPaths,
            onClick = onOpenSaleContract,
            label = "สัญญาซื้อขาย (ถ้ามี)",
            photoIds = persistentListOf(R.drawable.img_ex_vehicle_sale_contract)
        )

        CommonDropDown(
            modifier = Modifier
                .focusRequester(brandFocusRequester)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) onFieldFocusLost(TextFieldId.BRAND)
                },
            value = brand,
            onValueChange = onBrandChange,
            options = carBrands,
            label = "ยี่ห้อรถ",
            allowUserInput = true,
            isError = errorList.contains(TextFieldId.BRAND)
        )

        CommonDropDown(
            modifier = Modifier
                .focusRequester(modelFocusRequester)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) onFieldFocusLost(TextFieldId.MODEL)
                },
            value = model,
            onValueChange = onModelChange,
            options = carModels,
            label = "รุ่นรถ(แบบ)",
            allowUserInput = true,
            isError = errorList.contains(TextFieldId.MODEL)
        )

        CommonTextInput(
            modifier = Modifier
                .focusRequester(plateNoFocusRequester)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) onFieldFocusLost(TextFieldId.PLATE_NO)
                },
            value = plateNo,
            onValueChange = onPlateNoChange,
            label = "ทะเบียนรถ",
            singleLine = true,
            required = true,
            isError = errorList.contains(TextFieldId.PLATE_NO),
        )

        CommonDropDown(
            modifier = Modifier
                .focusRequester(plateProvinceFocusRequester)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) onFieldFocusLost(TextFieldId.PLATE_PROVINCE)
                },
            value = plateProvince,
            onValueChange = onPlateProvinceChange,
            options = provinces,
            label = "หมวดจังหวัดทะเบียนรถ",
            allowUserInput = true,
            isError = errorList.contains(TextFieldId.PLATE_PROVINCE)
        )

        CommonDropDown(
            modifier = Modifier
                .focusRequester(color1FocusRequester)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) onFieldFocusLost(TextFieldId.COLOR)
                },
            value = color,
            onValueChange = onColorChange,
            options = colors.toImmutableList(),
            label = "สีรถ(1)",
            allowUserInput = true,
            isError = errorList.contains(TextFieldId.COLOR)
        )

        CommonDropDown(
            value = color2,
            onValueChange = onColor2Change,
            options = colors.toImmutableList(),
            label = "สีรถ(2)",
        )

        CommonDatePicker(
            modifier = Modifier
                .focusRequester(vehicleRegisterFocusRequester)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) onFieldFocusLost(TextFieldId.VEHICLE_REGISTRATION_DATE)
                },
            label = "วันจดทะเบียน (ระบุปี พ.ศ.)",
            date = vehicleRegistrationDate,
            onDatePicked = onVehicleRegistrationDateChange,
            maxDate = LocalDate.now(),
            isRequired = true,
            isError = errorList.contains(TextFieldId.VEHICLE_REGISTRATION_DATE),
        )

    }
}

@Composable
@Preview(
    showBackground = true,
    device = "id:Nexus 5",
    showSystemUi = true
)
private fun PreviewScreen() {
    AppTheme {
    }
}
