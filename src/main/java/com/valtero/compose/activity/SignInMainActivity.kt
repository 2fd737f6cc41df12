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
import com.valtero.utils.extensions.ActivityExtension
import kotlin.jvm.JvmStatic

class SignInMainActivity : AppCompatActivity() {
    /**
     * Starting at zero makes the first press always show the hint rather than close.
     */
    private var backPressed: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false
        // The callback is enabled from the start, so back never finishes the activity directly.
        // Only the double-press rule below can close it.
        onBackPressedDispatcher.addCallback(
            this@SignInMainActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A second back press within one second closes the activity
                    if (System.currentTimeMillis() - backPressed > 1000L) {
                        // The time is recorded only on a hinted press. A press within one second
                        // of that hint finishes the activity.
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
                    SignInMainScreen(
                        onOpenSignup = ::openSignupWithPermissionCheck,
                        onOpenAdmin = { WelcomeActivity.startActivity(this, true) },
                        onOpenPrivacyPolicy = {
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
     * Sign-up opens only when every requested permission is granted. Any denial, including a
     * permanent one, sends the user to the app settings dialog instead.
     */
    fun openSignupWithPermissionCheck() {
        val permissions =
            mutableListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )

        // The notification permission is only a runtime permission from API 33, so it is requested
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions += Manifest.permission.POST_NOTIFICATIONS
        }

        Dexter
            .withContext(this)
            .withPermissions(permissions)
            .withListener(
                object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        // A null report counts as not granted.
                        if (report?.areAllPermissionsGranted() == true) {
                            SignUpActivity.startActivity(this@SignInMainActivity)
                        } else {
                            ActivityExtension.showAppSettingDialog(
                                this@SignInMainActivity,
                                getString(R.string.login_need_permission),
                            )
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?,
                    ) {
                        // Continuing without a custom rationale lets the system prompt appear
                        // again.
                        token?.continuePermissionRequest()
                    }
                },
            ).check()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, SignInMainActivity::class.java)
            // The clear flags empty the existing task, so this activity becomes its only screen.
            // NEW_TASK lets the call work from a non-activity context.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            )
            context.startActivity(intent)
        }
    }
}
