package com.valtero.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.valtero.R
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.model.BaseResponseMessage
import com.valtero.utils.Constants
import com.valtero.viewmodel.KYCViewModel
import kotlinx.collections.immutable.toImmutableList

// Offline KYC step with the top bar, the bottom next button and the driver license, vehicle
// registration, bank and criminal record sections of the form.
@Composable
fun KYCOtherInfoScreen(viewModel: KYCViewModel, navController: NavController, onSubmit: ((BaseResponseMessage<*>) -> Unit) -> Unit) {
    // Keyed on Unit, these loads start once when the screen enters composition and again only if
    // it leaves and returns, not on each recomposition. The three calls run in order from one
    // coroutine.
    LaunchedEffect(Unit) {
        viewModel.apiGetProvinces()
        viewModel.apiGetCarBrands()
        viewModel.apiGetBanks()
    }

    Scaffold(
        topBar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CenterTopAppBar(title = "ข้อมูลอื่นๆ", onBack = { navController.navigateUp() })
                // The bar stays fixed at about two thirds for this step.
                LinearProgressIndicator(
                    progress = 0.6666667f,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        bottomBar = {
            ButtonBottomBar(
                title = stringResource(R.string.next),
                onClick = { kycOtherInfoNext(viewModel, onSubmit, navController) }
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(bgColor())
                    .verticalScroll(rememberScrollState())
                    .padding(innerPadding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Picking a license option sets driverLicense true only when the label matches
                // exactly, and clears image, expiry date and lifetime so values from the other
                // option are not kept. Toggling lifetime either way also clears the expiry date.
                // The errorFocus reference is remembered per view model so each section gets the
                // same function instance across recompositions.
                DriverLicenseContent(
                    driverLicense = viewModel.driverLicense,
                    onDriverLicenseClick = {
                        viewModel.driverLicense = it == "ใบขับขี่"
                        viewModel.driverLicenseImgPath = ""
                        viewModel.driverLicenseExpDate = null
                        viewModel.lifetime = false
                    },
                    driverLicenseExpDate = viewModel.driverLicenseExpDate,
                    onDriverLicenseExpDateChange = { viewModel.driverLicenseExpDate = it },
                    lifetimeLicense = viewModel.lifetime,
                    onLifetimeClick = {
                        viewModel.lifetime = it
                        viewModel.driverLicenseExpDate = null
                    },
                    errorInput = viewModel.errorList.toImmutableList(),
                    errorFocus = remember(viewModel) { viewModel::onErrorFocus },
                    focusRequesterList = viewModel.requestFocus
                )

                // vehicleOwner is true only for the first entry of Constants.vehicleUseType.
                // Choosing a brand stores it before fetching its models, so the fetch can read the
                // new brand.
                VehicleRegistrationContent(
                    vehicleOwner = viewModel.vehicleOwner,
                    onVehicleOwnerClick = { viewModel.vehicleOwner = it == Constants.vehicleUseType[0] },
                    brand = viewModel.brand,
                    onBrandSelected = {
                        viewModel.brand = it
                        viewModel.apiGetCarModels()
                    },
                    brandList = viewModel.carBrands.toImmutableList(),
                    model = viewModel.model,
                    onModelSelected = { viewModel.model = it },
                    modelList = viewModel.carModels.toImmutableList(),
                    plateNo = viewModel.plateNo,
                    onPlateNoChange = { viewModel.plateNo = it },
                    plateProvince = viewModel.plateProvince,
                    onPlateProvinceSelected = { viewModel.plateProvince = it },
                    provinceList = viewModel.provinces.toImmutableList(),
                    color = viewModel.color,
                    onColorSelected = { viewModel.color = it },
                    secondColor = viewModel.color2,
                    onSecondColorSelected = { viewModel.color2 = it },
                    vehicleRegistrationDate = viewModel.vehicleRegistrationDate,
                    onVehicleRegistrationDateChange = { viewModel.vehicleRegistrationDate = it },
                    errorInput = viewModel.errorList.toImmutableList(),
                    errorFocus = remember(viewModel) { viewModel::onErrorFocus },
                    focusRequesterList = viewModel.requestFocus
                )

                // Each section gets its own immutable copy of the error list, taken again on every
                // recomposition.
                BookBankContent(
                    bankName = viewModel.bankName,
                    onBankNameSelected = { viewModel.bankName = it },
                    bankList = viewModel.banks.toImmutableList(),
                    bankAccountNumber = viewModel.bankAccountNumber,
                    onBankAccountNumberChange = {
                        if (it.length <= 10) {
                            // Input longer than 10 characters is dropped whole rather than
                            // trimmed, so pasting 11 characters leaves the previous value as it
                            // was; characters are not checked for digits here.
                            viewModel.bankAccountNumber = it
                        }
                    },
                    errorInput = viewModel.errorList.toImmutableList(),
                    errorFocus = remember(viewModel) { viewModel::onErrorFocus },
                    focusRequesterList = viewModel.requestFocus
                )

                // Either choice clears both parent names, so names typed under one option do not
                // carry over to the other.
                CriminalRecordContent(
                    selfCheck = viewModel.selfCheck,
                    onSelfCheck = {
                        viewModel.selfCheck = it == "มีผลตรวจประวัติแล้ว"
                        viewModel.criminalFatherName = ""
                        viewModel.criminalMotherName = ""
                    },
                    criminalFatherName = viewModel.criminalFatherName,
                    onCriminalFatherNameChange = { viewModel.criminalFatherName = it },
                    criminalMotherName = viewModel.criminalMotherName,
                    onCriminalMotherNameChange = { viewModel.criminalMotherName = it },
                    errorInput = viewModel.errorList.toImmutableList(),
                    errorFocus = remember(viewModel) { viewModel::onErrorFocus },
                    focusRequesterList = viewModel.requestFocus
                )
            }
        }
    )
}
