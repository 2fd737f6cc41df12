package com.valtero.compose.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaredrummler.android.device.DeviceName
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.onesignal.OneSignal
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.DriverAgreementActivity
import com.valtero.activity.MainActivityV2
import com.valtero.activity.WebViewActivity
import com.valtero.activity.WelcomeActivity
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.TrackedScreen
import com.valtero.compose.dialog.ContactDialog
import com.valtero.compose.dialog.LoadingScreen
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.eventbus.NotificationEvent
import com.valtero.eventbus.NotificationType
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqLogin
import com.valtero.model.ReqSkipTraining
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.preferences.UserPreference
import com.valtero.utils.DocumentType
import com.valtero.utils.TelephonyInfo
import com.valtero.utils.Utils
import com.valtero.utils.extensions.ActivityExtension
import com.valtero.utils.extensions.ContextExtension
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.PrimitiveDataExtension.toUrlParameter
import com.valtero.viewmodel.DashboardUiState
import com.valtero.viewmodel.DashboardViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import com.google.android.gms.location.FusedLocationProviderClient

class DashboardActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun buildIntent(context: Context, fromInApp: Boolean = false): Intent {
            return Intent(context, DashboardActivity::class.java).apply {
                // In-app callers reuse the instance already on top. Every other caller wipes the
                // task so this becomes its only screen.
                if (fromInApp) {
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                } else {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
        }

        @JvmStatic
        fun startActivity(context: Context, fromInApp : Boolean = false) {
            context.startActivity(buildIntent(context, fromInApp))
        }
    }

    private val viewModel by viewModel<DashboardViewModel>()
    private val userPreference by inject<UserPreference>()

    private var backPressed = 0L
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Only the two agreement callbacks launch this, and both set viewModel.lastLocation first, so
     * the non-null assertion holds for results from that screen.
     */
    private val driverAgreementLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            clearImage()
            // Starts the chain activate, then analytics, then login, then service on, then
            // MainActivityV2. A failure at login or service on ends in updateUiLoginFail.
            apiActivateUser(viewModel.lastLocation!!)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // Light icons are kept because the top bar uses the primary color.
            isAppearanceLightStatusBars = false
        }
        // Paired with the unregister in onDestroy; registering in onResume instead would miss
        // events while paused.
        EventBus.getDefault().register(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Leftover document images are deleted off the main thread when the screen opens.
        CoroutineScope(Dispatchers.Default).launch {
            clearImage() // clear old images
        }

        setContent {
            val isShowContactUs = remember { mutableStateOf(false) }
            AppTheme {
                BackHandler {
                    // Without a saved password, back closes at once. With one, a second press
                    // within 1000 ms is needed, e.g. presses at t=0 and t=800 close, but t=0 and
                    // t=1500 only re-arm the timer.
                    if (viewModel.password.isNullOrBlank() || System.currentTimeMillis() - backPressed <= 1000) {
                        finish()
                    } else {
                        backPressed = System.currentTimeMillis()
                        Toast.makeText(applicationContext, R.string.press_back_again, Toast.LENGTH_SHORT).show()
                    }
                }

                TrackedScreen("training_and_exam_page")

                Scaffold(
                    topBar = {
                        CenterTopAppBar(
                            title = if (viewModel.dashboardUiState.value is DashboardUiState.Approved) {
                                "เปิดระบบ"
                            } else {
                                stringResource(id = R.string.sign_up_dashboard)
                            },
                            onBack = if (viewModel.password.isNullOrBlank()) this::finish else null,
                            backgroundColor = MaterialTheme.colors.primary,
                            actions = {
                                if (viewModel.dashboardUiState.value is DashboardUiState.Rejected) {
                                    IconButton(onClick = this@DashboardActivity::logout) {
                                        Text(
                                            text = stringResource(id = R.string.logout),
                                            textAlign = TextAlign.Center,
                                        )
                                    }
                                }

                                IconButton(onClick = viewModel::apiInitDashboard) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_refresh),
                                        contentDescription = "refresh",
                                    )
                                }
                            },
                        )
                    },
                    backgroundColor = MaterialTheme.colors.primary,
                ) { innerPadding ->
                    DashboardScreen(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(bgColor())
                            .verticalScroll(rememberScrollState())
                            .padding(innerPadding),
                        uiState = viewModel.dashboardUiState.value,
                        onContactUs = { isShowContactUs.value = true },
                        onTrainingHelpDesk = {
                            WebViewActivity.startActivity(
                                this@DashboardActivity,
                                title = getString(R.string.Help),
                                url = "https://help.example/driver-kb/"
                            )
                        },
                        onAgreement = {
                            if (!viewModel.password.isNullOrBlank()) {
                                getLastKnowLocation {
                                    // onSuccess is only invoked with a non-null location, so this
                                    // guard is defensive.
                                    it ?: return@getLastKnowLocation
                                    viewModel.lastLocation = it

                                    // With no dashboard the fallback gives two empty names. Only
                                    // the first two space-separated parts are used: "Somchai
                                    // Jaidee" gives Somchai and Jaidee, and a name with no space
                                    // leaves lastName empty.
                                    val name = viewModel.resDashboard?.fullName?.split(" ") ?: listOf("", "")
                                    val firstName = name[0]
                                    val lastName = name.getOrElse(1) { "" }

                                    val intent = DriverAgreementActivity.buildIntent(
                                        context = this,
                                        appId = "",
                                        firstName = firstName,
                                        lastName = lastName,
                                    )
                                    driverAgreementLauncher.launch(intent)
                                }
                            } else {
                                finish()
                            }
                        },
                        onGenerateAgreement = {
                            if (!viewModel.password.isNullOrBlank()) {
                                getLastKnowLocation {
                                    it ?: return@getLastKnowLocation
                                    viewModel.lastLocation = it

                                    val name = viewModel.resDashboard?.fullName?.split(" ") ?: listOf("", "")
                                    val firstName = name[0]
                                    val lastName = name.getOrElse(1) { "" }

                                    val intent = DriverAgreementActivity.buildIntent(
                                        context = this,
                                        appId = "",
                                        firstName = firstName,
                                        lastName = lastName,
                                    )
                                    driverAgreementLauncher.launch(intent)
                                }
                            }
                        },
                        onSkipTraining = this::onSkipDialog,
                        onExamLineUrl = {
                            ActivityExtension.openBrowser(this@DashboardActivity, "https://line.example/R/ti/p/%40example")
                        },
                        onFinish = this::finish,
                        onOpenBox2 = {
                            val user = userPreference.forceLoad()
                            val url = "${viewModel.resDashboard?.openBoxUrl}?entry.1093769018=${user.valteroId.toUrlParameter()}" +
                                    "&entry.1922350029=${viewModel.resDashboard?.fullName?.toUrlParameter()}" +
                                    "&entry.1602750652=${user.username.toUrlParameter()}"
                            Timber.d("open box2 url : $url")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        },
                    )

                    ContactDialog(
                        phoneNumber = viewModel.csPhone,
                        lineId = viewModel.adminLine,
                        visible = isShowContactUs.value,
                        onCancel = { isShowContactUs.value = false },
                        onCall = {
                            isShowContactUs.value = false
                            Utils.callAdmin(this@DashboardActivity)
                        },
                        onLine = {
                            isShowContactUs.value = false
                            if (viewModel.adminLineUrl.isNotEmpty()) {
                                ActivityExtension.openBrowser(this@DashboardActivity, viewModel.adminLineUrl)
                            }
                        },
                    )

                    LoadingScreen(
                        isShow = viewModel.loadingUI,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every return to the screen, including coming back from the agreement or app
        // settings.
        viewModel.apiInitDashboard()
    }

    override fun onDestroy() {
        // Unregistered before super so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun onSkipDialog(valteroTrainingId: Int) {
        createConfirmDialog(
            title = getString(R.string.confirm),
            message = getString(R.string.confirm_skip_training),
            confirmText = getString(R.string.OK),
            declineText = getString(R.string.cancel),
            onConfirm = {
                it.dismiss()
                apiSkipTraining(valteroTrainingId)
            }
        ).show()
    }

    private fun apiSkipTraining(valteroTrainingId: Int) {
        val request = ReqSkipTraining(
            evidenceId = viewModel.resDashboard?.evidenceId ?: 0,
            valteroTrainingId = valteroTrainingId
        )

        val data = viewModel.apiSkipTraining(request)
        data.observe(this) { state ->
            when (state) {
                is State.Success -> onSkipSuccess(state.data)
                is State.Error -> showErrorDialog(getString(R.string.error_server))
                is State.Loading -> viewModel.loadingUI = true
            }
        }
    }

    private fun onSkipSuccess(data: BaseResponseMessage) {
        // A delivered response can still carry a non-200 code. Its desc is shown, and the
        // dashboard is not reloaded.
        if (data.code != 200) {
            showErrorDialog(data.desc)
            return
        }
        viewModel.apiInitDashboard()
    }

    private fun apiLogin(location: Location) {
        val telephonyInfo = TelephonyInfo.getInstance(applicationContext)
        val username = viewModel.username
        // Reached only through the agreement flow, which requires a non-blank password.
        val password = viewModel.password!!
        val osVersion = Build.VERSION.RELEASE
        val deviceName = DeviceName.getDeviceName()
        val androidId = ContextExtension.getAndroidId(this)
        val appVersion = ContextExtension.getAppVersion(this)
        val oneSignalId = ValteroApp.app.oneSignalId
        val fcmToken = ValteroApp.fcmToken
        // The login request also carries device and push identifiers, so they are refreshed with
        // each login.
        val simAmount = telephonyInfo.simAmount

        val request = ReqLogin(
            username,
            password,
            osVersion,
            deviceName,
            simAmount,
            oneSignalId,
            fcmToken,
            appVersion,
            androidId
        )

        val data = viewModel.apiLogin(request)
        data.observe(this) { state ->
            when (state) {
                is State.Success -> updateUiLogin(state.data, location)
                is State.Error -> updateUiLoginFail()
                is State.Loading -> viewModel.loadingUI = true
            }
        }
    }

    private fun apiActivateUser(location: Location) {
        val data = viewModel.apiSignupActivateUser()
        data.observe(this) { state ->
            when (state) {
                is State.Success -> {
                    val response = state.data
                    if (response.code != 200) {
                        showErrorDialog(response.desc)
                    } else {
                        // PDPA is reported as the string "true" only when pdpaQuestion2 equals 1.
                        // Any other value or a missing dashboard gives "false".
                        val isCheckPDPA = viewModel.resDashboard?.pdpaQuestion2 == 1
                        val vehicleType = viewModel.resDashboard?.vehicleType ?: ""
                        val province = viewModel.resDashboard?.provinceSignupName ?: ""
                        val pdpa = isCheckPDPA.toString()
                        val appointmentDate = viewModel.resDashboard?.appointmentDateTime ?: ""
                        val isKycInApp = viewModel.resDashboard?.registrationOnline ?: false

                        AnalyticsEvent.trainingComplete(
                            context = this@DashboardActivity,
                            vehicleType = vehicleType,
                            province = province,
                            pdpaCheck = pdpa,
                            appointmentDate = appointmentDate,
                            isAcceptKycInApp = isKycInApp,
                        )

                        apiLogin(location)
                    }
                }
                is State.Error -> showErrorDialog(getString(R.string.error_server))
                is State.Loading -> viewModel.loadingUI = true
            }
        }
    }

    private fun showErrorDialog(error: String) {
        createConfirmDialog(
            title = null,
            message = error,
            confirmText = getString(R.string.OK),
            onConfirm = {
                it.dismiss()
            }
        ).show()
        // Every Loading state sets loadingUI to true, so each error path hides the spinner through
        // here.
        viewModel.loadingUI = false
    }

    private fun updateUiLogin(data: User, location: Location?) {
        // The call itself succeeded, but only resultCode 200 is a valid login. Anything else is
        // treated like a failed request.
        if (data.resultCode == 200) {

            FirebaseCrashlytics.getInstance()
                .setUserId(data.valteroId)

            // The user is saved before service on, because updateUiServiceOn reloads it from
            // preferences.
            userPreference.save(data)

            ValteroApp.app.sendOneSignalTags(data.username, data.valteroId)
            apiServiceOn(data, location)
        } else {
            updateUiLoginFail()
        }
    }

    private fun apiServiceOn(user: User, location: Location?) {
        val data = viewModel.apiServiceOn(
            valteroId = user.valteroId,
            tokenNo = user.tokenNo,
            latitude = location?.latitude ?: 0.0,
            longitude = location?.longitude ?: 0.0,
        )
        data.observe(this) { state ->
            when (state) {
                is State.Success -> updateUiServiceOn()
                is State.Error -> updateUiLoginFail()
                is State.Loading -> viewModel.loadingUI = true
            }
        }
    }

    private fun updateUiServiceOn() {
        val user = userPreference.load()
        // If the saved user disappeared between login and here, the whole login is treated as
        // failed.
        if (user != null) {
            // Status 1 is written locally before MainActivityV2 opens, so the next screen starts
            // with the online state.
            user.status = 1
            userPreference.save(user, true)
            startActivity(
                Intent(
                    this,
                    MainActivityV2::class.java
                ).apply {
                    // The task is cleared so back from MainActivityV2 cannot return to this
                    // dashboard.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK

                }
            )
            finish()
        } else {
            updateUiLoginFail()
        }
    }

    private fun updateUiLoginFail() {
        // Stored user data is cleared. The welcome screen gets the username and password so the
        // user can retry. The password must be non-null here, which holds on the login paths.
        userPreference.clear()
        WelcomeActivity.startActivity(this, true, viewModel.username, viewModel.password!!)
        finish()
    }

    private fun logout() {
        // Logout also drops pending notifications so none open for the previous user.
        ValteroApp.app.clearUser()
        OneSignal.Notifications.clearAllNotifications()
        WelcomeActivity.startActivity(this)
        finish()
    }

    /**
     * Delivered on the main thread, since the refresh touches UI state. Only signup and training
     * updates reload the dashboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(ev: NotificationEvent) {
        when (ev.type) {
            NotificationType.DRIVER_SIGNUP, NotificationType.TRAINING_UPDATE -> {
                viewModel.apiInitDashboard()
            }
            else -> {
                // nothing
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun getLastKnowLocation(onSuccess: (Location?) -> Unit) {
        val listPermission = mutableListOf<String>().apply {
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        Dexter.withContext(this)
            .withPermissions(listPermission)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    when {
                        report.isAnyPermissionPermanentlyDenied -> {
                            getString(R.string.login_need_permission).let {
                                ActivityExtension.showAppSettingDialog(this@DashboardActivity, it)
                            }
                        }
                        else -> {
                            // A denial that is not permanent falls through here with neither
                            // permission granted, so nothing happens and onSuccess is not called.
                            if ((ActivityCompat.checkSelfPermission(this@DashboardActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                        || ActivityCompat.checkSelfPermission(this@DashboardActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            ) {
                                // request the last known location
                                fusedLocationClient.lastLocation.addOnSuccessListener { addressLocation ->
                                    if (addressLocation != null && (addressLocation.latitude != 0.0 || addressLocation.longitude != 0.0)) {
                                        onSuccess(addressLocation)
                                    } else {
                                        createConfirmDialog(
                                            title = null,
                                            message = getString(R.string.error_get_location),
                                            confirmText = getString(R.string.OK),
                                            onConfirm = {
                                                it.dismiss()
                                            }
                                        ).show()
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?,
                ) {
                    // Continuing the token lets the system permission prompt appear again instead
                    // of the request stalling.
                    token?.continuePermissionRequest()
                }
            }).onSameThread().check()
    }

    private fun clearImage() {
        // Each DocumentType maps to a path under filesDir named by its id. A directory is removed
        // with its contents. A missing path is skipped.
        DocumentType.entries.forEach { type ->
            val file = File(filesDir, type.id)
            if (file.exists()) {
                file.deleteRecursively()
            }
        }
    }
}
