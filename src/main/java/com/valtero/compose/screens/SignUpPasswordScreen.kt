/*
 * Collects a new password twice on sign-up and hands it, with the phone, province, vehicle and
 * delivery choices held by SignUpViewModel, to a caller-supplied registration callback. The screen
 * keeps both text fields' values in the view model, asks the view model to validate them on
 * confirm, and reads back its validPassword flag to decide whether to submit and whether to show
 * errors. A local flag blocks repeated taps, and a local dialog flag shows the success message
 * once registration reports back through its callback. The presentational parts take plain values
 * and lambdas, so the preview can render them without a view model.
 */
package com.valtero.compose.screens

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.CustomTextField
import com.valtero.compose.dialog.ResponseDialog
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.pass
import com.valtero.compose.theme.secondaryButton
import com.valtero.viewmodel.SignUpViewModel
import kotlinx.coroutines.delay

/**
 * The registration result reaches this screen only through the successCallBack passed to
 * onClickConfirm; onRegisterSuccess runs later, when the user confirms the success dialog, and
 * gets the phone and password as they stand in the view model at that moment.
 */
@Composable
fun SignUpPasswordScreen(
    viewModel: SignUpViewModel,
    navController: NavController,
    onClickConfirm: (
        phone: String,
        pdpaQuestion2: Int,
        password: String,
        provinceId: Int,
        vehicleId: String,
        delivery: List<String>,
        successCallBack: () -> Unit
    ) -> Unit,
    onRegisterSuccess: (phone: String, password: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Set only by the registration success callback and cleared only by the dialog's dismiss
    // action, so the dialog stays up across recompositions until dismissed.
    val showDialog = remember { mutableStateOf(false) }
    // The confirm handler returns at once while this is false. It clears the flag before
    // validating; it is set back at once if validation fails, otherwise by the effect below
    // after a short delay, not when registration finishes.
    val enableConfirmButton = remember { mutableStateOf(true) }

    // for analytic event at this screen
    val context = LocalContext.current

    // Keyed on the flag's value, so each change restarts the effect: a true value ends it at once,
    // while a false value waits 300 ms and then re-enables the button, e.g. a valid tap at 0 ms is
    // ignored for further taps until about 300 ms.
    LaunchedEffect(enableConfirmButton.value) {
        if (enableConfirmButton.value) return@LaunchedEffect
        delay(300L)
        enableConfirmButton.value = true
    }

    // The top bar's back action pops the back stack without touching the view model, so entered
    // passwords survive in it if this screen is opened again.
    Scaffold(
        topBar = {
            CenterTopAppBar(
                title = stringResource(R.string.set_password),
                onBackClick = { navController.popBackStack() }
            )
        },
        backgroundColor = secondaryButton,
        contentColor = contentColorFor(bgColor())
    ) { padding ->

        MainContent(
            validPassword = viewModel.validPassword,
            password = viewModel.password,
            onPasswordChange = { password ->
                // limit password length 6 digits
                if (password.length <= 6) viewModel.password = password
            },
            confirmPassword = viewModel.confirmPassword,
            onConfirmPasswordChange = { password ->
                // limit password length 6 digits
                if (password.length <= 6) viewModel.confirmPassword = password
            },
            onClickConfirm = {
                if (!enableConfirmButton.value) return@MainContent
                enableConfirmButton.value = false

                viewModel.passwordValidation()
                if (viewModel.validPassword)
                    onClickConfirm(
                        viewModel.mobilePhone,
                        viewModel.pdpaQuestion2,
                        viewModel.password,
                        viewModel.selectedProvinceId,
                        viewModel.selectedVehicleId,
                        viewModel.selectedDeliveryTypesId.toList()
                    ) {
                        // show register success
                        showDialog.value = true

                        // analytic event
                        AnalyticsEvent.registerComplete(
                            context,
                            viewModel.selectedVehicleId,
                            viewModel.selectedZone,
                            (viewModel.pdpaQuestion2 == 1).toString()
                        )
                    }

                if (!viewModel.validPassword) enableConfirmButton.value = true
            },
            modifier = modifier
                .fillMaxSize()
                .background(bgColor())
                .padding(padding)
        )

        // register success
        RegisterSuccessDialog(
            show = showDialog.value,
            onConfirm = { onRegisterSuccess(viewModel.mobilePhone, viewModel.password) },
            onDismiss = { showDialog.value = false }
        )
    }
}

// ----------------------------------------------------------------------------------------------- MAIN CONTENT

@Composable
internal fun MainContent(
    validPassword: Boolean,
    password: String,
    onPasswordChange: (String) -> Unit,

    confirmPassword: String,
    onConfirmPasswordChange: (String) -> Unit,

    onClickConfirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    // One validPassword flag drives both fields' error state, the helper text colour and the extra
    // error line, so the UI cannot tell which field failed; the length cap lives in the callers'
    // change handlers, where an edit that would pass 6 characters is dropped whole, e.g. pasting 7
    // characters keeps the previous value.
    Column(modifier.padding(16.dp)) {

        // password
        PasswordTextInput(
            label = stringResource(R.string.set_password),
            value = password,
            onValueChange = onPasswordChange,
            isError = !validPassword
        )

        // Always shown as the rule hint; only its colour signals failure, grey while valid and red
        // after a failed validation.
        Text(
            text = stringResource(R.string.password_detail),
            style = MaterialTheme.typography.body2,
            modifier = Modifier.padding(start = 8.dp, top = 4.dp),
            color = if (validPassword) Color.Gray else Color.Red
        )

        Spacer(modifier = Modifier.height(8.dp))

        // confirm password
        PasswordTextInput(
            label = stringResource(R.string.confirm_password),
            value = confirmPassword,
            onValueChange = onConfirmPasswordChange,
            isError = !validPassword
        )

        // confirm error
        if (!validPassword)
            // Rendered only while validPassword is false, so it disappears as soon as a later
            // validation passes or the flag is reset elsewhere.
            Text(
                text = stringResource(R.string.confirm_password_error),
                style = MaterialTheme.typography.body2,
                modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                color = Color.Red
            )

        Spacer(modifier = Modifier.height(16.dp))

        // confirm button
        Button(
            onClick = onClickConfirm,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = pass,
                contentColor = Color.White
            ),
            modifier = Modifier.fillMaxWidth(),
            content = SignUpPasswordScreenLambdas.confirmButtonLabel
        )
    }
}

// ----------------------------------------------------------------------------------------------- PASSWORD TEXT INPUT

@Composable
fun PasswordTextInput(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    isError: Boolean,
    modifier: Modifier = Modifier
) {
    // Remember whether the password is shown as plain text or not
    val visible = remember { mutableStateOf(false) }
    // Large size and wide letter spacing keep the masked dots of a short numeric password
    // readable; colour follows the theme's onSurface so it works in light and dark modes.
    val textStyle = MaterialTheme.typography.body1.copy(
        color = MaterialTheme.colors.onSurface,
        fontSize = 24.sp,
        letterSpacing = 4.sp
    )

    // Waiting for password with 6 digits
    val keyBoardOptions = KeyboardOptions(
        keyboardType = KeyboardType.NumberPassword
    )

    // The number-password keyboard only shapes input on screen; nothing here rejects non-digit
    // characters or limits length, so those rules depend on the caller's onValueChange and the
    // view model's validation. The visibility flag is remembered per field, so each of the two
    // inputs toggles its own masking.
    CustomTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        textStyle = textStyle,
        trailingIcon = {
            // Eye icon for change the password to show as plain text or not.
            val image =
                if (visible.value) R.drawable.ic_visibility
                else R.drawable.ic_visibility_off

            IconButton(onClick = { visible.value = !visible.value }) {
                Icon(
                    painter = painterResource(id = image),
                    contentDescription = ""
                )
            }
        },
        isError = isError,
        visualTransformation = if (visible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = keyBoardOptions,
        label = { Text(text = label) },
        singleLine = true
    )
}

// ----------------------------------------------------------------------------------------------- REGISTER SUCCESS DIALOG

@Composable
private fun RegisterSuccessDialog(
    show: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The caller's onConfirm is wired to onLinkClick, and onDismiss only hides the dialog, so
    // dismissing without confirming leaves the user on this screen with registration already done.
    ResponseDialog(
        cancelable = true,
        confirmText = stringResource(R.string.OK),
        visible = show,
        onDismiss = onDismiss,
        message = stringResource(R.string.register_success),
        onLinkClick = onConfirm,
        isSuccess = true
    )
}

// ----------------------------------------------------------------------------------------------- PREVIEW

@Composable
@Preview(name = "Light mode")
@Preview(
    name = "Dark mode",
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
/**
 * Renders only MainContent, with empty fields and a valid state, under both annotated
 * configurations (light and night mode), so error text and the dialog are not shown here.
 */
private fun PreviewScreen1() {
    // AppTheme supplies the colours and typography that bgColor, pass and MaterialTheme lookups in
    // the content resolve against.
    AppTheme {
        MainContent(
            validPassword = true,
            password = "",
            onPasswordChange = {},
            confirmPassword = "",
            onConfirmPasswordChange = {},
            onClickConfirm = {}
        )
    }
}
