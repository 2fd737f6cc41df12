/*
 * Renders the driver sign-up form from SignUpViewModel's state and routes its single action
 * button. The Scaffold body switches on signUpUiState: a spinner while loading, the closed notice,
 * the server's error text, or the form itself, and the Next bar appears only for Success.
 * SignUpFormContent writes every choice straight back into the view model and calls formValidation
 * after delivery-type and phone changes; validForm then enables or disables Next. A failed phone
 * check stores the server text in local state, which shows MobileErrorDialog until one of its
 * buttons clears it.
 */
package com.valtero.compose.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import com.valtero.R
import com.valtero.compose.activity.SignInMainActivity
import com.valtero.compose.activity.SignUpActivity
import com.valtero.compose.components.ButtonBottomBar
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.Chips
import com.valtero.compose.components.CommonDropDown
import com.valtero.compose.components.InformationTextBox
import com.valtero.compose.components.PhoneTextField
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.primaryUiColor
import com.valtero.model.BaseResponseMessage
import com.valtero.viewmodel.SignUpFormUiState
import com.valtero.viewmodel.SignUpViewModel
import kotlinx.collections.immutable.toImmutableList

/**
 * Sign-up form (route "signup"): area, vehicle type, delivery types and, outside edit mode, the
 * mobile number. Next verifies the number through [onVerifyPhone] and opens the qualifications
 * page on code 200; in edit mode it saves the choices through [onUpdateSignup].
 */
@Composable
fun SignUpFormScreen(
    viewModel: SignUpViewModel,
    navController: NavController,
    onBack: () -> Unit,
    onVerifyPhone: (Context, String, (BaseResponseMessage<*>) -> Unit) -> Unit,
    onUpdateSignup: () -> Unit,
) {
    // Read once here because the click handlers and dialog buttons run outside composition, where
    // LocalContext.current cannot be read.
    val context = LocalContext.current
    // Null hides MobileErrorDialog and any non-null text shows it. It is set only by a failed
    // phone check and cleared by either dialog button; remember keeps it across recompositions but
    // not after the screen leaves the composition.
    val mobileError = remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            CenterTopAppBar(
                title = stringResource(R.string.driver_sign_up),
                onBackClick = onBack,
            )
        },
        bottomBar = {
            if (viewModel.signUpUiState.value is SignUpFormUiState.Success) {
                // enabled follows viewModel.validForm, so Next stays disabled until the view
                // model's own validation passes.
                ButtonBottomBar(
                    confirmText = stringResource(R.string.next),
                    enabled = viewModel.validForm,
                    onClick = {
                        if (viewModel.editMode) {
                            // Edit mode skips phone verification entirely, matching the form,
                            // which hides the phone field in that mode.
                            onUpdateSignup()
                        } else {
                            // The result comes back through the callback, so navigation or the
                            // error text happen whenever onVerifyPhone invokes it, not when this
                            // call returns.
                            onVerifyPhone(context, viewModel.mobilePhone) { res ->
                                if (res.code == 200) {
                                    // Only code 200 moves on to the qualifications page; every
                                    // other code is handled as a failure.
                                    navController.navigate(SignUpActivity.Page.QUALIFICATIONS)
                                } else {
                                    // If desc is null the state stays null and no dialog appears.
                                    mobileError.value = res.desc
                                }
                            }
                        }
                    },
                )
            }
        },
    ) { innerPadding ->
        val modifier = Modifier
            .fillMaxSize()
            .background(bgColor())
            .padding(innerPadding)
        // Binding the state to a val lets the Error branch read errMsg through a smart cast.
        when (val state = viewModel.signUpUiState.value) {
            SignUpFormUiState.Loading -> {
                Column(
                    modifier = modifier,
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = primaryUiColor())
                }
            }
            // The closed notice receives the background and Scaffold padding through this Column;
            // SignUpClosed adds its own fill and padding inside it.
            SignUpFormUiState.Closed -> {
                Column(modifier = modifier) {
                    SignUpClosed()
                }
            }
            is SignUpFormUiState.Error -> {
                Column(
                    modifier = modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = state.errMsg,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
            // Only this branch builds the form, the same condition the bottom bar checks, so the
            // form and Next always appear together.
            SignUpFormUiState.Success -> {
                SignUpFormContent(viewModel, modifier)
            }
        }
    }

    // Composed after the Scaffold and outside the state switch, so the dialog can show over any
    // state.
    MobileErrorDialog(
        message = mobileError.value.orEmpty(),
        visible = mobileError.value != null,
        signButtonText = stringResource(R.string.SignIn),
        onClickSignButton = {
            mobileError.value = null
            SignInMainActivity.startActivity(context)
        },
        callButtonText = stringResource(R.string.Call_Center),
        onClickCallButton = {
            mobileError.value = null
            viewModel.showContactDialog.value = true
        },
    )
}

/**
 * Builds the form fields from the view model's lists on each recomposition and writes every
 * selection back into the view model.
 */
@Composable
private fun SignUpFormContent(
    viewModel: SignUpViewModel,
    modifier: Modifier = Modifier,
) {
    // The province id is an Int while zone ids are strings, so the id is turned into text for the
    // match: province 10 matches a zone with id "10", but a zone id "010" never matches. No match
    // gives null and an empty area.
    val selectedZone = viewModel.zones.firstOrNull { it.id == viewModel.selectedProvinceId.toString() }
    // Keeps the zone name in step with the chosen province id (also for a preselected zone).
    LaunchedEffect(selectedZone) {
        // Keyed on the zone found above, so this reruns whenever the province id points to a
        // different zone or to none; null stores an empty name.
        viewModel.selectedZone = selectedZone?.desc.orEmpty()
    }

    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // An info string of only whitespace counts as empty and shows no box.
        if (viewModel.info.isNotBlank()) {
            InformationTextBox(text = viewModel.info)
        }

        // Area
        SignUpFormScreenLambdas.areaLabel()
        // Zones are matched back by their display text, so when two zones share a desc the first
        // one in the list is always the one chosen.
        CommonDropDown(
            selectedOption = selectedZone?.desc.orEmpty(),
            dropDownOptions = viewModel.zones.map { it.desc }.toImmutableList(),
            onOptionsSelected = { desc ->
                viewModel.zones.firstOrNull { it.desc == desc }?.let { zone ->
                    viewModel.selectedZone = zone.desc
                    // zone.id must parse as an Int; toInt throws NumberFormatException otherwise.
                    viewModel.selectedProvinceId = zone.id.toInt()
                    // Called only after both the zone name and the province id have been stored.
                    viewModel.filterVehicle()
                }
            },
            isRequired = true,
        )

        // Vehicle type
        if (viewModel.vehicles.isNotEmpty()) {
            // A fixed heading, shown only when there is at least one vehicle to list.
            Text(text = "ประเภทรถ", style = MaterialTheme.typography.h5)
        }
        viewModel.vehicles.forEach { item ->
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A vehicle shows as selected when its id equals selectedVehicleId; choosing
                    // one stores that id and then calls filterService.
                    RadioButton(
                        selected = item.id == viewModel.selectedVehicleId,
                        onClick = VehicleSelectAction(
                            onVehicleSelected = {
                                viewModel.selectedVehicleId = it
                                viewModel.filterService()
                            },
                            item = item,
                        ),
                        colors = RadioButtonDefaults.colors(selectedColor = primaryUiColor()),
                    )
                    Text(text = item.desc, style = MaterialTheme.typography.body1)
                }
                // The box appears whenever description is non-null, so an empty description still
                // shows an empty box.
                if (item.description != null) {
                    InformationTextBox(
                        text = item.description ?: "",
                        modifier = Modifier.padding(start = 48.dp),
                        description = item.remark,
                    )
                }
            }
        }

        // Delivery types: picked from the list, shown as removable chips.
        if (viewModel.services.isNotEmpty()) {
            Text(text = "ประเภทงาน", style = MaterialTheme.typography.h5)
            // selectedOption is always empty, so the dropdown acts as an add action rather than
            // showing a current choice; ids already chosen are left out of the options, so each
            // type can be picked at most once.
            CommonDropDown(
                selectedOption = "",
                dropDownOptions = viewModel.services
                    .filter { it.id !in viewModel.selectedDeliveryTypesId }
                    .map { it.desc.orEmpty() }
                    .toImmutableList(),
                onOptionsSelected = { desc ->
                    viewModel.services.firstOrNull { it.desc == desc }?.id?.let { id ->
                        if (id !in viewModel.selectedDeliveryTypesId) {
                            // The membership test repeats the filter above, so a duplicate id is
                            // never added; formValidation still runs either way.
                            viewModel.selectedDeliveryTypesId.add(id)
                        }
                        viewModel.formValidation()
                    }
                },
                isRequired = true,
            )
            // Iterates over a copy of the chosen ids; an id with no matching service produces no
            // chip, and each chip's click removes its id and revalidates.
            viewModel.selectedDeliveryTypesId.toList().forEach { id ->
                viewModel.services.find { it.id == id }?.let { deliveryType ->
                    Chips(
                        text = deliveryType.desc.orEmpty(),
                        onClick = {
                            viewModel.selectedDeliveryTypesId.remove(id)
                            viewModel.formValidation()
                        },
                    )
                }
            }
        }

        // Mobile number (not asked again in edit mode)
        if (!viewModel.editMode) {
            // mobilePhone changes only through onValidPhoneNumber, and each such update reruns
            // formValidation.
            PhoneTextField(
                onValidPhoneNumber = {
                    viewModel.mobilePhone = it
                    viewModel.formValidation()
                },
                label = stringResource(R.string.phone_number),
                value = viewModel.mobilePhone,
                isRequired = true,
            )
        }
    }
}

/**
 * Shown when the phone check fails: the server's [message] with a sign-in button and a
 * call-centre button.
 */
@Composable
fun MobileErrorDialog(
    message: String,
    visible: Boolean,
    signButtonText: String,
    onClickSignButton: () -> Unit,
    callButtonText: String,
    onClickCallButton: () -> Unit,
) {
    // When hidden nothing is composed, so no Dialog window exists at all.
    if (!visible) return
    // The empty onDismissRequest ignores back presses and outside taps; the dialog closes only
    // when the caller passes visible = false, which both buttons in SignUpFormScreen cause by
    // clearing mobileError.
    Dialog(onDismissRequest = {}) {
        Surface(shape = MaterialTheme.shapes.medium, color = MaterialTheme.colors.surface) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = message, textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
                Button(onClick = onClickSignButton, modifier = Modifier.fillMaxWidth()) {
                    Text(text = signButtonText)
                }
                OutlinedButton(onClick = onClickCallButton, modifier = Modifier.fillMaxWidth()) {
                    Text(text = callButtonText)
                }
            }
        }
    }
}

/**
 * Shown instead of the form while sign-up is closed (no zones open).
 */
@Composable
fun SignUpClosed() {
    // Fills the space it is given and centres the icon and the text vertically, 16 dp apart.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon comes from SignUpFormScreenLambdas and sits above the fixed notice text.
        SignUpFormScreenLambdas.closedWarningIcon()
        Text(
            text = "ขณะนี้ปิดรับสมัครคนขับชั่วคราว",
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5,
        )
    }
}
