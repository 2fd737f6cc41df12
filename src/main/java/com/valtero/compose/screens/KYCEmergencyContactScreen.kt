/*
 * Builds the emergency-contact step of the KYC flow: a scrollable form bound to KYCViewModel
 * fields, a signature area, and a bottom sheet that holds a drawing SignatureView.
 * KYCEmergencyContactScreen is the only part that reads or writes the view model; it passes values
 * and callbacks down to the stateless MainContent, which in turn uses SignatureLayout to show the
 * saved signature file or a placeholder. Opening the signature sheet switches the activity to
 * landscape and expands the sheet, while closing, saving or system back collapses it and returns
 * to portrait. Saving stores the drawn file's path in the view model, and that path flows back
 * into SignatureLayout on the next composition. The bottom button validates the form, then hands a
 * result callback to onSubmit, which either shows an error or calls onComplete.
 */
package com.valtero.compose.screens

import androidx.compose.material.ExperimentalMaterialApi
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.valtero.R
import com.valtero.activity.WebViewActivity
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.CommonTextInput
import com.valtero.compose.components.CustomIconButton
import com.valtero.compose.components.PhoneTextFieldV2
import com.valtero.compose.dialog.ResponseDialog
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.alert
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.primaryUiColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.compose.theme.whiteGray
import com.valtero.model.BaseResponseMessage
import com.valtero.utils.EvidenceStatus
import com.valtero.view.SignatureView
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.TextFieldId
import java.io.File
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

/**
 * Stateful entry point that owns the scaffold and sheet state. onSubmit receives a callback that
 * it must call with the server response, and onComplete runs only after a response with code 200
 * or 201.
 */
@Suppress("FunctionName")
@Composable
fun KYCEmergencyContactScreen(viewModel: KYCViewModel, onSubmit: ((data: BaseResponseMessage<*>) -> Unit) -> Unit, onComplete: () -> Unit, modifier: Modifier = Modifier) {
    // Used to launch the suspend sheet animations (expand and collapse) from click callbacks,
    // which are not coroutines themselves.
    val scope = rememberCoroutineScope()
    // LocalActivity.current can be null, so every orientation change below uses ?. and is skipped
    // when there is no activity.
    val activity = LocalActivity.current
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Used by the top-bar back button while the sheet is collapsed; when there is no owner this is
    // null and the tap does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The sheet starts expanded only when the screen is first composed in landscape, matching how
    // the sheet is opened elsewhere together with a switch to landscape. In portrait it starts
    // collapsed, and with a peek height of 0 it is then fully hidden.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(
            initialValue = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                BottomSheetValue.Expanded
            } else {
                BottomSheetValue.Collapsed
            }
        )
    )

    // register back pressed for BackHandler
    BackHandler(scaffoldState.bottomSheetState.isExpanded) {
        // The handler is enabled only while the sheet is expanded, so system back first closes the
        // sheet and restores portrait. While the sheet is collapsed, back falls through to the
        // next handler in the dispatcher.
        scope.launch {
            scaffoldState.bottomSheetState.collapse()
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    // Every field's focus-loss event ends up here, and the field's TextFieldId is passed to
    // clearErrorByTextFieldId.
    val fieldFocusLostHandler: (field: TextFieldId) -> Unit = viewModel::clearErrorByTextFieldId

    LaunchedEffect(Unit) { // Run once on screen entry
        // The provinces loaded here feed the plate-province dropdown through viewModel.provinces.
        viewModel.apiGetProvinces()
        viewModel.apiGetCarBrands()
    }
    // The outer scaffold only hosts the signature sheet. The whole form, including its top and
    // bottom bars, lives in the inner Scaffold as this scaffold's body.
    BottomSheetScaffold(
        sheetContent = {
            SignatureBottomSheet(
                onClose = {
                    scope.launch {
                        // collapse suspends until the sheet animation ends, so the rotation back
                        // to portrait happens only after the sheet is closed.
                        scaffoldState.bottomSheetState.collapse()
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                },
                onSave = { imagePath ->
                    scope.launch {
                        // The returned path may be empty when no view was attached. Storing it in
                        // the view model makes SignatureLayout reload the image on the next
                        // recomposition.
                        viewModel.signatureImgPath = imagePath
                        scaffoldState.bottomSheetState.collapse()
                        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                }
            )
        },
        scaffoldState = scaffoldState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetPeekHeight = 0.dp,
    ) {
        // Inner scaffold for the form, with the title bar and progress bar on top and the submit
        // button at the bottom.
        Scaffold(
            topBar = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    CenterTopAppBar(
                        title = stringResource(R.string.title_emergency_contact),
                        onBackClick = {
                            if (scaffoldState.bottomSheetState.isExpanded) {
                                // While the sheet is expanded, this button only requests portrait.
                                // While the sheet is collapsed, it forwards to the activity's back
                                // dispatcher, the same way system back does.
                                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            } else {
                                dispatcher?.onBackPressed()
                            }
                        },
                        actions = @Composable {
                            if (viewModel.showReset) {
                                // The reset icon appears only while showReset is true. Tapping it
                                // sets showContactDialog to true and does not change any field
                                // directly.
                                IconButton(
                                    onClick = {
                                        viewModel.showContactDialog.value = true
                                    },
                                    content = {
                                        Icon(imageVector = Icons.Rounded.Refresh, contentDescription = "Reset")
                                    }
                                )
                            }
                        }
                    )
                    // Progress is fixed at 1.0, so the bar is always drawn full on this step.
                    LinearProgressIndicator(progress = 1.0f, modifier = Modifier.fillMaxWidth())
                }

            },
            bottomBar = {
                ButtonBottomBar(confirmText = stringResource(R.string.completed),
                    onClick = {
                        viewModel.validationEmergency()
                        if (viewModel.validEmergency) {
                            // validationEmergency runs first so that validEmergency reflects the
                            // current input before it is read. When the input is invalid, onSubmit
                            // is never called and nothing is sent.
                            onSubmit { data ->
                                if (data.code != 200 && data.code != 201) {  // Check if the response has errors
                                    // Any code other than 200 or 201 counts as a failure. For
                                    // example, a 400 or 500 sets errorUI to true and copies desc
                                    // into errorMessage, while a 201 is handled exactly like a
                                    // 200.
                                    viewModel.errorUI.value = true
                                    viewModel.errorMessage = data.desc
                                } else {
                                    // go navigate to completed screen
                                    AnalyticsEvent.submitDocument(context, "DRIVER_SIGNATURE")
                                    // On success, the analytics event with "DRIVER_SIGNATURE" is
                                    // sent before onComplete, so it fires even if onComplete
                                    // navigates away.
                                    onComplete()
                                }
                            }
                        }
                    }
                )
            },
            backgroundColor = secondaryButton,
            content = { padding ->
                MainContent(
                    status = viewModel.evidenceStatus,
                    registrationOnline = viewModel.registrationOnline,
                    plateNo = viewModel.plateNo,
                    onPlateNoChange = { viewModel.plateNo = it },
                    plateProvince = viewModel.plateProvince,
                    onPlateProvinceChange = { viewModel.plateProvince = it },
                    provinces = viewModel.provinces.toImmutableList(),
                    emergencyFullName = viewModel.emergencyFullName,
                    onEmergencyFullNameChange = { viewModel.emergencyFullName = it },
                    emergencyPhone = viewModel.emergencyPhone,
                    onEmergencyPhoneChange = { viewModel.emergencyPhone = it },
                    emergencyPhoneErrorMessage = viewModel.emergencyPhoneErrorMessage,
                    emergencyRelationship = viewModel.emergencyRelationship,
                    onEmergencyRelationshipChange = {viewModel.emergencyRelationship = it},
                    referralValteroId = viewModel.referralValteroId,
                    onReferralValteroIdChange = {
                        if (it.length <= 6) {
                            // A change is dropped as a whole when it exceeds 6 characters. Typing
                            // a 7th character keeps the current 6-character value, and pasting 8
                            // characters into an empty field leaves it empty.
                            viewModel.referralValteroId = it
                        }
                    },
                    onTermsClick = {
                        val title = context.getString(R.string.privacy_policy)
                        WebViewActivity.startActivity(context, title, "https://driver.example/termandconditions")
                    },
                    signatureImgPath = viewModel.signatureImgPath,
                    onSignatureClick = {
                        scope.launch {
                            // The activity switches to landscape first, and then the sheet
                            // expands; expand suspends until the sheet is fully open.
                            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            scaffoldState.bottomSheetState.expand()
                        }
                    },
                    errorList = viewModel.errorList.toImmutableList(),
                    onFieldFocusLost = fieldFocusLostHandler,
                    requestFocus = viewModel.requestFocus,
                    modifier = modifier
                        .background(bgColor())
                        .padding(padding)
                )
            }
        )
    }

}

/**
 * Stateless form: every value comes in as a parameter and every edit goes out through a callback,
 * so it can be rendered with literal values, as PreviewScreen does. errorList decides which fields
 * are highlighted, and requestFocus picks a field to focus.
 */
@Composable
private fun MainContent(
    status: EvidenceStatus,
    registrationOnline: Boolean,
    plateNo: String,
    onPlateNoChange: (String) -> Unit,
    plateProvince: String,
    onPlateProvinceChange: (String) -> Unit,
    provinces: ImmutableList<String>,
    emergencyFullName: String,
    onEmergencyFullNameChange: (String) -> Unit,
    emergencyPhone: String,
    onEmergencyPhoneChange: (String) -> Unit,
    emergencyPhoneErrorMessage: String,
    emergencyRelationship: String,
    onEmergencyRelationshipChange: (String) -> Unit,
    referralValteroId: String,
    onReferralValteroIdChange: (String) -> Unit,
    onTermsClick: () -> Unit,
    signatureImgPath: String,
    onSignatureClick: () -> Unit,
    errorList: ImmutableList<TextFieldId>,
    onFieldFocusLost: (field: TextFieldId) -> Unit,
    requestFocus: TextFieldId?,
    modifier: Modifier = Modifier
) {
    // The relationship dropdown choices come from a string-array resource, so they follow the
    // app's resource configuration.
    val relationshipOptions = stringArrayResource(R.array.relationshipOptions).toList()
    // The terms sentence is built in three styled spans, and only the middle span is wrapped in
    // the click annotation.
    val termsAndConditions = buildAnnotatedString {
        withStyle(SpanStyle(color = MaterialTheme.colors.onSurface)) {
            append("ข้าพเจ้าตรวจสอบข้อมูล และรับทราบ ")
        }
        // On click, only the range covered by this tag is checked, so only the bold, underlined
        // middle text opens the terms.
        pushStringAnnotation(tag = "terms_and_conditions", annotation = "")
        withStyle(SpanStyle(color = primaryUiColor(), fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
            append("ข้อตกลง และเงื่อนไขสำหรับพนักงานขับ")
        }
        // pop closes the annotation, so the trailing span is not clickable.
        pop()
        withStyle(SpanStyle(color = MaterialTheme.colors.onSurface)) {
            append(" แล้ว")
        }
    }

    // createRefs supports destructuring. The second ref belongs to the phone field.
    val (nameRef, phoneRef, plateNoRef, plateProvinceRef, relationshipRef) = remember { FocusRequester.createRefs() }

    // This effect reruns each time requestFocus changes and moves focus to the matching field.
    // Plate ids and null map to no ref, so nothing is focused for them. Setting the same id twice
    // in a row does not rerun the effect.
    LaunchedEffect(requestFocus) {
        val ref = when (requestFocus) {
            TextFieldId.EMERGENCY_FULL_NAME -> nameRef
            // The phone field is attached to phoneRef, so this ref is the one that reaches it.
            TextFieldId.EMERGENCY_PHONE -> phoneRef
            TextFieldId.EMERGENCY_RELATIONSHIP -> relationshipRef
            else -> null
        }
        // Focus is requested only when a ref was matched.
        ref?.requestFocus()
    }

    // The padding comes after verticalScroll, so it is applied inside the scrolling content and
    // scrolls together with the fields.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Plate input section, hidden once the first step is approved or documents are being checked
        if (registrationOnline && status != EvidenceStatus.FIRST_STEP_APPROVED && status != EvidenceStatus.WAITING_CHECKING_DOCUMENT) {
            // Plate number info
            CommonTextInput(
                value = plateNo,
                onValueChange = onPlateNoChange,
                label = "ทะเบียนรถ",
                isRequired = true,
                singleLine = true,
                isError = errorList.contains(TextFieldId.PLATE_NO),
                modifier = Modifier
                    .focusRequester(plateNoRef)
                    .onFocusChanged { focusState ->
                        if (!focusState.isFocused) {
                            onFieldFocusLost.invoke(TextFieldId.PLATE_NO) // Call validation on focus lost
                        }
                }
            )
            // The plate-province options are the provinces loaded by apiGetProvinces when the
            // screen is entered.
            CommonDropDown(
                label = "หมวดจังหวัดทะเบียนรถ",
                selectedOption = plateProvince,
                onOptionsSelected = onPlateProvinceChange,
                dropDownOptions = provinces.toImmutableList(),
                isRequired = true,
                isError = errorList.contains(TextFieldId.PLATE_PROVINCE),
                modifier = Modifier
                    .focusRequester(plateProvinceRef)
                    .onFocusChanged { focusState ->
                        if (!focusState.isFocused) {
                            onFieldFocusLost.invoke(TextFieldId.PLATE_PROVINCE) // Call validation on focus lost
                        }
                    }
            )
        }
        // Personal information
        Text("ผู้ติดต่อฉุกเฉิน", style = MaterialTheme.typography.h4)
        // The name field is highlighted as an error whenever errorList contains
        // EMERGENCY_FULL_NAME. Its focus ref is the one that requestFocus targets for that id.
        CommonTextInput(
            value = emergencyFullName,
            onValueChange = onEmergencyFullNameChange,
            label = "ชื่อ - นามสกุล(ผู้ติดต่อฉุกเฉิน)",
            isRequired = true,
            singleLine = true,
            isError = errorList.contains(TextFieldId.EMERGENCY_FULL_NAME),
            modifier = Modifier
                .focusRequester(nameRef)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        onFieldFocusLost.invoke(TextFieldId.EMERGENCY_FULL_NAME) // Call validation on focus lost
                    }
                }
        )
        // Unlike the other inputs, the phone field gets no isError flag; it receives the error
        // text through defaultErrorMessage, and how that text is shown is decided inside
        // PhoneTextFieldV2.
        PhoneTextFieldV2(
            onChange = onEmergencyPhoneChange,
            label = "เบอร์โทรศัพท์(ผู้ติดต่อฉุกเฉิน)",
            value = emergencyPhone,
            defaultErrorMessage = emergencyPhoneErrorMessage,
            isRequired = true,
            // the phone field has its own focus requester
            modifier = Modifier
                .focusRequester(phoneRef)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        onFieldFocusLost.invoke(TextFieldId.EMERGENCY_PHONE) // Call validation on focus lost
                    }
                }
        )
        // Relationship options come from the resource array read above, and the dropdown is
        // highlighted when errorList contains EMERGENCY_RELATIONSHIP.
        CommonDropDown(
            label = "ความสัมพันธ์",
            selectedOption = emergencyRelationship,
            onOptionsSelected = onEmergencyRelationshipChange,
            dropDownOptions = relationshipOptions.toImmutableList(),
            isRequired = true,
            isError = errorList.contains(TextFieldId.EMERGENCY_RELATIONSHIP),
            modifier = Modifier
                .focusRequester(relationshipRef)
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        onFieldFocusLost.invoke(TextFieldId.EMERGENCY_RELATIONSHIP) // Call validation on focus lost
                    }
                }
        )
        if (registrationOnline) {
            // The referral field is shown only for online registration. It has no required flag
            // and no error state, and its length limit is applied in the callback passed by the
            // caller.
            CommonTextInput(
                value = referralValteroId,
                label = "รหัสประจำตัวผู้แนะนำให้สมัคร VALTERO",
                singleLine = true,
                onValueChange = onReferralValteroIdChange
            )
        }
        // Text Terms & Conditions
        ClickableText(
            text = termsAndConditions,
            style = MaterialTheme.typography.body1,
            onClick = { offset ->
                termsAndConditions.getStringAnnotations(tag = "terms_and_conditions", start = offset, end = offset).firstOrNull()?.let {
                    // Because start and end are both the tapped offset, getStringAnnotations
                    // returns only annotations that cover the tapped character. Taps on the plain
                    // text before or after the link therefore find none and do nothing.
                    onTermsClick.invoke()
                }
            }
        )
        // Signature view
        SignatureLayout(
            title = "ลายเซ็นคนขับ",
            hint = "เพิ่มลายเซ็นคนขับที่นี่",
            imagePath = signatureImgPath,
            onSurfaceClick = onSignatureClick,
            onEditClick = onSignatureClick
        )
    }
}

/**
 * Shows a 200dp dashed box with a required-field title. The box previews the image file at
 * imagePath when that file exists, and otherwise shows an add icon with the hint. Both click
 * callbacks are passed to the caller. The opt-in is needed for the clickable Surface overload.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SignatureLayout(
    modifier: Modifier = Modifier,
    title: String = "",
    hint: String = "",
    imagePath: String = "",
    onSurfaceClick: () -> Unit = {},
    onEditClick: () -> Unit = {},
) {
    // The border stroke is 5px wide, with dashes of 16px on and 16px off.
    val strokeDash = Stroke(
        width = 5f,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(16f, 16f))
    )
    // The baseline is drawn as 1px dashes repeating every 33px. With the 16px stroke and round
    // caps used below, each dash becomes a dot about 17px across.
    val strokeLine = PathEffect.dashPathEffect(floatArrayOf(1f, 32f))
    // Only the existence of this file decides between the image preview and the placeholder.
    val imgFile = File(imagePath)
    // A plain local that is decoded again on every composition where the file exists.
    var signatureBitmap: Bitmap? = null
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // define header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // The red asterisk is appended only together with a non-empty title; with an empty
            // title the header row stays empty.
            if (title.isNotEmpty()) {
                Text(
                    text = buildAnnotatedString {
                        append(title)
                        withStyle(style = SpanStyle(color = alert)) {
                            append('*')
                        }
                    },
                    style = MaterialTheme.typography.subtitle1
                )
            }
        }
        // Clickable signature area with a dashed border
        Surface(
            onClick = onSurfaceClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            enabled = imagePath.isEmpty(),
            shape = RoundedCornerShape(4.dp)
        ) {
            // The dashed outline is drawn across the Surface's full area. The Surface itself
            // responds to taps only while imagePath is empty, so once a path is set, the edit
            // button is the way to reopen the sheet.
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawRoundRect(
                    whiteGray,
                    cornerRadius = CornerRadius(4.dp.toPx()),
                    style = strokeDash
                )
            }
            // A path that points to a missing file falls through to the placeholder branch, even
            // though imagePath is not empty.
            if (imgFile.exists()) {
                // decodeFile returns null for data it cannot decode. In that case no image is
                // drawn, but the edit button and baseline still appear.
                signatureBitmap = BitmapFactory.decodeFile(imgFile.absolutePath)
                signatureBitmap?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "SignatureImage",
                        modifier = Modifier
                            .fillMaxSize() // Fill the Box
                            .padding(1.dp),
                        contentScale = ContentScale.Crop
                    )
                }
                // The edit button is placed at the top end of the box and calls onEditClick, which
                // the form wires to the same handler as a surface tap.
                CustomIconButton(
                    icon = Icons.Outlined.Edit,
                    contentDescription = "Icon button edit ",
                    label = "แก้ไข",
                    modifier = Modifier
                        .wrapContentSize(Alignment.TopEnd)
                        .padding(horizontal = 8.dp),
                    onClickBtn = onEditClick
                )
                Canvas(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                ) {
                    // The dotted baseline sits 80% of the way down the canvas. For example, on a
                    // canvas 200px tall it is drawn at y = 160px, spanning the full padded width.
                    val y = size.height * 0.8f
                    drawLine(
                        color = whiteGray,
                        start = Offset(0f, y),
                        end = Offset(size.width, y),
                        strokeWidth = 16f, // Adjust thickness as needed
                        cap = StrokeCap.Round,
                        pathEffect = strokeLine
                    )
                }

            } else {
                // Content for empty state or placeholder
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Placeholder shown when no file exists, made of a 32dp add icon with the hint
                    // underneath.
                    Icon(
                        imageVector = Icons.Rounded.AddCircle,
                        contentDescription = "Icon add driver signature",
                        modifier = Modifier.size(32.dp),
                        tint = Color.LightGray
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // An empty hint leaves only the icon and the 2dp spacer.
                    if (hint.isNotEmpty()) {
                        Text(text = hint, color = Color.Gray, style = MaterialTheme.typography.caption)
                    }
                }
            }
        }
    }
}

/**
 * Shows a cancelable success ResponseDialog built from the sign-up success strings. Tapping its
 * link calls onConfirm, and dismissing it calls onDismiss.
 */
@Deprecated(message = "after new signup on production")
@Composable
private fun SignupSuccessDialog(visible: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val title = stringResource(R.string.sign_up_success)
    val desc = stringResource(R.string.sign_up_success_desc)
    ResponseDialog(
        cancelable = true,
        confirmText = stringResource(R.string.OK),
        visible = visible,
        title = title,
        message = desc,
        onLinkClick = onConfirm,
        isSuccess = true,
        onDismiss = onDismiss
    )

}

/**
 * Hosts a SignatureView inside an AndroidView, with a close action, Save and Clear buttons, and a
 * dotted guide line drawn over the drawing area.
 */
@Composable
private fun SignatureBottomSheet(
    picturePath: String = "",
    onClose: () -> Unit = {},
    onSave: (imgFile: String) -> Unit = {},
) {
    // This stays null until AndroidView's update block runs, and every button reaches the view
    // with ?. so that no view call is made before then.
    var signatureView: SignatureView? = null
    val strokeLine = PathEffect.dashPathEffect(floatArrayOf(1f, 32f))
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .safeContentPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CenterTopAppBar(
            title = "ลายเซ็นคนขับ",
            titleColor = Color.Black,
            actions = @Composable {
                // Close wipes the drawing before calling onClose, so the next time the sheet opens
                // it starts blank.
                IconButton(
                    onClick = {
                        signatureView?.clear()
                        onClose.invoke()
                    },
                    content = {
                        Icon(imageVector = Icons.Rounded.Close, contentDescription = "Close")
                    }
                )
            },
            backgroundColor = Color.Transparent,
        )
        // AndroidView for SignatureView
        Surface(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .background(Color.White),
            shape = RoundedCornerShape(4.dp),
            border = BorderStroke(1.dp, Color.Gray)
        ) {
            // The factory creates the view once and gives it picturePath. The KYC screen never
            // passes a path, so it relies on the default. update then captures the view for the
            // buttons.
            AndroidView(
                factory = { context -> SignatureView(context, null)
                    .apply { setPicturePath(picturePath) }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                update = {
                    signatureView = it
                }
            )
            // The guide line is drawn after the AndroidView, so it is painted on top of the
            // drawing area at 80% of the canvas height.
            Canvas(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
            ) {
                val y = size.height * 0.8f
                drawLine(
                    color = whiteGray,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = 16f, // Adjust thickness as needed
                    cap = StrokeCap.Round,
                    pathEffect = strokeLine
                )
            }
        }
        // Save takes the path returned by save(), or "" when no view is attached. It then clears
        // the canvas and passes the path to onSave. Clear only wipes the canvas and leaves the
        // sheet open.
        ButtonBottomBar(
            confirmText = stringResource(R.string.Save),
            secondaryText = stringResource(R.string.Clear),
            onClick = {
                val file = signatureView?.save() ?: ""
                signatureView?.clear()
                onSave.invoke(file) // return file to parent for refresh view and state
            },
            onSecondaryClick = {
                signatureView?.clear()
            },
            elevation = 0.dp,
            backgroundColor = Color.White
        )
    }
}

/**
 * The preview uses FIRST_STEP_APPROVED, so the plate inputs are hidden. All values are empty and
 * every callback is a no-op.
 */
@SuppressLint("ComposePreviewNaming")
@Preview(name="KYCEmergencyScreen", device = "id:pixel_7", showBackground = true)
@Composable
private fun PreviewScreen() {
    AppTheme {
        MainContent(
            status = EvidenceStatus.FIRST_STEP_APPROVED,
            registrationOnline = true,
            plateNo = "",
            onPlateNoChange = {},
            plateProvince = "",
            onPlateProvinceChange = {},
            provinces = persistentListOf(),
            emergencyFullName = "",
            onEmergencyFullNameChange = {},
            emergencyPhone = "",
            onEmergencyPhoneChange = {},
            emergencyPhoneErrorMessage = "",
            emergencyRelationship = "",
            onEmergencyRelationshipChange = {},
            referralValteroId = "",
            onReferralValteroIdChange = {},
            onTermsClick = {},
            signatureImgPath = "",
            onSignatureClick = {},
            errorList = persistentListOf(),
            onFieldFocusLost = {},
            requestFocus = null
        )
    }
}

/**
 * Previews the signature sheet with all defaults: no picture path and no-op close and save
 * callbacks.
 */
@SuppressLint("ComposePreviewNaming")
@Preview(name="SignatureScreen", device = "spec:width=403.4dp,height=841.1dp", showBackground = true)
@Composable
private fun SignaturePreviewScreen() {
    AppTheme {
        SignatureBottomSheet()
    }
}
