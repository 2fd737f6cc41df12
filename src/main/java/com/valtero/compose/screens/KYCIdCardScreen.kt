/*
 * Builds the ID-card step of a KYC flow in Jetpack Compose. MainContent is stateless and draws the
 * card photo upload and five address inputs, while KYCIdCardScreen connects it to KYCViewModel.
 * Each field value is read from the view model, and each change callback writes it straight back,
 * so the view model holds all form state. Pressing Next runs validation and then checks the
 * result. Validation failures come back as errorList entries and a requestFocus target, which
 * MainContent shows as error styling and a focus jump.
 */
package com.valtero.compose.screens

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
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
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId
import com.valtero.viewmodel.TextFieldId.ADDRESS
import com.valtero.viewmodel.TextFieldId.DISTRICT
import com.valtero.viewmodel.TextFieldId.PROVINCE
import com.valtero.viewmodel.TextFieldId.SUB_DISTRICT
import com.valtero.viewmodel.TextFieldId.ZIPCODE

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Screen-level wrapper. It fetches the province list, renders the top bar with a progress bar, and
 * only forwards onSubmit once the view model says the ID-card input is valid.
 */
@Composable
fun KYCIdCardScreen(
    viewModel: KYCViewModel,
    onOpenCamera: (docType: DocumentType) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The owner can be absent, so the dispatcher is nullable. In that case the safe call on back
    // click makes the back arrow do nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Keyed on Unit, so provinces load once each time the screen enters composition, not on every
    // recomposition. Leaving and coming back loads them again.
    LaunchedEffect(Unit) {
        viewModel.apiGetProvinces()
    }
    Scaffold(topBar = {
        Column {
            CenterTopAppBar(
                title = stringResource(id = R.string.title_id_card_info),
                actions = {
                    if (viewModel.showReset) {
                        // The reset icon appears only while showReset is true. Tapping it does not
                        // clear any fields here; it only sets the showContactDialog flag for the
                        // view model's state to act on.
                        IconButton(onClick = { viewModel.showContactDialog.value = true }) {
                            Icon(
                                imageVector = Icons.Default.Refresh,
                                contentDescription = "Reset"
                            )
                        }
                    }
                },
                onBackClick = {
                    onBackPressedDispatcher?.onBackPressed()
                }
            )
            // currentScreenIndex is zero-based, so adding one counts the current step as reached
            // before dividing by the total number of screens.
            LinearProgressIndicator(
                progress = (viewModel.currentScreenIndex + 1) / viewModel.screenCount,
                modifier = Modifier.fillMaxWidth()
            )
        }


    }, bottomBar = {
        ButtonBottomBar(
            confirmText = stringResource(R.string.next),
            onClick = {
                viewModel.validationIdCardInfo()
                if (viewModel.validIdCardInfo) {
                    // This runs only after validationIdCardInfo has refreshed validIdCardInfo in
                    // the same click. Checking the flag before validating would act on the result
                    // of an earlier attempt.
                    onSubmit()
                }
            }
        )
    }, backgroundColor = secondaryButton, contentColor = contentColorFor(bgColor()),
        content = { innerPadding ->
            MainContent(
                address = viewModel.address,
                onAddressChange = { txt: String ->
                    viewModel.address = txt
                },
                subDistrict = viewModel.subDistrict,
                onSubDistrictChange = { txt ->
                    viewModel.subDistrict = txt
                },
                district = viewModel.district,
                onDistrictChange = { txt ->
                    viewModel.district = txt
                },
                province = viewModel.province,
                onProvinceChange = { txt ->
                    viewModel.province = txt
                },
                provinces = viewModel.provinces.toImmutableList(),
                zipCode = viewModel.zipCode,
                onZipCodeChange = { txt ->
                    if (txt.length <= 5) viewModel.zipCode = txt
                },
                idCardImgPath = viewModel.idCardImgPath,
                errorList = viewModel.errorList.toImmutableList(),
                onClearError = { viewModel.clearErrorByTextFieldId(it) },
                requestFocus = viewModel.requestFocus,
                onUploadClick = {
                    onOpenCamera(DocumentType.ID_CARD)
                },
                modifier = Modifier
                    .background(bgColor())
                    .padding(innerPadding),
            )
        })
}

/**
 * Takes every value and callback from its caller and keeps no form state of its own. Lists come in
 * as ImmutableList so Compose can treat the parameters as stable and skip recomposition when they
 * are unchanged.
 */
@Composable
internal fun MainContent(
    address: String,
    onAddressChange: (String) -> Unit,
    subDistrict: String,
    onSubDistrictChange: (String) -> Unit,
    district: String,
    onDistrictChange: (String) -> Unit,
    province: String,
    onProvinceChange: (String) -> Unit,
    provinces: ImmutableList<String>,
    zipCode: String,
    onZipCodeChange: (String) -> Unit,
    idCardImgPath: String,
    errorList: ImmutableList<TextFieldId>,
    onClearError: (TextFieldId) -> Unit,
    requestFocus: TextFieldId?,
    onUploadClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Guidance lines shown with the photo upload, telling the user how the card picture should be
    // taken.
    val instructions = listOf(
        "เห็นข้อมูลบนบัตรชัดเจน และครบถ้วน",
        "กรุณาถ่ายในที่มีแสงเพียงพอ ไม่มืดหรือ สว่างจนเกินไป"
    )
    // createRefs yields FocusRequesters that are destructured in field order: address,
    // sub-district, district, province, zip code. remember keeps the same instances across
    // recompositions so the modifiers below stay attached to them.
    val (addressRequester, subDistrictRequester, districtRequester, provinceRequester, zipCodeRequester) = remember { FocusRequester.createRefs() }
    // Restarts only when requestFocus changes. Asking for the same field twice in a row without an
    // intervening change will not refocus it. A null value falls through to the empty else branch.
    LaunchedEffect(requestFocus) {
        when (requestFocus) {
            ADDRESS -> {
                addressRequester.requestFocus()
            }

            SUB_DISTRICT -> {
                subDistrictRequester.requestFocus()
            }

            DISTRICT -> {
                districtRequester.requestFocus()
            }

            PROVINCE -> {
                provinceRequester.requestFocus()
            }

            ZIPCODE -> {
                zipCodeRequester.requestFocus()
            }

            else -> {}
        }
    }
    // Scrolls vertically because the photo section plus five inputs can exceed the screen height.
    // Padding comes after verticalScroll, so it scrolls with the content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.title_id_card_info),
            style = MaterialTheme.typography.h4
        )
        // photos is empty when no image path has been captured yet, and otherwise holds that
        // single path. photoIds passes a sample card image resource alongside it.
        SinglePhotoUploadWithPreview(
            onClick = onUploadClick,
            label = "ถ่ายรูปบัตรประชาชน",
            messages = instructions.toImmutableList(),
            photos = if (idCardImgPath.isNotEmpty()) persistentListOf(idCardImgPath) else persistentListOf(),
            photoIds = persistentListOf(
                R.drawable.img_ex_id_card
            )
        )
        Text(
            text = stringResource(R.string.id_card_address), style = MaterialTheme.typography.h4
        )
        // Shows the error state whenever errorList contains ADDRESS. The next lines clear that
        // error when the field loses focus, so it stays visible while the user is typing the
        // correction.
        CommonTextInput(
            value = address,
            onValueChange = onAddressChange,
            modifier = Modifier
                .focusRequester(addressRequester)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(ADDRESS)
                    }
                },
            hint = "บ้านเลขที่ ซอย ถนน",
            isRequired = true,
            singleLine = true,
            isError = errorList.contains(ADDRESS)
        )
        // Same pattern as the address field: focus target SUB_DISTRICT, with its error cleared
        // when focus leaves.
        CommonTextInput(
            value = subDistrict,
            onValueChange = onSubDistrictChange,
            modifier = Modifier
                .focusRequester(subDistrictRequester)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(SUB_DISTRICT)
                    }
                },
            hint = "แขวง/ตำบล",
            isRequired = true,
            singleLine = true,
            isError = errorList.contains(SUB_DISTRICT)
        )
        // Same pattern for DISTRICT, with its own requester, so a failed district check can pull
        // focus here.
        CommonTextInput(
            value = district,
            onValueChange = onDistrictChange,
            modifier = Modifier
                .focusRequester(districtRequester)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(DISTRICT)
                    }
                },
            hint = "เขต/อำเภอ",
            isRequired = true,
            singleLine = true,
            isError = errorList.contains(DISTRICT)
        )
        // Province is chosen from the list fetched by apiGetProvinces, not typed. Until that call
        // fills the list, the dropdown has no options.
        CommonDropDown(
            selectedOption = province,
            dropDownOptions = provinces.toImmutableList(),
            onOptionsSelected = onProvinceChange,
            modifier = Modifier
                .focusRequester(provinceRequester)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(PROVINCE)
                    }
                },
            label = "จังหวัด",
            isRequired = true,
            isError = errorList.contains(PROVINCE),
        )
        // The five-character limit lives in the callback KYCIdCardScreen passes in, which ignores
        // longer text. For example, typing a sixth digit after 12345 keeps 12345. The
        // NumberPassword keyboard only affects which keys are offered.
        CommonTextInput(
            value = zipCode,
            onValueChange = onZipCodeChange,
            modifier = Modifier
                .focusRequester(zipCodeRequester)
                .onFocusChanged {
                    if (!it.isFocused) {
                        onClearError(ZIPCODE)
                    }
                },
            hint = "รหัสไปรษณีย์",
            isRequired = true,
            singleLine = true,
            isError = errorList.contains(ZIPCODE),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        )
    }
}

@Preview(backgroundColor = 0xFFEDF0F2, showBackground = true)
@Composable
private fun PreviewScreen() {
    AppTheme {
    }
}
