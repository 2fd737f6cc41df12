/*
 * Builds the sign-in screen: a scrolling, centred column with a logo, an optional version line and
 * a body that switches on the view model's welcome UI state. SignInScreen lays out the frame and
 * hands the view model to SignInContentRoute, which collects welcomeUiState and shows either the
 * login form or a spinner with a message. Typed username and password go from LoginLayout into the
 * view model's update methods and come back as fields of the SignIn state, so the view model owns
 * the text. Login, forgot-password and sign-up clicks are only passed up to the caller's
 * callbacks.
 */
@file:JvmName("SignInScreenUi")

package com.valtero.compose.screens

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtero.R
import com.valtero.compose.components.ClickableAnnotatedString
import com.valtero.compose.components.CustomTextField
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.secondaryButton
import com.valtero.utils.extensions.getAppVersion
import com.valtero.viewmodel.WelcomeUiState
import com.valtero.viewmodel.WelcomeViewModel

import org.koin.compose.viewmodel.koinViewModel

/**
 * The body runs inside with(LocalContext.current) so the Context extension getAppVersion can be
 * called. The view model defaults to the one Koin supplies, and a caller can pass its own.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SignInScreen(
    onForgotClick: () -> Unit,
    onSignUpClick: () -> Unit,
    onLoginClick: () -> Unit
    , modifier: Modifier = Modifier
    , viewModel: WelcomeViewModel = koinViewModel()
) = with(LocalContext.current) {
    // testTagsAsResourceId exposes the testTag values set below as resource IDs for UI Automator.
    // imePadding comes before verticalScroll, so the scroll viewport shrinks while the keyboard is
    // open and the fields can still be scrolled into view. spacedBy with CenterVertically keeps
    // 16dp gaps and centres the whole group when there is spare height.
    Column(
        modifier = modifier
            .semantics { testTagsAsResourceId = true }
            .fillMaxSize()
            .imePadding()
            .padding(horizontal = 32.dp, vertical = 24.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        Image(
            painter = painterResource(id = R.drawable.img_app_logo)
            , contentDescription = "Valtero Logo"
            , modifier = Modifier.padding(vertical = 12.dp)
        )

        // The version line is shown only when getAppVersion returns a non-null value. That value
        // fills the argument of the R.string.Version format string.
        this@with.getAppVersion()?.let {
            Text(
                text = stringResource(id = R.string.Version, it),
                color = Color.Gray,
                style = MaterialTheme.typography.body2
            )
        }

        SignInContentRoute(
            model = viewModel,
            onClickLogin = onLoginClick,
            onClickForgotPassword = onForgotClick,
            onClickSignup = onSignUpClick
        )
    }
}

@Composable
private fun SignInContentRoute(
    model: WelcomeViewModel,
    onClickLogin: () -> Unit,
    onClickForgotPassword: () -> Unit,
    onClickSignup: () -> Unit
) {
    // Each new welcomeUiState value recomposes this function. The when below handles only the
    // SignIn and Loading cases, and any other state draws nothing here.
    val uiState by model.welcomeUiState.collectAsState()
    when (uiState) {
        is WelcomeUiState.SignIn -> {
            // uiState is a delegated property, so Kotlin cannot smart-cast it, and the branches
            // cast explicitly.
            LoginLayout(
                signIn = uiState as WelcomeUiState.SignIn,
                onUsernameChange = model::updateUsername,
                onPasswordChange = model::updatePassword,
                onClickForgotPassword = onClickForgotPassword,
                onClickSignup = onClickSignup,
                onClickLogin = onClickLogin
            )
        }
        is WelcomeUiState.Loading -> {
            // The spinner uses the primary colour on a light theme and onSurface on a dark one.
            val indicatorColor = if (MaterialTheme.colors.isLight)
                MaterialTheme.colors.primary
            else
                MaterialTheme.colors.onSurface
            CircularProgressIndicator(
                color = indicatorColor
            )
            Text((uiState as WelcomeUiState.Loading).loadingMessage)
        }
    }
}

@Composable
private fun LoginLayout(
                         signIn: WelcomeUiState.SignIn,
                         onUsernameChange: (String) -> Unit,
                         onPasswordChange: (String) -> Unit,
                         onClickForgotPassword: () -> Unit,
                         onClickSignup: () -> Unit,
                         onClickLogin: () -> Unit,
)
{
    // This flag lives in plain remember, not rememberSaveable. It resets to hidden when
    // LoginLayout leaves composition, for example when the state switches to Loading and back.
    var passwordVisible by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
        , ) {
        // A username edit is forwarded only if it is at most 10 characters long. An 11-character
        // edit, typed or pasted, is dropped, so the field keeps showing the view model's previous
        // value.
        CustomTextField(
            text = signIn.username
            , onValueChange = {
                if (it.length <= 10) onUsernameChange(it)
            }
            , modifier = Modifier
                .testTag("edt_username")
                .fillMaxWidth()
            ,
            textStyle = MaterialTheme.typography.body1.copy(fontSize = 24.sp)
            , label = { Text(text = "Username") }
            , keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
            , isDisplayRequiredMark = true
        )

        // Password edits are capped at 6 characters in the same way. Pasting "1234567" changes
        // nothing. The trailing icon toggles passwordVisible, which switches between the masked
        // and the plain transformation. The Done key calls the same onClickLogin as the login
        // button.
        CustomTextField(
            text = signIn.password
            , onValueChange = {
                if (it.length <= 6) onPasswordChange(it)
            }
            , modifier = Modifier
                .testTag("edt_password")
                .fillMaxWidth()
            , label = { Text(text = "Password") }
            , trailingIcon = {
                if (passwordVisible)
                    IconButton(onClick = {
                        passwordVisible = false
                    }, content = SignInScreenKt.hidePasswordIcon)
                else
                    IconButton(onClick = {
                        passwordVisible = true
                    }, content = SignInScreenKt.showPasswordIcon)
            }
            , visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation()
            , textStyle = MaterialTheme.typography.body1.copy(fontSize = 24.sp)
            , keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword
                , imeAction = ImeAction.Done
            )
            , keyboardActions = KeyboardActions(
                onDone = { onClickLogin.invoke() }
            )
            , isDisplayRequiredMark = true
        )

        // Login passes no field values. The current username and password are already held in the
        // view model through the change callbacks.
        Button(onClick = onClickLogin, modifier = Modifier.testTag("btn_login").padding(top = 8.dp).fillMaxWidth(), content = SignInScreenKt.signInButtonLabel)

        // The forgot-password button uses the secondaryButton background to tell it apart from the
        // login button.
        Button(onClick = onClickForgotPassword, modifier = Modifier.testTag("btn_login_problem").fillMaxWidth(), colors = ButtonDefaults.buttonColors(backgroundColor = secondaryButton), content = SignInScreenKt.loginProblemLabel)

        // Tapping the sign-up link only invokes onClickSignup.
        ClickableAnnotatedString(
            "ยังไม่มีบัญชี? ",
            "Signup",
            "",
            stringResource(R.string.driver_sign_up),
            onClick = onClickSignup
        )

    }
}

/**
 * The preview renders AppTheme with darkTheme forced to false.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun PreviewScreen() {
    AppTheme(
        darkTheme = false
    ) {
    }
}
