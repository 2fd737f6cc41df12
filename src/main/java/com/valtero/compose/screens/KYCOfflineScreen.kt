/*
 * Builds the offline KYC sign-up screens in Compose, all driven by one shared KYCViewModel: a
 * new-info form, a screen showing the booked offline session with the documents to prepare, a
 * read-out info form, and an other-info form with driver licence, vehicle registration, bank and
 * criminal-record sections. Fields show view-model values and write edits back through lambdas.
 * The view model's errorList marks which fields are in error, and its requestFocus names a field
 * to focus; the form sections watch requestFocus in a LaunchedEffect, and a field losing focus
 * clears its own error. The submit buttons first run a validation method and check its flag, then
 * pass a result callback to the caller's onSubmit. Code 200 navigates to the next route; any other
 * code sets errorUI and errorMessage.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.model.BaseResponseMessage
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId
import com.valtero.viewmodel.TitleName
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.PhoneTextField
import com.valtero.compose.components.QuestionSignup
import kotlinx.collections.immutable.toImmutableList
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedButton
import androidx.compose.ui.res.stringArrayResource
import com.valtero.compose.components.TrackedScreen
import com.valtero.compose.theme.errorColor
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import com.valtero.compose.components.CustomOutlinedButton
import com.valtero.compose.components.TextWithTitleInline
import com.valtero.compose.theme.pass
import com.valtero.model.OfflineScheduleItem
import com.valtero.utils.extensions.dayOfWeekTh
import com.valtero.utils.extensions.formatHoursMinute
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import com.valtero.compose.components.CommonDatePicker
import com.valtero.utils.MaskVisualTransformation
import androidx.compose.material.LinearProgressIndicator
import com.valtero.utils.Constants
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import com.valtero.compose.components.RadioGroup
import com.valtero.compose.theme.primaryUiColor
import java.time.LocalDate
import kotlinx.collections.immutable.ImmutableList
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.focus.FocusState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.tooling.preview.Preview
import com.valtero.compose.theme.AppTheme

/**
 * First offline step: title, names, a read-only phone number, an optional referral code and the
 * sign-up question. Validation highlights fields through viewModel.errorList and moves focus
 * through viewModel.requestFocus. The Save button submits through the caller's onSubmit and moves
 * to "offline/document" on success.
 */
@Composable
fun KYCNewInfoOfflineScreen(
    viewModel: KYCViewModel,
    navController: NavController,
    onSubmit: ((BaseResponseMessage<*>) -> Unit) -> Unit
) {
    // Dropdown options are the Thai label of every TitleName entry, in enum declaration order.
    val titleList = TitleName.entries.map { it.th }
    // Created once inside remember, so these three requesters stay the same objects across
    // recompositions; the content attaches them to the title, first-name and last-name fields.
    val (titleRef, firstnameRef, lastnameRef) = remember { FocusRequester.createRefs() }
    val scrollState = rememberScrollState()
    // Holds the vertical offset reported by QuestionSignup. It stays 0 until the question reports
    // its position, so a scroll requested before that goes to the top.
    val targetTextY = remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()

    // Keyed on requestFocus, so this runs again only when the requested field changes; asking
    // twice for the same field does nothing the second time. The when yields a FocusRequester, or
    // null when there is nothing to focus, and the trailing safe call focuses it.
    LaunchedEffect(viewModel.requestFocus) {
        when (viewModel.requestFocus) {
            TextFieldId.TITLE_NAME -> titleRef
            TextFieldId.FIRSTNAME -> firstnameRef
            TextFieldId.LASTNAME -> lastnameRef
            // The signup question has no focus target; scroll it into view instead.
            TextFieldId.QUESTION_SIGNUP -> {
                // The scroll runs in the screen's own coroutine scope. The branch then yields
                // null, so no focus request follows. For example, a reported offset of 1200
                // scrolls the column to 1200 px.
                coroutineScope.launch { scrollState.animateScrollTo(targetTextY.intValue) }; null
            }

            else -> null
        }?.requestFocus()
    }

    // On Save, validationOfflineInfo runs first and validOfflineInfo is read right after it, so
    // the flag always reflects the current input. Only when it is true is the response callback
    // handed to onSubmit, which calls it with the server result.
    Scaffold(
        topBar = {
            CenterTopAppBar(
                title = stringResource(id = R.string.title_driver_info),
                onBackClick = { navController.navigateUp() }
            )
        },
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(R.string.Save),
                onClick = {
                    viewModel.validationOfflineInfo()
                    if (viewModel.validOfflineInfo)
                        onSubmit { res ->
                            if (res.code == 200) {
                                // Logged only on a 200 response, before navigating.
                                AnalyticsEvent.personalInfoSubmit(viewModel.context)
                                // popUpTo("new") with inclusive = true pops the back stack up to
                                // and including the "new" destination, so Back from the document
                                // screen cannot return to this form.
                                navController.navigate("offline/document") { popUpTo("new") { inclusive = true } }
                            } else {
                                // On any non-200 code, errorUI is raised and the server's desc
                                // becomes errorMessage; the user stays on the form.
                                viewModel.errorUI.value = true
                                viewModel.errorMessage = res.desc
                            }
                        }
                }
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),

        ) {
        // The same view model is passed as both kycViewModel and questionViewModel, so the
        // question answer is written to the same object that holds the form fields.
        KYCNewInfoOfflineScreenContent(
            innerPadding = it,
            titleNameFocus = titleRef,
            firstNameFocus = firstnameRef,
            lastNameFocus = lastnameRef,
            listTitleName = titleList,
            kycViewModel = viewModel,
            questionViewModel = viewModel,
            verticalScrollState = scrollState,
            targetTextYState = targetTextY,
        )
    }
}

// Scrollable body of the new-info offline screen: title, name, phone and referral fields
// followed by the sign-up questions.
@Composable
private fun KYCNewInfoOfflineScreenContent(
    innerPadding: PaddingValues,
    titleNameFocus: FocusRequester,
    firstNameFocus: FocusRequester,
    lastNameFocus: FocusRequester,
    listTitleName: List<String>,
    kycViewModel: KYCViewModel,
    questionViewModel: KYCViewModel,
    verticalScrollState: ScrollState,
    targetTextYState: MutableIntState,
) {
    // Because verticalScroll comes before both paddings, the inner padding and the 16 dp padding
    // sit inside the scrolled content and scroll with it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor())
            .verticalScroll(verticalScrollState) //สำหรับเลื่อน
            .padding(innerPadding)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "ข้อมูลส่วนตัวของคุณ",
            style = MaterialTheme.typography.h4
        )
        // The value shown comes from kycViewModel.titleName, and a selection writes straight back
        // to it. The red error state lasts until TITLE_NAME is removed from errorList.
        CommonDropDown(
            modifier = Modifier
                .focusRequester(titleNameFocus)
                .onFocusChanged {
                    // Clears this field's error as soon as it is not focused, so the highlight
                    // from a failed Save disappears when the user moves on.
                    if (!it.isFocused) kycViewModel.clearErrorByTextFieldId(
                        TextFieldId.TITLE_NAME
                    )
                },
            value = kycViewModel.titleName,
            options = listTitleName.toImmutableList(),
            onValueChange = { kycViewModel.titleName = it },
            placeholder = "คำนำหน้าชื่อ",
            isError = kycViewModel.errorList.contains(TextFieldId.TITLE_NAME)
        )
        // Required first-name field; an edit that would make the text longer than 200 characters
        // is ignored.
        CommonTextInput(
            enable = true,
            isRequired = true,
            modifier = Modifier
                .focusRequester(firstNameFocus)
                .onFocusChanged {
                    if (!it.isFocused)
                        // Only the FIRSTNAME entry is removed from the error list; errors on other
                        // fields stay.
                        kycViewModel.clearErrorByTextFieldId(
                            TextFieldId.FIRSTNAME
                        )
                },
            value = kycViewModel.firstName,
            onValueChange = {
                if (it.length <= 200)
                    kycViewModel.firstName = it
            },
            placeholder = "ชื่อจริง",
            hasError = kycViewModel.errorList.contains(TextFieldId.FIRSTNAME)
        )
        // Same rules as the first name: the 200-character cap and the error is cleared when focus
        // leaves.
        CommonTextInput(
            enable = true,
            isRequired = true,
            modifier = Modifier
                .focusRequester(lastNameFocus)
                .onFocusChanged {
                    // Only the LASTNAME entry is removed from the error list.
                    if (!it.isFocused) kycViewModel.clearErrorByTextFieldId(
                        TextFieldId.LASTNAME
                    )
                },
            value = kycViewModel.lastName,
            onValueChange = {
                if (it.length <= 200)
                    kycViewModel.lastName = it
            },
            placeholder = "นามสกุล",
            hasError = kycViewModel.errorList.contains(TextFieldId.LASTNAME)
        )
        // Shows the account's username as the phone number with enabled = false. Its valid-number
        // callback does nothing, so this field never changes view-model state.
        PhoneTextField(
            onValidPhoneNumber = {},
            value = kycViewModel.username,
            placeholder = "เบอร์โทรศัพท์ที่ติดต่อได้",
            isRequired = true,
            enabled = false
        )

        // The optional referral code takes no focus requester and no error flag. An edit longer
        // than 6 characters is dropped whole rather than cut, so pasting 7 characters leaves the
        // old value unchanged.
        CommonTextInput(
            enable = true,
            isRequired = false,
            value = kycViewModel.referralValteroId,
            onValueChange = {
                if (it.length <= 6)
                    kycViewModel.referralValteroId = it
            },
            placeholder = "รหัสผู้แนะนำ (ไม่จำเป็น)"
        )

        // Adds to the 8 dp column spacing before the question block.
        Spacer(modifier = Modifier.height(8.dp))
        // Answers go to questionViewModel, not kycViewModel. The question's vertical position is
        // stored in the caller's state.
        QuestionSignup(
            onAnswerQuestionSignupPosition = { textY ->
                targetTextYState.intValue = textY
            },
            onAnswerQuestionSignup = { answer ->
                questionViewModel.answerQuestion = answer
            }
        )

    }
}

/**
 * KYC Offline Screen
 *
 * Shows the selected offline schedule and the documents to prepare, with actions to
 * contact the admin or cancel the registration.
 *
 * @param viewModel KYC screen VM (holds the selected schedule and contact dialog state)
 * @param onLocationClick Callback receiving a pair of coordinates from the schedule content
 * @param onCancelRegistration Callback triggered when driver cancels the registration
 */
@Composable
fun KYCDocumentOfflineScreen(
    viewModel: KYCViewModel,
    onLocationClick: ((Double, Double) -> Unit)? = null,
    onCancelRegistration: () -> Unit
) {
    // The document checklist is read from a string-array resource and shown in resource order.
    val offlineList = stringArrayResource(R.array.prepare_documents_offline).toList()
    // Reports this screen under the name prepare_document_page.
    TrackedScreen("prepare_document_page")
    Scaffold(
        topBar = { KYCDocumentOfflineTopBar() },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor())
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(bgColor())
                .verticalScroll(rememberScrollState())
                .padding(innerPadding)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Draws nothing when no schedule is selected; see the null check in
            // OfflineScheduleContent.
            OfflineScheduleContent(viewModel.selectedSchedule, onLocationClick)

            Divider(color = Color.LightGray, thickness = 1.dp)

            // Shows the checklist read above; the other two arguments are a false flag and a null
            // value.
            DocumentContent(offlineList.toImmutableList(), false, null)

            // Primary action — call admin
            Button(
                onClick = remember(viewModel) {
                    {
                        // The event is logged before the dialog flag is raised.
                        AnalyticsEvent.contactAdmin(viewModel.context)
                        // Only raises showContactDialog; this screen does not draw a dialog for
                        // it.
                        viewModel.showContactDialog.value = true
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // The label is a fixed string rather than a resource.
                Text("Contacter l'administrateur")
            }

            // Secondary outlined action — cancel registration
            OutlinedButton(
                onClick = remember(onCancelRegistration) { { onCancelRegistration() } },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 16.dp),
                border = BorderStroke(
                    width = 1.dp,
                    color = errorColor()
                )
            ) {
                // Uses errorColor for both the text and the border, which marks this as the
                // destructive action.
                Text(
                    text = "Annuler l'inscription",
                    color = errorColor()
                )
            }
        }
    }
}

// Top bar of the offline document page.
@Composable
private fun KYCDocumentOfflineTopBar() {
    // Passes no back handler, unlike the other top bars here.
    CenterTopAppBar(title = stringResource(R.string.title_prepared_document))
}

// Shows the booked offline session: date, time, place and a button that opens its location.
@Composable
private fun OfflineScheduleContent(
    item: OfflineScheduleItem?,
    onLocationClick : ((lat : Double, long : Double)->Unit)?
) {
    // A null schedule ends the composable here, so nothing is drawn.
    if(item == null) return
    // Two-digit day, month and year separated by slashes.
    val formatter = DateTimeFormatter.ofPattern("dd/MM/yy")
    // startDateTime must be in ISO local date-time form with a T separator and no zone. Any other
    // text makes parse throw DateTimeParseException while composing.
    val startDateTime = LocalDateTime.parse(item.startDateTime)
    // The weekday name from dayOfWeekTh comes first, then a space, then the formatted date.
    val appointmentDate = startDateTime.dayOfWeekTh() + " " + startDateTime.format(formatter)
    val appointmentTime = startDateTime.formatHoursMinute()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_success),
            contentDescription = "",
            modifier = Modifier.size(70.dp),
            tint = pass
        )
        Text(text = "การจองอบรมของคุณสำเร็จแล้ว",
            style = MaterialTheme.typography.h5)
        TextWithTitleInline(
            title = "วันที่นัดหมาย: ",
            text = appointmentDate, modifier = Modifier.fillMaxWidth()
        )
        TextWithTitleInline(
            title = "เวลาจอง: ",
            text = appointmentTime , modifier = Modifier.fillMaxWidth()
        )
        TextWithTitleInline(
            title = "สถานที่: ",
            text = item.address, modifier = Modifier.fillMaxWidth()
        )
        Text(
            text = item.addressDetail,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.body2
        )
        // A click passes the item's latitude and longitude to onLocationClick; when no callback is
        // given, the click does nothing.
        CustomOutlinedButton(
            content = { Text(text = "Location") },
            onClick = {
                onLocationClick?.invoke(item.latitude,item.longitude)
            }
        )
    }
}

/**
 * Info form that shows the view model's current values for name, English name, birth date,
 * national ID, phone and ID-card address. It has an empty top bar, and the Next button navigates
 * to "offline/other" without running any validation.
 */
@Composable
fun KYCInfoOfflineScreen(
    model: KYCViewModel,
    controller : NavController
){
    // Remembered so the scroll position survives recomposition.
    val state = rememberScrollState()

    Scaffold(
        topBar = {},
        bottomBar = {
            ButtonBottomBar(confirmText = stringResource(id = R.string.next), onClick = {
                controller.navigate("offline/other")
            })
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor()),
        content = { pd ->
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .background(bgColor())
                    .verticalScroll(state)
                    .padding(16.dp)
                    .padding(pd),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ){
                Text(text = "ข้อมูลส่วนตัวของคุณ", style = MaterialTheme.typography.h4)
                CommonDropDown(
                    value = model.titleName,
                    options = emptyList<String>().toImmutableList(),
                    onValueChange = {

                    },
                    supportingText = "คำนำหน้าชื่อ",
                    isRequired = true
                )
                CommonTextInput(
                    value = model.firstName,
                    onValueChange = {

                    },
                    labelName = "ชื่อจริง",
                    required = true
                )
                CommonTextInput(
                    value = model.lastName,
                    onValueChange = {

                    },
                    labelName = "นามสกุล",
                    required = true
                )
                CommonTextInput(
                    value = model.firstNameEng,
                    onValueChange = {

                    },
                    labelName = "ชื่อจริงภาษาอังกฤษ (ตามบัตรประชาชน)",
                    required = true
                )
                CommonTextInput(
                    value = model.lastNameEng,
                    onValueChange = {

                    },
                    labelName = "นามสกุลภาษาอังกฤษ (ตามบัตรประชาชน)",
                    required = true
                )
                CommonDatePicker (
                    label= "วัน เดือน ปีเกิด",
                    date = model.birthDate,
                    onDatePicked = {

                    },
                    isRequired = true
                )
                // The ID field is shown in error whenever errMsgIdCard is not empty. Its mask has
                // 13 # positions: 1, 4, 5, 2 and 1.
                CommonTextInput(
                    value = model.nationalIdCard,
                    onValueChange = {

                    },
                    labelName = "หมายเลขบัตรประชาชน",
                    isError = model.errMsgIdCard.isNotEmpty(),
                    required = true,
                    visualTransformation = MaskVisualTransformation("#-####-#####-##-#")
                )

                // Shows model.username as the contact phone number.
                PhoneTextField(
                    value = model.username,
                    onValidPhoneNumber = {

                    },
                    label = "เบอร์โทรศัพท์ที่ติดต่อได้",
                    isRequired = true
                )

                // Heading for the ID-card address block that follows.
                Text(text = stringResource(R.string.id_card_address), style = MaterialTheme.typography.h4)
                CommonTextInput(
                    value = model.address,
                    onValueChange = {

                    },
                    labelName = "บ้านเลขที่ ซอย ถนน",
                    required = true
                )
                CommonTextInput(
                    value = model.subDistrict,
                    onValueChange = {

                    },
                    labelName = "แขวง/ตำบล",
                    required = true
                )
                CommonTextInput(
                    value = model.district,
                    onValueChange = {

                    },
                    labelName = "เขต/อำเภอ",
                    required = true
                )
                CommonDropDown(
                    value = model.province,
                    options = emptyList<String>().toImmutableList(),
                    onValueChange = {

                    },
                    supportingText = "จังหวัด",
                    isRequired = true
                )
                CommonTextInput(
                    value = model.zipCode,
                    onValueChange = {

                    },
                    labelName = "รหัสไปรษณีย์",
                    required = true
                )
            }
        }
    )
}

// Offline KYC step with the top bar, the bottom next button and the driver license, vehicle
// registration, bank and criminal record sections of the form.
@Composable
fun KYCOtherInfoScreen(viewModel: KYCViewModel, navController: NavController, onSubmit: ((BaseResponseMessage<*>) -> Unit) -> Unit) {
    // Keyed on Unit, so these three loads start once when the screen enters composition, not on
    // each recomposition. They fill provinces, carBrands and banks, which feed the dropdowns
    // below. Car models load separately, once a brand is chosen.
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
                // Back pops this destination with navigateUp.
                CenterTopAppBar(title = "ข้อมูลอื่นๆ", onBackClick = { navController.navigateUp() })
                LinearProgressIndicator(
                    progress = 0.6666667f,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        },
        bottomBar = {
            ButtonBottomBar(
                confirmText = stringResource(R.string.next),
                onClick = { submitOtherInfo(viewModel, onSubmit, navController) }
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
                // Choosing a licence type compares the picked label with the first option of
                // DriverLicenseContent, so the two strings must match exactly. It also clears the
                // image path, the date and the lifetime flag. This is needed because the same date
                // field means an expiry date in one mode and a booking date in the other, with
                // opposite date limits.
                DriverLicenseContent(
                    isDriverLicense = viewModel.isDriverLicense,
                    onLicenseTypeSelected = {
                        viewModel.isDriverLicense = it == "ใบขับขี่"
                        viewModel.driverLicenseImgPath = ""
                        viewModel.driverLicenseExpDate = null
                        viewModel.isLifetime = false
                    },
                    expDate = viewModel.driverLicenseExpDate,
                    onExpDateChange = { viewModel.driverLicenseExpDate = it },
                    isLifetime = viewModel.isLifetime,
                    onLifetimeCheckedChange = {
                        viewModel.isLifetime = it
                        viewModel.driverLicenseExpDate = null
                    },
                    errorFields = viewModel.errorList.toImmutableList(),
                    focusChange = remember(viewModel) { viewModel::clearErrorByTextFieldId },
                    lastFocusId = viewModel.requestFocus
                )

                // errorList is copied into an ImmutableList on each recomposition, so each section
                // receives a snapshot of the current errors.
                VehicleRegistrationContent(
                    isFirstUseType = viewModel.isVehicleOwner,
                    onUseTypeChange = { viewModel.isVehicleOwner = it == Constants.vehicleUseType[0] },
                    brand = viewModel.brand,
                    onBrandChange = {
                        viewModel.brand = it
                        viewModel.apiGetCarModels()
                    },
                    brandOptions = viewModel.carBrands.toImmutableList(),
                    model = viewModel.model,
                    onModelChange = { viewModel.model = it },
                    modelOptions = viewModel.carModels.toImmutableList(),
                    plateNo = viewModel.plateNo,
                    onPlateNoChange = { viewModel.plateNo = it },
                    plateProvince = viewModel.plateProvince,
                    onPlateProvinceChange = { viewModel.plateProvince = it },
                    plateProvinceOptions = viewModel.provinces.toImmutableList(),
                    color = viewModel.color,
                    onColorChange = { viewModel.color = it },
                    secondColor = viewModel.color2,
                    onSecondColorChange = { viewModel.color2 = it },
                    registrationDate = viewModel.vehicleRegistrationDate,
                    onRegistrationDateChange = { viewModel.vehicleRegistrationDate = it },
                    errorFields = viewModel.errorList.toImmutableList(),
                    onFieldFocusLost = remember(viewModel) { viewModel::clearErrorByTextFieldId },
                    focus = viewModel.requestFocus
                )

                // The account number is capped at 10 characters, the same count as the # positions
                // in the field's mask.
                BookBankContent(
                    bankName = viewModel.bankName,
                    onBankNameChange = { viewModel.bankName = it },
                    bankNameOptions = viewModel.banks.toImmutableList(),
                    accountNumber = viewModel.bankAccountNumber,
                    onAccountNumberChange = {
                        if (it.length <= 10) {
                            // Reached only for input of 10 characters or fewer; a longer edit is
                            // dropped whole.
                            viewModel.bankAccountNumber = it
                        }
                    },
                    errorFields = viewModel.errorList.toImmutableList(),
                    onFocusChange = remember(viewModel) { viewModel::clearErrorByTextFieldId },
                    focusField = viewModel.requestFocus
                )

                // isSelfCheck becomes true only for the first option label of
                // CriminalRecordContent. Both parent names are cleared on every selection, even a
                // repeat of the current one.
                CriminalRecordContent(
                    hasCriminalRecord = viewModel.isSelfCheck,
                    onRecordSelected = {
                        viewModel.isSelfCheck = it == "มีผลตรวจประวัติแล้ว"
                        viewModel.criminalFatherName = ""
                        viewModel.criminalMotherName = ""
                    },
                    fatherName = viewModel.criminalFatherName,
                    onFatherNameChange = { viewModel.criminalFatherName = it },
                    motherName = viewModel.criminalMotherName,
                    onMotherNameChange = { viewModel.criminalMotherName = it },
                    errorFields = viewModel.errorList.toImmutableList(),
                    onFocusLost = remember(viewModel) { viewModel::clearErrorByTextFieldId },
                    focusedField = viewModel.requestFocus
                )
            }
        }
    )
}

// Validates the other-information step, submits it and moves on to the
// emergency contact step, or shows the error returned by the server.
private fun submitOtherInfo(
    model: KYCViewModel,
    onSubmit: ((BaseResponseMessage<*>) -> Unit) -> Unit,
    controller: NavController
) {
    // Validation must run before the flag is read; otherwise the flag would reflect the previous
    // attempt.
    model.validationOfflineOther()
    // When validation fails, nothing is submitted and onSubmit is never called.
    if (model.validOfflineOther) {
        onSubmit { res ->
            when (res.code) {
                200 -> {
                    // Tags the submission as OFFLINE_OTHER_INFO before moving on.
                    AnalyticsEvent.submitDocument(model.context, "OFFLINE_OTHER_INFO")
                    // A plain navigate with no popUpTo, so Back from the emergency contact step
                    // returns to this form.
                    controller.navigate("offline/emergency_contact")
                }
                else -> {
                    // Any code other than 200 raises errorUI and shows the server's desc; the
                    // screen does not change.
                    model.errorUI.value = true
                    model.errorMessage = res.desc
                }
            }
        }
    }
}

/**
 * Licence section: a radio group picks between the two options, then one date picker follows. For
 * the first option the picker holds an expiry date from tomorrow on, plus a lifetime checkbox. For
 * the second it holds a booking date up to today. Both pickers report errors and lost focus under
 * DRIVER_LICENSE_EXP_DATE.
 */
@Composable
private fun DriverLicenseContent(
    isDriverLicense: Boolean,
    onLicenseTypeSelected: (String) -> Unit,
    expDate: LocalDate?,
    onExpDateChange: (LocalDate) -> Unit,
    isLifetime: Boolean,
    onLifetimeCheckedChange: (Boolean) -> Unit,
    errorFields: ImmutableList<TextFieldId>,
    focusChange: (TextFieldId) -> Unit,
    lastFocusId: TextFieldId?
) {
    val txtOption1 = "ใบขับขี่"
    val txtOption2 = "ใบจอง"
    // The option order fixes which label the caller's selection handler must compare against to
    // set isDriverLicense to true.
    val opts = listOf(txtOption1, txtOption2)
    // The radio selection is not stored here but follows isDriverLicense: the first option when
    // true, the second otherwise.
    val optSel = if (isDriverLicense) txtOption1 else txtOption2

    val expDateFocusRequester = remember { FocusRequester() }
    // Keyed on lastFocusId, so focus is requested again only when that id changes to the
    // expiry-date field. Both pickers share expDateFocusRequester, so whichever branch is shown
    // receives it.
    LaunchedEffect(lastFocusId) {
        if (lastFocusId == TextFieldId.DRIVER_LICENSE_EXP_DATE) expDateFocusRequester.requestFocus()
    }

    // The selected option always comes from isDriverLicense; a click only calls
    // onLicenseTypeSelected, and the radio group changes once the caller updates that flag.
    RadioGroup(
        options = opts.toImmutableList(),
        selectedOption = optSel,
        title = stringResource(id = R.string.title_driver_license_info),
        onOptionsSelected = onLicenseTypeSelected
    )

    if (isDriverLicense) {
        // minDate is tomorrow, so an expiry date of today or earlier is not offered. While
        // isLifetime is set, the picker is disabled and shows the lifetime placeholder instead of
        // a date.
        CommonDatePicker(
            date = expDate,
            onDatePicked = onExpDateChange,
            modifier = Modifier
                .focusRequester(expDateFocusRequester)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        // Leaving either picker clears the same error id.
                        focusChange(TextFieldId.DRIVER_LICENSE_EXP_DATE)
                    }
                },
            label = "วันหมดอายุใบขับขี่ (ระบุปี พ.ศ.)",
            minDate = LocalDate.now().plusDays(1),
            placeholder = if (isLifetime) "ตลอดชีพ" else null,
            isError = errorFields.contains(TextFieldId.DRIVER_LICENSE_EXP_DATE),
            enabled = !isLifetime
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Toggling calls the caller's handler, which clears the expiry date along with setting
            // the flag.
            Checkbox(
                checked = isLifetime,
                onCheckedChange = onLifetimeCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = primaryUiColor(),
                ),
            )
            Text(text = "ใบขับขี่ตลอดชีพ")
        }
    } else {
        // The booking date has a maxDate of today and no lower limit, and has no lifetime option.
        CommonDatePicker(
            date = expDate,
            onDatePicked = onExpDateChange,
            modifier = Modifier
                .focusRequester(expDateFocusRequester)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        focusChange(TextFieldId.DRIVER_LICENSE_EXP_DATE)
                    }
                },
            label = "วันจองทำใบขับขี่ (ระบุปี พ.ศ.)",
            maxDate = LocalDate.now(),
            isError = errorFields.contains(TextFieldId.DRIVER_LICENSE_EXP_DATE)
        )
    }
}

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
    registrationDate: LocalDate?,
    onRegistrationDateChange: (LocalDate) -> Unit,
    errorFields: ImmutableList<TextFieldId>,
    onFieldFocusLost: (TextFieldId) -> Unit,
    focus: TextFieldId?,
) {
    // Index 0 of Constants.vehicleUseType when isFirstUseType is true, otherwise index 1. The
    // caller sets the flag back by comparing the pick with index 0, so the two stay in step.
    val useType = Constants.vehicleUseType[if (isFirstUseType) 0 else 1]
    // The same colour list feeds both colour dropdowns.
    val colorOptions = stringArrayResource(R.array.vehicleColorOptions).toImmutableList()

    // Six requesters from one remembered factory, kept stable across recompositions; each is
    // attached to the field of the same name below.
    val (brandFocusRequester, modelFocusRequester, plateNoFocusRequester, plateProvinceFocusRequester, colorFocusRequester, registrationDateFocusRequester) = remember {
        FocusRequester.createRefs()
    }

    // Each handler is remembered with onFieldFocusLost as its key, so it is rebuilt only when the
    // caller passes a different callback. Each clears just its own field's error when focus
    // leaves.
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
        // Runs only when focus changes value. Any id that is not a vehicle field, null included,
        // falls through and does nothing.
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
    // The selection comes from isFirstUseType; a click only reports the label to onUseTypeChange.
    RadioGroup(
        selectedOption = useType,
        onOptionsSelected = onUseTypeChange,
        options = Constants.vehicleUseType.toImmutableList(),
    )
    // allowUserInput is set on every vehicle dropdown except the second colour.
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
        allowUserInput = true,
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
        allowUserInput = true,
    )

    CommonTextInput(
        modifier = Modifier
            .focusRequester(plateNoFocusRequester)
            .onFocusChanged(onPlateNoFocusChanged)
        ,
        value = plateNo,
        isError = errorFields.contains(TextFieldId.PLATE_NO),
        onValueChange = onPlateNoChange,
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
        allowUserInput = true,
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
        allowUserInput = true,
    )

    // The second colour has no focus requester, focus handler or error flag, so focus requests and
    // error highlighting never reach it.
    CommonDropDown(
        selectedValue = secondColor,
        onValueChanged = onSecondColorChange,
        options = colorOptions,
        label = "สีรถ(2)",
    )

    // maxDate of today keeps the registration date from being in the future.
    CommonDatePicker(
        modifier = Modifier
            .focusRequester(registrationDateFocusRequester)
            .onFocusChanged(onRegistrationDateFocusChanged)
        ,
        label = "วันจดทะเบียน (ระบุปี พ.ศ.)",
        isError = errorFields.contains(TextFieldId.VEHICLE_REGISTRATION_DATE),
        date = registrationDate,
        onDatePicked = onRegistrationDateChange,
        maxDate = LocalDate.now(),
    )
}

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
    // Two remembered requesters for the bank name and account number fields.
    val (bankNameRequester, accountNumberRequester) = remember { FocusRequester.createRefs() }
    // Runs again only when focusField changes; ids outside this section are ignored.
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
    CommonDropDown(
        value = bankName,
        options = bankNameOptions,
        onValueChange = onBankNameChange,
        modifier = Modifier
            .focusRequester(bankNameRequester)
            .onFocusChanged { if (!it.isFocused) onFocusChange(TextFieldId.BANK_NAME) },
        label = "บัญชีธนาคาร",
        isError = errorFields.contains(TextFieldId.BANK_NAME),
        isRequired = true,
    )
    // NumberPassword brings up a numeric keyboard. The 10-character cap comes from the caller's
    // onAccountNumberChange, not from this field.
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

/**
 * Criminal-record section: a radio group chooses between having a result and not having one yet.
 * When there is no result yet, it asks for the father's and mother's names. A focusedField naming
 * either name field moves focus to it, and leaving a field clears its error.
 */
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
    // The selected option always comes from hasCriminalRecord; the caller compares the clicked
    // label with items[0] to set that flag.
    val checked = if (hasCriminalRecord) items[0] else items[1]

    val (focusFatherName, focusMotherName) = remember { FocusRequester.createRefs() }

    // Keyed on focusedField, so a repeated request for the same field does not run again. A null
    // id, or any id outside this section, does nothing.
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
        selectedOption = checked,
        onOptionsSelected = onRecordSelected,
        title = stringResource(id = R.string.title_criminal_record),
        options = items.toImmutableList()
    )

    // Parents' names are only asked for when there is no criminal record result yet
    if (!hasCriminalRecord){
        // The name fields leave the composition whenever hasCriminalRecord is true, and the caller
        // clears both names on every selection.
        CommonTextInput(
            value = fatherName,
            onValueChange = onFatherNameChange,
            modifier = Modifier
                .focusRequester(focusFatherName)
                .onFocusChanged {
                    // Clears only the father-name error when this field loses focus.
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
                    // Clears only the mother-name error when this field loses focus.
                    if (!it.isFocused) onFocusLost(TextFieldId.CRIMINAL_MOTHER_NAME)
                },
            placeholder = "ชื่อ-สกุลมารดา(มีคำนำหน้า)",
            enabled = true,
            singleLine = true,
            isError = errorFields.contains(TextFieldId.CRIMINAL_MOTHER_NAME),
        )
    }
}

/**
 * Design-time preview of the schedule block with a sample item.
 */
@Preview
@Composable
private fun PreviewOffline() {
    // startDateTime is given in ISO local form with a T separator, which the parse in
    // OfflineScheduleContent needs.
    val offlineScheduleItem = OfflineScheduleItem(
        seat = 20,
        startDateTime = "2023-02-04T00:00:39",
        endDateTime = "2023-02-04T23:59:39",
        id = 1,
        address = "อโศก",
        addressDetail = "",
        latitude = 0.0,
        longitude = 0.0
    )
    AppTheme {
        // No location callback is given, so the preview's Location button does nothing.
        OfflineScheduleContent(item = offlineScheduleItem, null)
    }
}
