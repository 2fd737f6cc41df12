/*
 * Shows a Compose about screen with the app version, contact links and a privacy policy link, plus
 * two confirmation dialogs. MainScreen reads the contact values from the injected preference store
 * and keeps two remembered flags that control the dialogs. It passes click callbacks down to
 * MainContent, which only sets those flags. Each dialog reads its flag and clears it through its
 * dismiss callback. Confirming the call dialog asks for the phone-call permission through Dexter
 * and hands the result to CallCenterPermissionListener, which places the call.
 */
package com.valtero.compose.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.karumi.dexter.Dexter
import com.valtero.R
import com.valtero.activity.WebViewActivity
import com.valtero.base.BaseActivity
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.dialog.CommonDialog
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.primaryUiColor
import com.valtero.preferences.CommonPreference
import com.valtero.utils.CommonUtils
import com.valtero.utils.extensions.openBrowser
import org.koin.android.ext.android.inject

class AboutUsActivity : BaseActivity() {

    /**
     * Injected lazily by Koin. It supplies the phone number, the admin line name and the admin
     * line URL used on this screen.
     */
    private val commonPreference: CommonPreference by inject()

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Because edge-to-edge draws content under the status bar, false asks for light-coloured
        // status bar icons over the primary-coloured top bar.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        setContent {
            AppTheme {
                MainScreen()
            }
        }

        // Tied to this activity's lifecycle and enabled from the start, so it replaces the default
        // back handling. The top bar's back button also reaches it through onBackPressed, so both
        // paths get the same exit animation.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Set before finish so the closing screen uses these transitions instead of
                    // the default ones.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
                    finish()
                }
            }
        )
    }

    @Composable
    private fun MainScreen() {
        // Remembered so visibility survives recomposition. Each flag is set to true by a button
        // click and reset to false by its dialog's dismiss callback.
        val showCsDialog = remember { mutableStateOf(false) }
        val showCommunityDialog = remember { mutableStateOf(false) }

        // A missing number becomes an empty string, so the button still shows just its label, and
        // the call dialog would dial "tel:" with nothing after it.
        val csPhone = commonPreference.messagePhone ?: ""

        val version = CommonUtils.getAppVersion()
        val adminLineName = commonPreference.adminLineName ?: ""

        MainContent(
            version = version,
            csPhone = csPhone,
            adminLineName = adminLineName,
            onCsPhoneClick = { showCsDialog.value = true },
            onCommunityClick = { showCommunityDialog.value = true }
        )

        // Both dialogs are composed on every pass, and visibility is decided only by the flag
        // passed in.
        CommunityDialog(showCommunityDialog.value) {
            showCommunityDialog.value = false
        }

        CallCenterDialog(
            csPhone = csPhone,
            showCsDialog.value
        ) {
            showCsDialog.value = false
        }
    }


    @Composable
    private fun MainContent(
        version: String,
        csPhone: String,
        adminLineName: String,
        onCsPhoneClick: () -> Unit,
        onCommunityClick: () -> Unit
    ) {
        // Inside the Column content lambda `this` is the ColumnScope receiver, so the activity is
        // captured here under its own name for the click handlers.
        val activity = this

        Scaffold(
            topBar = {
                CenterTopAppBar(
                    title = stringResource(R.string.About_Us),
                    backgroundColor = MaterialTheme.colors.primary,
                    onBackClick = {
                        activity.onBackPressedDispatcher.onBackPressed()
                    }
                )
            },
            backgroundColor = MaterialTheme.colors.primary
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.background)
                    .padding(paddingValues),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.img_app_logo),
                    contentDescription = "ROVANTA Logo",
                    modifier = Modifier.padding(40.dp)
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = version,
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )

                ContactButton(
                    text = "${stringResource(R.string.call_center_num_msg)} $csPhone",
                    onClick = onCsPhoneClick
                )

                // The label is empty when no name is stored, and a click does nothing when no URL
                // is stored.
                ContactButton(
                    text = adminLineName,
                    onClick = {
                        commonPreference.adminLineUrl?.let {
                            activity.openBrowser(it)
                        }
                    }
                )

                ContactButton(
                    text = stringResource(R.string.valtero_community),
                    onClick = onCommunityClick
                )

                // Opens the policy inside the app's web view, titled with the same localized
                // string as the button.
                ContactButton(
                    text = stringResource(R.string.privacy_policy),
                    onClick = {
                        WebViewActivity.startActivity(
                            activity,
                            activity.getString(R.string.privacy_policy),
                            "https://driver.rovanta.example/termandconditions"
                        )
                    }
                )
            }
        }
    }

    @Composable
    private fun ContactButton(text: String, onClick: () -> Unit) {
        TextButton(onClick = onClick) {
            Text(
                text = text,
                color = primaryUiColor(),
                style = TextStyle(textDecoration = TextDecoration.Underline)
            )
        }
    }

    @Composable
    private fun CommunityDialog(showDialog: Boolean, onDismiss: () -> Unit) {
        // The same string serves as both the dialog title and the confirm label.
        val yesText = stringResource(R.string.line_square)
        val msg = stringResource(R.string.valtero_community_desc)
        val title = stringResource(R.string.line_square)

        // No cancelText is passed, so the dialog shows only the confirm action, apart from
        // whatever dismiss handling CommonDialog provides.
        CommonDialog(
            content = msg,
            title = title,
            showDialog = showDialog,
            confirmText = yesText,
            onConfirm = {
                openBrowser("https://line.me/ti/g2/YOUR_GROUP_ID")
                onDismiss()
            },
            onDismiss = { onDismiss() }
        )
    }

    @Composable
    private fun CallCenterDialog(
        csPhone: String,
        showDialog: Boolean,
        onDismiss: () -> Unit
    ) {
        val telText = stringResource(R.string.tel)
        val closeText = stringResource(R.string.close)

        // The phone number is the dialog body, and the "tel" string is both its title and its
        // confirm label.
        CommonDialog(
            content = csPhone,
            title = telText,
            showDialog = showDialog,
            cancelText = closeText,
            confirmText = telText,
            onConfirm = {
                Dexter.withContext(this)
                    .withPermission(Manifest.permission.CALL_PHONE)
                    .withListener(CallCenterPermissionListener(csPhone, this, onDismiss))
                    .onSameThread()
                    .check()
            },
            onDismiss = { onDismiss() }
        )
    }

    /**
     * Renders only MainContent with fixed sample values and no-op callbacks, so the dialogs and
     * the preference store play no part in it.
     */
    @Preview(showBackground = true, showSystemUi = true)
    @Composable
    private fun PreviewScreen() {
        AppTheme {
            MainContent(
                version = "v.99.9",
                csPhone = "-",
                adminLineName = "line",
                onCsPhoneClick = {},
                onCommunityClick = {}
            )
        }
    }
}
