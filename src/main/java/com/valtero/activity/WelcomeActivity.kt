/*
 * Runs app startup and login behind a Compose sign-in screen. It applies the stored night mode,
 * then either puts credentials passed in the intent into the view model or starts a chain:
 * initial-app call, saving its config, a minimum-version check, then auto-login or an update
 * prompt. Login results pass through updateUILogin. On code 200 it saves the user and calls
 * serviceOn with the last known location, and updateUIServiceOn then picks the next screen. The
 * view model holds the credentials and loading state, userPreference holds the saved user, and
 * every failure goes through errorUI, which runs a retry or cleanup callback.
 */
package com.valtero.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material.Surface
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.jaredrummler.android.device.DeviceName
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.base.BaseActivity
import com.valtero.compose.activity.DashboardActivity
import com.valtero.compose.activity.KYCActivity
import com.valtero.compose.activity.SignInMainActivity
import com.valtero.compose.activity.SignUpActivity
import com.valtero.compose.screens.SignInScreen
import com.valtero.compose.theme.AppTheme
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqAutoLogin
import com.valtero.model.ReqLogin
import com.valtero.model.ResInitialApp
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.preferences.AppPreference
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.utils.AppThemeEnum
import com.valtero.utils.DialogBuilder
import com.valtero.utils.ValteroLog
import com.valtero.utils.TelephonyInfo
import com.valtero.utils.extensions.getAndroidId
import com.valtero.utils.extensions.getAppVersion
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.viewmodel.WelcomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.HttpException

class WelcomeActivity : BaseActivity() {
    /**
     * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
     * first press always counts as more than a second after it.
     */
    private var backPressed: Long = 0
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Intent extras are kept for the activity's lifetime so that updateUIServiceOn can forward the
     * DEEP_LINK and newsId extras to the next screen.
     */
    private var bundle: Bundle? = null
    private var showLogin = false
    private val viewModel: WelcomeViewModel by viewModel()
    /**
     * Main-dispatcher scope used only by updateUIGetMinApp. It is cancelled in onDestroy so a
     * pending version check does not go on to auto-login or show a dialog after the activity is
     * gone.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    private val commonPreference by inject<CommonPreference>()
    private val appPreference by inject<AppPreference>()
    private val userPreference by inject<UserPreference>()
    /**
     * Credentials read from the launch extras. They stay empty unless the caller passed them, and
     * they are only handed to viewModel.showLogin.
     */
    private var mUsername: String = ""
    private var mPassword: String = ""

    companion object {
        private const val SHOW_LOGIN = "SHOW_LOGIN"
        private const val USERNAME = "USERNAME"
        private const val PASSWORD = "PASSWORD"

        @JvmStatic
        @JvmOverloads
        fun startActivity(context: Context, showLogin: Boolean = false, username: String = "", password: String = "") {
            val intent = Intent(context, WelcomeActivity::class.java)
            intent.putExtra(SHOW_LOGIN, showLogin)
            intent.putExtra(USERNAME, username)
            intent.putExtra(PASSWORD, password)
            // These flags clear the existing task, so this activity becomes the only one in it and
            // back presses here leave the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val darkMode = appPreference.darkMode
        // Only the exact DARK or LIGHT values force a mode. Any other stored value, including an
        // unset one, follows the system setting.
        when {
            darkMode == AppThemeEnum.DARK.value -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            darkMode == AppThemeEnum.LIGHT.value -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }

        enableEdgeToEdge()

        // Use light status bar icons
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        bundle = intent.extras
        // add listener back press dispatcher
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Example: with backPressed at 0, a press at t=5000 shows the toast and stores
                // 5000. A press at 5600 is 600 ms later, so it finishes. A press at 6200 instead
                // would be 1200 ms later and show the toast again.
                if (System.currentTimeMillis() - backPressed > 1000) {
                    backPressed = System.currentTimeMillis()
                    Toast.makeText(applicationContext, R.string.press_back_again, Toast.LENGTH_SHORT).show()
                } else {
                    finish()
                }
            }
        })

        bundle?.also {
            showLogin = it.getBoolean(SHOW_LOGIN)
            mUsername = it.getString(USERNAME, "")
            mPassword = it.getString(PASSWORD, "")
        }

        // When showLogin is true, initData is skipped entirely. No crash handler, FCM token fetch,
        // version check or auto-login happens, and the user must press login.
        if (showLogin) {
            viewModel.showLogin(mUsername, mPassword)
        } else {
            initData()
        }

        // The screen reads and edits credentials through the shared view model. apiLogin later
        // reads them back with getUsername and getPassword.
        setContent {
            AppTheme {
                Surface {
                    SignInScreen(
                        onForgotClick = {
                            LoginProblemActivity.startActivity(this)
                        },
                        onSignUpClick = {
                            onPermissionRequest {
                                SignUpActivity.startActivity(this)
                            }
                        },
                        onLoginClick = {
                            apiLogin()
                        },
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling before super stops the coroutine started by updateUIGetMinApp from calling
        // autoLogin on a destroyed activity.
        scope.cancel()
        super.onDestroy()
    }

    /***
     * Sets the crash handler, fetches the firebase fcm token and calls the initial app api.
     */
    private fun initData() {
        // Replaces the process-wide default handler, so uncaught exceptions on any thread only
        // reach ValteroLog.crash.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> ValteroLog.crash(e) }
        // check fcm token had response
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // A failed fetch leaves ValteroApp.fcmToken as it was. The fetch is asynchronous,
                // so apiInitialApp starts without waiting for it, and a login request may be built
                // before the token arrives.
                return@addOnCompleteListener
            }
            ValteroApp.fcmToken = task.result
        }
        apiInitialApp()
    }

    private fun onPermissionRequest(onAllPermissionsGranted: () -> Unit) {
        // ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION are always requested. POST_NOTIFICATIONS
        // is added only on Android 13 and later, where it is a runtime permission.
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        Dexter.withContext(this)
            .withPermissions(permissions).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    // A null report counts as a denial. Any denial wipes the saved user and the
                    // demo flag, so a later autoLogin finds no user and falls back to
                    // SignInMainActivity.
                    if (report != null && report.areAllPermissionsGranted()) {
                        onAllPermissionsGranted()
                    } else {
                        clearUserData()
                        val msg = getString(R.string.login_need_permission)
                        showAppSettingDialog(msg)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?, token: PermissionToken?
                ) {
                    // Continuing the request lets the system dialog appear again without showing a
                    // custom rationale first.
                    token?.continuePermissionRequest()
                }
            }).check()
    }

    private fun apiLogin() {
        val username = viewModel.getUsername()
        val password = viewModel.getPassword()
        // The username check wins. If both fields are blank, only the empty_username message is
        // shown and no request is sent.
        if (username.isBlank() || password.isBlank()) {
            val message =
                if (username.isBlank()) getString(R.string.empty_username) else getString(R.string.emtpy_password)
            DialogBuilder.createAlertDialog(this, message).show()
            return
        }
        // The demo flag is set before permissions are checked. Any username starting with "demo"
        // in any letter case sets it; a denial or failure clears it again through clearUserData.
        commonPreference.accountDemo = username.startsWith("demo", ignoreCase = true)
        onPermissionRequest {
            // Device details are gathered only after permissions are granted, right before
            // building the ReqLogin.
            val telephonyInfo = TelephonyInfo.getInstance(applicationContext)
            val osVersion = Build.VERSION.RELEASE
            val deviceModel = DeviceName.getDeviceName()
            viewModel.login(
                ReqLogin(
                    username,
                    password,
                    osVersion,
                    deviceModel,
                    telephonyInfo.simAmount,
                    ValteroApp.app.getOneSignalId(),
                    ValteroApp.fcmToken,
                    getAppVersion(),
                    getAndroidId(),
                )
            ).observe(this) {
                when (it) {
                    is State.Success -> {
                        // A success state whose resultCode is not 200, 201 or 202 is treated as a
                        // failed login: it shows error_login and wipes saved data.
                        updateUILogin(it.data) {
                            errorUI(getString(R.string.error_login), null) {
                                clearUserData()
                            }
                        }
                    }

                    is State.Error -> errorUI(it.message, it.error) {
                        clearUserData()
                    }

                    is State.Loading -> loadingUI("login...")
                }
            }
        }
    }

    private fun updateUILogin(data: User, onFail: () -> Unit) {
        // Routing by resultCode. 200 saves the user and turns the service on, 201 and 202 save
        // credentials and open KYCActivity or DashboardActivity, and anything else calls onFail.
        when (data.resultCode) {
            200 -> {
                // Status -2 goes to onBanUser, and nothing is saved. The loading indicator is
                // hidden here because no further request follows.
                if (data.status == -2) {
                    onBanUser()
                    loadingComplete()
                } else {
                    FirebaseCrashlytics.getInstance().setUserId(data.valteroId)
                    userPreference.save(data)
                    ValteroApp.app.sendOneSignalTags(data.username, data.valteroId)
                    serviceOn(data)
                }
            }

            201, 202 -> {
                // The saved copy has an empty valteroId but carries the typed password. A non-null
                // stored password is what later makes autoLogin repeat a full apiLogin instead of
                // a token login.
                val user = data.copy(
                    valteroId = "",
                    username = viewModel.getUsername(),
                    password = viewModel.getPassword()
                )
                userPreference.save(user)
                if (data.resultCode == 201) {
                    KYCActivity.startActivity(this)
                } else {
                    DashboardActivity.startActivity(this)
                }
                finish()
            }

            else -> {
                onFail.invoke()
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun serviceOn(data: User) {
        // At least one of fine or coarse location must be granted. Otherwise the method returns
        // without calling the service or leaving this screen.
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // lastLocation can give null, for example with no recent fix. In that case 0.0 is sent for
        // both longitude and latitude.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            viewModel.serviceOn(
                data.valteroId, data.tokenNo, location?.longitude ?: 0.0, location?.latitude ?: 0.0
            ).observe(this) {
                when (it) {
                    is State.Success -> updateUIServiceOn()
                    is State.Error -> {
                        errorUI(it.message, it.error)
                    }

                    is State.Loading -> loadingUI("service on...")
                }
            }
        }
    }

    private fun updateUIServiceOn() {
        // The user is reloaded from preferences rather than taken from the login response. If none
        // is stored, it falls back to updateUIAutoLoginFail.
        userPreference.load()?.also {
            it.status = 1 // servive on
            userPreference.save(it, true)

            // PDPA takes priority over the driver contract. showDriverContract is nullable, so
            // only an explicit true opens DriverAgreementActivity.
            val destinationActivity = when {
                it.showPdpa -> PdpaActivity::class.java
                it.showDriverContract == true -> DriverAgreementActivity::class.java
                else -> MainActivityV2::class.java
            }

            val intent =
                if (destinationActivity == DriverAgreementActivity::class.java) {
                    DriverAgreementActivity.buildIntent(
                        this,
                        it.valteroId,
                        it.firstName ?: "",
                        it.lastName ?: ""
                    )
                } else {
                    Intent(this, destinationActivity)
                }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Only the two extras present in the launch bundle are copied. Absent keys add nothing
            // to the outgoing intent.
            bundle?.also { b ->
                b.getString("DEEP_LINK")?.also { v ->
                    intent.putExtra("DEEP_LINK", v)
                }
                b.getString("newsId")?.also { v ->
                    intent.putExtra("newsId", v)
                }
            }
            startActivity(intent)
            finish()
        } ?: run {
            updateUIAutoLoginFail()
        }
    }

    private fun apiInitialApp() {
        // On error, the dialog's callback calls this method again, so the initial-app request is
        // retried each time the dialog is dismissed.
        viewModel.getInitialApp().observe(this) {
            when (it) {
                is State.Success -> {
                    updateUIInitialApp(it.data)
                }

                is State.Error -> {
                    errorUI(it.message, it.error) {
                        apiInitialApp()
                    }
                }

                is State.Loading -> loadingUI("initial...")
            }
        }
    }

    private fun getMinAppVersion() {
        viewModel.getMinAppVersion().observe(this) {
            when (it) {
                is State.Success -> {
                    // The success payload is cast to the response type whose code and desc
                    // updateUIGetMinApp reads.
                    updateUIGetMinApp(it.data as BaseResponseMessage)
                }

                is State.Error -> {
                    errorUI(it.message, it.error) {
                        getMinAppVersion()
                    }
                }

                is State.Loading -> loadingUI("check version...")
            }
        }
    }

    private fun autoLogin() {
        // With no saved user, the flow clears data and goes straight to SignInMainActivity.
        val user = userPreference.load()
        if (user == null) {
            updateUIAutoLoginFail()
            return
        }
        // A stored password means a full login is repeated. The credentials are copied into the
        // view model first because apiLogin reads them from there.
        if (user.password != null) {
            viewModel.updateUsername(user.username)
            viewModel.updatePassword(user.password)
            apiLogin()
            return
        }
        // Without a password, the saved valteroId and tokenNo are sent instead. This still
        // requires the location permissions.
        onPermissionRequest {
            // auto login
            viewModel.autoLogin(
                ReqAutoLogin(
                    valteroId = user.valteroId,
                    tokenNo = user.tokenNo,
                    oneSignalId = ValteroApp.app.getOneSignalId(),
                    fcmToken = ValteroApp.fcmToken,
                    appVersion = getAppVersion(),
                    simId = getAndroidId()
                )
            ).observe(this) {
                when (it) {
                    is State.Success -> {
                        // A non-handled resultCode here clears saved data and opens
                        // SignInMainActivity, unlike apiLogin, which stays on this screen.
                        updateUILogin(it.data) {
                            updateUIAutoLoginFail()
                        }
                    }

                    is State.Error -> errorUI(it.message, it.error) {
                        // A request error opens SignInMainActivity without clearing the saved
                        // user.
                        SignInMainActivity.startActivity(this)
                    }

                    is State.Loading -> loadingUI("login...")
                }
            }
        }
    }

    private fun updateUIAutoLoginFail() {
        clearUserData()
        SignInMainActivity.startActivity(this)
    }

    /**
     * A banned user's saved data and all posted notifications are removed. The forced dialog then
     * leads to SignInMainActivity.
     */
    private fun onBanUser() {
        clearUserData()
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        DialogBuilder.createAlertDialogForceAction(this, getString(R.string.ban_login)) {
            updateUIAutoLoginFail()
        }.show()
    }

    private fun clearUserData() {
        userPreference.clear()
        commonPreference.accountDemo = false
    }

    private fun errorUI(message: String?, e: Throwable?, callback: (() -> Unit)? = null) {
        // The range 500..599 is inclusive. A 503 opens offline mode and finishes without running
        // the callback, while a 404 or a non-HTTP error shows the dialog.
        if (e is HttpException && e.code() in 500..599) {
            ConfirmOfflineModeActivity.startActivity(this)
            finish()
            return
        }
        // Dismissing the dialog hides the loading indicator before running the callback, so a
        // retry starts from a cleared loading state.
        DialogBuilder.createAlertDialogForceAction(this, message) { _, dialog ->
            loadingComplete()
            dialog.dismiss()
            callback?.invoke()
        }.show()
    }

    private fun loadingComplete() {
        viewModel.hideLoadingUI()
    }

    private fun updateUIInitialApp(data: ResInitialApp) {
        // The initial-app config must be saved before the version check runs, because the check is
        // only started from here.
        commonPreference.save(data)
        getMinAppVersion()
    }

    private fun updateUIGetMinApp(data: BaseResponseMessage<*>) {
        // Only code 200 compares desc as the minimum version. Any other code shows a generic error
        // whose dismissal repeats the check.
        if (200 == data.code) {
            // async runs in the same Main-dispatcher scope, so checkAppVersion runs on the main
            // thread; awaiting it just sequences the result.
            scope.launch() {
                async {
                    checkAppVersion(data.desc)
                }.await().also {
                    if (it) {
                        autoLogin()
                    } else {
                        showUpdateAppDialog()
                    }
                }
            }
        } else {
            errorUI(getString(R.string.error), null) {
                getMinAppVersion()
            }
        }
    }

    private fun loadingUI(text: String) {
        viewModel.showLoadingUI(text)
    }

    /**
     * Returns true when the installed version is equal to or newer than the minimum, comparing
     * dot-separated segments numerically.
     */
    private fun checkAppVersion(minAppVersion: String): Boolean {
        // A missing app version becomes an empty string. It splits into one empty segment, which
        // parses as 0.
        val version = getAppVersion()?.orEmpty() ?: ""
        if (version == minAppVersion) {
            return true
        }
        val v1 = version.split(".")
        val v2 = minAppVersion.split(".")
        var result = 0
        for (i in 0..<v1.size.coerceAtMost(v2.size)) {
            // Only leading digits count, and a segment with none counts as 0. For example,
            // "3-beta" compares as 3 and "rc" as 0.
            val v1Int = v1[i].takeWhile { it.isDigit() }.toIntOrNull() ?: 0
            val v2Int = v2[i].takeWhile { it.isDigit() }.toIntOrNull() ?: 0
            if (v1Int < v2Int) {
                result = -1
                break
            } else if (v1Int > v2Int) {
                result = 1
                break
            }
        }
        // When the shared segments are equal, the longer version wins. For example, 1.2 against
        // 1.2.1 gives -1 and false, while 1.2.1 against 1.2 gives 1 and true.
        if (result == 0 && v1.size != v2.size) {
            result = if (v1.size > v2.size) {
                1
            } else {
                -1
            }
        }
        // Another example: 1.10.2 against 1.9 stops at the second segment because 10 > 9, giving 1
        // and true.
        return result > -1
    }

    private fun showUpdateAppDialog() {
        val builder = MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.warning)
            setMessage(R.string.error_app_version)
            // The dialog cannot be cancelled, so the update button is the only way out, and it
            // always finishes the activity.
            setCancelable(false)
            setPositiveButton(R.string.btn_update) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                // The store app's scheme is tried first. If no activity handles it, the store's
                // web page is opened instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
                finish()
            }
        }
        builder.show()
    }
}
