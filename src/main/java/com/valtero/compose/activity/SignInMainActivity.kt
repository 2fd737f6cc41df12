/*
 * Hosts the app's sign-in entry screen: the activity turns on edge-to-edge drawing with light
 * status bar icons, installs a press-twice-to-exit back handler, and renders SignInMainScreen with
 * three callbacks. The sign-in button opens WelcomeActivity. The secondary button first asks for
 * location permissions, plus notifications on newer Android versions, through Dexter, and opens
 * SignUpActivity only when all of them are granted. The privacy text opens WebViewActivity. The
 * composable holds no state of its own: it centers the logo in whatever height is left above a
 * button column anchored to the bottom.
 */
package com.valtero.compose.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.valtero.R
import com.valtero.activity.WebViewActivity
import com.valtero.activity.WelcomeActivity
import com.valtero.compose.theme.AppTheme
import com.valtero.utils.extensions.showAppSettingDialog
import kotlin.jvm.JvmStatic
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

class SignInMainActivity : AppCompatActivity() {
    /**
     * Time in milliseconds of the last back press that showed the toast. Starting at 0 makes the
     * first press always show the toast, because the current time minus 0 is far above 1000.
     */
    private var backPressed: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
        // Registering with this activity ties the callback to its lifecycle. Passing true enables
        // it at once, so it replaces the default back behaviour for as long as the activity lives.
        onBackPressedDispatcher.addCallback(
            this@SignInMainActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A second back press within one second closes the activity
                    if (System.currentTimeMillis() - backPressed > 1000L) {
                        // For example, a press at t=5000 stores 5000. A press at 5600 gives 600,
                        // which is not above 1000, so the activity finishes. A press at 6200 gives
                        // 1200, so the toast shows again and the window restarts from 6200. A gap
                        // of exactly 1000 also finishes the activity.
                        backPressed = System.currentTimeMillis()
                        Toast.makeText(
                            applicationContext,
                            R.string.press_back_again,
                            Toast.LENGTH_SHORT,
                        ).show()
                    } else {
                        finish()
                    }
                }
            },
        )
        setContent {
            AppTheme {
                Surface {
                    // The privacy callback ignores the character offset that ClickableText passes
                    // to it, so a tap anywhere on the text opens the same page.
                    SignInMainScreen(
                        onSecondaryClick = ::openSignupWithPermissionCheck,
                        onSignInClick = { WelcomeActivity.startActivity(this, true) },
                        onPrivacyPolicyClick = {
                            WebViewActivity.startActivity(
                                this,
                                getString(R.string.privacy_policy),
                                "https://driver.example/termandconditions",
                            )
                        },
                        modifier = Modifier,
                    )
                }
            }
        }
    }

    /**
     * Runs the permission request when the secondary button is pressed. The sign-up screen opens
     * only from the listener after Dexter reports back, not directly from this method.
     */
    fun openSignupWithPermissionCheck() {
        val permissions =
            mutableListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU) on, so it is
        // requested only there. Older devices are checked for the two location permissions alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions += Manifest.permission.POST_NOTIFICATIONS
        }

        Dexter
            .withContext(this)
            .withPermissions(permissions)
            .withListener(
                object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        // A null report or any single denial, including a permanent one, falls
                        // through to the settings dialog. Only a full grant starts sign-up.
                        if (report?.areAllPermissionsGranted() == true) {
                            SignUpActivity.startActivity(this@SignInMainActivity)
                        } else {
                            this@SignInMainActivity.showAppSettingDialog(
                                getString(R.string.login_need_permission),
                            )
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?,
                    ) {
                        // Continues the request without a custom rationale, so the system
                        // permission dialog is shown again directly.
                        token?.continuePermissionRequest()
                    }
                },
            ).check()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, SignInMainActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK. Together they remove every
            // activity in the task, so this screen becomes the task's only entry, and finishing it
            // through the back handler leaves no earlier screen to return to.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            )
            context.startActivity(intent)
        }
    }
}

/**
 * Stateless. Every action goes out through the callbacks. The caller's modifier is applied to the
 * inner column, not to the outer Box, which always gets safe-drawing padding so content stays
 * clear of the system bars and cutouts.
 */
@Composable
fun SignInMainScreen(
    onSignInClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onPrivacyPolicyClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = Modifier.safeDrawingPadding(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this column all the height that remains after the bottom column is
            // measured, so the logo is centered in that leftover space rather than on the whole
            // screen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.img_app_logo),
                    contentDescription = "VALTERO Logo",
                    modifier = Modifier.padding(32.dp)
                )
            }

            // This column has no weight, so it takes only the height its content needs. spacedBy
            // puts 8dp between its children, which pushes the buttons and link to the bottom.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Button(
                    onClick = onSignInClick,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.sign_in))
                }
                OutlinedButton(
                    onClick = onSecondaryClick,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.sign_in_with_google_or_facebook))
                }

                ClickableText(
                    AnnotatedString(stringResource(id = R.string.privacy_policy)),
                    style = MaterialTheme.typography.body1.copy(
                        color = MaterialTheme.colors.onSurface,
                        textDecoration = TextDecoration.Underline
                    ),
                    onClick = onPrivacyPolicyClick
                )
                // Adds 16dp below the link on top of the 8dp spacedBy gap before it and the outer
                // 16dp padding, which lifts the link further from the bottom edge.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Previews pass no-op callbacks, so nothing happens when the buttons are tapped inside the
 * preview.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewScreen() {
    AppTheme {
        SignInMainScreen(onSignInClick = {}, onSecondaryClick = {}, onPrivacyPolicyClick = {})
    }
}

@Preview(showBackground = true, name = "Dark Look")
@Composable
private fun PreviewScreenDark() {
    AppTheme {
        SignInMainScreen(onSignInClick = {}, onSecondaryClick = {}, onPrivacyPolicyClick = {})
    }
}
