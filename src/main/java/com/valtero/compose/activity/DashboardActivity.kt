/*
 * Shows a driver's signup dashboard built with Compose and takes an approved driver through
 * activation into MainActivityV2. The screen renders DashboardViewModel's dashboardUiState, which
 * is reloaded on every resume, on the refresh icon, and on DRIVER_SIGNUP or TRAINING_UPDATE
 * EventBus events. Activation runs as a chain, each step starting the next: location permission
 * and last location, then DriverAgreementActivity, then apiActivateUser, apiLogin, apiServiceOn
 * and finally MainActivityV2. Each API step returns an observable whose Loading state sets
 * loadingUI, while failures end in showErrorDialog or updateUiLoginFail. The private composables
 * draw the document and training lists with pass counters, a QR code of the evidence id, and the
 * per-state buttons.
 */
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
import com.valtero.utils.extensions.openBrowser
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.utils.extensions.androidId
import com.valtero.utils.extensions.getAppVersion
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.toUrlParameter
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.compose.components.AlertTextBox
import com.valtero.compose.components.ContentTextBoxV2Green
import com.valtero.compose.components.ContentTextBoxV2Orange
import com.valtero.compose.components.ContentTextBoxV2Red
import com.valtero.compose.components.HeaderActionCard
import com.valtero.compose.components.ActionCardV2
import com.valtero.compose.components.InformationTextBox
import com.valtero.compose.components.WarningTextBox
import com.valtero.compose.theme.pass
import com.valtero.compose.theme.primaryUiColor
import com.valtero.compose.theme.promotionBackgroundColor
import com.valtero.model.Document
import com.valtero.model.Training
import com.valtero.utils.ActionCardEnum
import com.valtero.utils.EvidenceDocumentStatus
import com.valtero.utils.QRCodeGenerator
import com.valtero.viewmodel.DocumentStatus
import com.valtero.viewmodel.TrainingStatus
import kotlin.math.abs
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Holds the dashboard screen and the activation chain. Values shared between steps live in the
 * view model: username, password, resDashboard, lastLocation and loadingUI.
 */
class DashboardActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun buildIntent(context: Context, fromInApp: Boolean = false): Intent {
            return Intent(context, DashboardActivity::class.java).apply {
                // With fromInApp true, only SINGLE_TOP is added, so an instance already on top is
                // reused. Otherwise the three flags clear the whole task and start this screen as
                // its new root, for example when it is opened as the first screen after login.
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

    /**
     * Time in milliseconds of the last back press that showed the "press again" toast. It starts
     * at 0, so the first press never exits when a password is held.
     */
    private var backPressed = 0L
    /**
     * Assigned in onCreate, which runs before any click can reach getLastKnowLocation.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. Only RESULT_OK continues the chain; any other result
     * code leaves the dashboard as it is.
     */
    private val driverAgreementLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            clearImage()
            // lastLocation was stored by the onApprovedClick or onAutoClick handler just before
            // that handler launched the agreement screen.
            apiActivateUser(viewModel.lastLocation!!)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is drawn under the system bars; the Scaffold's innerPadding, passed into
        // DashboardScreen's modifier, keeps it clear of the top bar.
        enableEdgeToEdge()
        // Setting this to false makes the status bar use light icons.
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }
        // Subscribes onNotificationEvent. The matching unregister is in onDestroy, and removing
        // either call breaks the pairing.
        EventBus.getDefault().register(this)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Deletes leftover document images off the main thread. This coroutine is not tied to the
        // activity lifecycle.
        CoroutineScope(Dispatchers.Default).launch {
            clearImage() // clear old images
        }

        setContent {
            // Visibility of ContactDialog, opened by the submit buttons. It uses remember, so it
            // survives recomposition but not recreation of the activity.
            val isShowContactUs = remember { mutableStateOf(false) }
            AppTheme {
                // With no password held, back exits at once. Otherwise two presses within 1000 ms
                // are needed. Example: a press at t=5000 shows the toast and stores 5000; a press
                // at t=5800 gives 800 ≤ 1000 and finishes, while a press at t=6200 gives 1200,
                // shows the toast again and restarts the window.
                BackHandler {
                    if (viewModel.password.isNullOrBlank() || System.currentTimeMillis() - backPressed <= 1000) {
                        finish()
                    } else {
                        backPressed = System.currentTimeMillis()
                        Toast.makeText(applicationContext, R.string.press_back_again, Toast.LENGTH_SHORT).show()
                    }
                }

                // Reports this screen under the given name to TrackedScreen.
                TrackedScreen("training_and_exam_page")

                // The top bar title switches on the Approved state: a fixed literal when approved,
                // otherwise the sign_up_dashboard string.
                Scaffold(
                    topBar = {
                        CenterTopAppBar(
                            title = if (viewModel.dashboardUiState.value is DashboardUiState.Approved) {
                                "เปิดระบบ"
                            } else {
                                stringResource(id = R.string.sign_up_dashboard)
                            },
                            onBackClick = if (viewModel.password.isNullOrBlank()) this::finish else null,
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
                                    // Refresh icon. Its button calls apiInitDashboard, the same
                                    // reload that onResume and the notification handler use.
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
                        state = viewModel.dashboardUiState.value,
                        onSubmitClick = { isShowContactUs.value = true },
                        onHeaderClick = {
                            WebViewActivity.startActivity(
                                this@DashboardActivity,
                                title = getString(R.string.Help),
                                url = "https://help.example/driver-kb/"
                            )
                        },
                        onApprovedClick = {
                            if (!viewModel.password.isNullOrBlank()) {
                                // Approval first needs a location. getLastKnowLocation may never
                                // call back, for example when permission is denied, and then
                                // nothing further happens.
                                getLastKnowLocation {
                                    it ?: return@getLastKnowLocation
                                    viewModel.lastLocation = it

                                    // Splits the full name on single spaces. "A B" gives "A" and
                                    // "B"; "A" alone gives an empty last name; "A B C" gives "A"
                                    // and "B" and drops "C". A null fullName or null dashboard
                                    // gives two empty parts.
                                    val name = viewModel.resDashboard?.fullName?.split(" ") ?: listOf("", "")
                                    val firstName = name[0]
                                    val lastName = name.getOrElse(1) { "" }

                                    // The agreement screen receives an empty valteroId and only
                                    // the split name parts.
                                    val intent = DriverAgreementActivity.buildIntent(
                                        context = this,
                                        valteroId = "",
                                        firstName = firstName,
                                        lastName = lastName,
                                    )
                                    // The result is handled by driverAgreementLauncher, which
                                    // activates the user on RESULT_OK.
                                    driverAgreementLauncher.launch(intent)
                                }
                            } else {
                                // With no password held, the approve button only closes the
                                // dashboard.
                                finish()
                            }
                        },
                        onAutoClick = {
                            if (!viewModel.password.isNullOrBlank()) {
                                // Same path as onApprovedClick but fired automatically by the
                                // Approved branch's LaunchedEffect. Without a password there is no
                                // else branch, so nothing happens.
                                getLastKnowLocation {
                                    it ?: return@getLastKnowLocation
                                    viewModel.lastLocation = it

                                    // Same name split as in onApprovedClick: first word as first
                                    // name, second word or "" as last name.
                                    val name = viewModel.resDashboard?.fullName?.split(" ") ?: listOf("", "")
                                    val firstName = name[0]
                                    val lastName = name.getOrElse(1) { "" }

                                    val intent = DriverAgreementActivity.buildIntent(
                                        context = this,
                                        valteroId = "",
                                        firstName = firstName,
                                        lastName = lastName,
                                    )
                                    driverAgreementLauncher.launch(intent)
                                }
                            }
                        },
                        onTrainingClick = this::onSkipDialog,
                        onRegisterOnlineClick = {
                            this@DashboardActivity.openBrowser("https://line.example/R/ti/p/%40example")
                        },
                        onRetryClick = this::finish,
                        onOpenBoxClick = {
                            val user = userPreference.forceLoad()
                            val url = "${viewModel.resDashboard?.openBoxUrl}?entry.1093769018=${user.valteroId.toUrlParameter()}" +
                                    "&entry.1922350029=${viewModel.resDashboard?.fullName?.toUrlParameter()}" +
                                    "&entry.1602750652=${user.username.toUrlParameter()}"
                            Timber.d("open box2 url : $url")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        },
                    )

                    // Each action hides the dialog before acting. The Line action opens
                    // adminLineUrl only when it is non-empty; otherwise it just closes the dialog.
                    ContactDialog(
                        csPhone = viewModel.csPhone,
                        adminLine = viewModel.adminLine,
                        showDialog = isShowContactUs.value,
                        onDismiss = { isShowContactUs.value = false },
                        onCallAdmin = {
                            isShowContactUs.value = false
                            Utils.callAdmin(this@DashboardActivity)
                        },
                        onCallLine = {
                            isShowContactUs.value = false
                            if (viewModel.adminLineUrl.isNotEmpty()) {
                                this@DashboardActivity.openBrowser(viewModel.adminLineUrl)
                            }
                        },
                    )

                    // Overlay driven by loadingUI. Every Loading state in this file sets it true,
                    // and only showErrorDialog sets it back to false.
                    LoadingScreen(
                        isLoading = viewModel.loadingUI,
                    )
                }
            }
        }
    }

    /**
     * Reloads on every resume, so returning from KYC, the web view or the agreement screen shows
     * fresh statuses.
     */
    override fun onResume() {
        super.onResume()
        viewModel.apiInitDashboard()
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Reached from TrainingsContent's caller through onTrainingClick. The skip request is sent
     * only after the user confirms, with the same training id.
     */
    private fun onSkipDialog(valteroTrainingId: Int) {
        createConfirmDialog(
            title = getString(R.string.confirm),
            desc = getString(R.string.confirm_skip_training),
            confirmText = getString(R.string.OK),
            cancelText = getString(R.string.cancel),
            onConfirmClick = {
                it.dismiss()
                apiSkipTraining(valteroTrainingId)
            }
        ).show()
    }

    private fun apiSkipTraining(valteroTrainingId: Int) {
        // evidenceId falls back to 0 when no dashboard response has been loaded yet.
        val request = ReqSkipTraining(
            evidenceId = viewModel.resDashboard?.evidenceId ?: 0,
            valteroTrainingId = valteroTrainingId
        )

        val data = viewModel.apiSkipTraining(request)
        // A new observer with this activity as lifecycle owner is added on each call, so each skip
        // attaches its own observer.
        data.observe(this) { state ->
            when (state) {
                is State.Success -> onSkipSuccess(state.data)
                is State.Error -> showErrorDialog(getString(R.string.error_server))
                is State.Loading -> viewModel.loadingUI = true
            }
        }
    }

    /**
     * The HTTP call can succeed while the body reports failure. Any code other than 200 shows the
     * server's desc; only 200 reloads the dashboard so the skipped item shows its new status.
     */
    private fun onSkipSuccess(data: BaseResponseMessage<*>) {
        if (data.code != 200) {
            showErrorDialog(data.desc)
            return
        }
        viewModel.apiInitDashboard()
    }

    /**
     * Called only after a successful activation. It logs in again with the held credentials and
     * the current device details.
     */
    private fun apiLogin(location: Location) {
        val telephonyInfo = TelephonyInfo.getInstance(applicationContext)
        val username = viewModel.username
        val password = viewModel.password!!
        val osVersion = Build.VERSION.RELEASE
        val deviceName = DeviceName.getDeviceName()
        val androidId = this.androidId
        val appVersion = getAppVersion()
        val oneSignalId = ValteroApp.app.oneSignalId
        val fcmToken = ValteroApp.fcmToken
        val simAmount = telephonyInfo.simAmount

        // The arguments are positional, so this order has to match ReqLogin's constructor
        // parameters.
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
        // Both an error state and a non-200 login result end in updateUiLoginFail, which sends the
        // user back to WelcomeActivity.
        data.observe(this) { state ->
            when (state) {
                is State.Success -> updateUiLogin(state.data, location)
                is State.Error -> updateUiLoginFail()
                is State.Loading -> viewModel.loadingUI = true
            }
        }
    }

    /**
     * The location is passed through unchanged to apiLogin and then to apiServiceOn.
     */
    private fun apiActivateUser(location: Location) {
        val data = viewModel.apiSignupActivateUser()
        data.observe(this) { state ->
            when (state) {
                is State.Success -> {
                    val response = state.data
                    // A non-200 code stops the chain with the server's message; only 200 goes on
                    // to analytics and login.
                    if (response.code != 200) {
                        showErrorDialog(response.desc)
                    } else {
                        // Only the value 1 counts as checked. 1 gives "true", while 0, any other
                        // value or a missing response gives "false".
                        val isCheckPDPA = viewModel.resDashboard?.pdpaQuestion2 == 1
                        val vehicleType = viewModel.resDashboard?.vehicleType ?: ""
                        val province = viewModel.resDashboard?.provinceSignupName ?: ""
                        val pdpa = isCheckPDPA.toString()
                        val appointmentDate = viewModel.resDashboard?.appointmentDateTime ?: ""
                        // A missing flag is reported as false.
                        val isKycInApp = viewModel.resDashboard?.registrationOnline ?: false

                        AnalyticsEvent.trainingComplete(
                            context = this@DashboardActivity,
                            vehicleType = vehicleType,
                            area = province,
                            pdpaQuestion2 = pdpa,
                            startDateTime = appointmentDate,
                            registrationOnline = isKycInApp,
                        )

                        // Continues the chain; login, service-on and navigation follow from here.
                        apiLogin(location)
                    }
                }
                is State.Error -> showErrorDialog(getString(R.string.error_server))
                is State.Loading -> viewModel.loadingUI = true
            }
        }
    }

    /**
     * Shared error path. It shows a single-button dialog with the given text and clears the
     * loading overlay.
     */
    private fun showErrorDialog(error: String) {
        createConfirmDialog(
            title = null,
            desc = error,
            confirmText = getString(R.string.OK),
            onConfirmClick = {
                it.dismiss()
            }
        ).show()
        // This is the only place in the file that sets loadingUI to false. The success paths leave
        // the dashboard, or reload it in onSkipSuccess.
        viewModel.loadingUI = false
    }

    private fun updateUiLogin(data: User, location: Location?) {
        // Only resultCode 200 counts as a successful login; any other code goes to
        // updateUiLoginFail.
        if (data.resultCode == 200) {

            FirebaseCrashlytics.getInstance()
                .setUserId(data.valteroId)

            // Must run before apiServiceOn, because updateUiServiceOn reads the user back from
            // userPreference. A missing save would make load return null and fall into
            // updateUiLoginFail.
            userPreference.save(data)

            ValteroApp.app.sendOneSignalTags(data.username, data.valteroId)
            apiServiceOn(data, location)
        } else {
            updateUiLoginFail()
        }
    }

    /**
     * A null location is sent as latitude and longitude 0.0.
     */
    private fun apiServiceOn(user: User, location: Location?) {
        val data = viewModel.apiServiceOn(
            valteroId = user.valteroId,
            token = user.tokenNo,
            lat = location?.latitude ?: 0.0,
            lng = location?.longitude ?: 0.0,
        )
        // Any successful response goes on to updateUiServiceOn; an error state goes to
        // updateUiLoginFail.
        data.observe(this) { state ->
            when (state) {
                is State.Success -> updateUiServiceOn()
                is State.Error -> updateUiLoginFail()
                is State.Loading -> viewModel.loadingUI = true
            }
        }
    }

    private fun updateUiServiceOn() {
        // Reads back the user saved in updateUiLogin. If no user is stored, the whole login is
        // treated as failed.
        val user = userPreference.load()
        if (user != null) {
            // Status 1 is saved locally before opening MainActivityV2, which clears the task so
            // back cannot return here.
            user.status = 1
            userPreference.save(user, true)
            startActivity(
                Intent(
                    this,
                    MainActivityV2::class.java
                ).apply {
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
        // Clears the stored user, then reopens WelcomeActivity with the held username and
        // password. This activity finishes so it is not left underneath.
        userPreference.clear()
        WelcomeActivity.startActivity(this, true, viewModel.username, viewModel.password!!)
        finish()
    }

    private fun logout() {
        // Clears the app user and all OneSignal notifications before returning to WelcomeActivity.
        ValteroApp.app.clearUser()
        OneSignal.Notifications.clearAllNotifications()
        WelcomeActivity.startActivity(this)
        finish()
    }

    /**
     * MAIN delivery runs this on the UI thread. Only DRIVER_SIGNUP and TRAINING_UPDATE reload the
     * dashboard; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(ev: NotificationEvent<*>) {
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
                        // Permanent denial of either permission shows the app-settings dialog
                        // instead of asking again, and onSuccess is not called.
                        report.isAnyPermissionPermanentlyDenied -> {
                            getString(R.string.login_need_permission).let {
                                this@DashboardActivity.showAppSettingDialog(it)
                            }
                        }
                        else -> {
                            // Either permission is enough, so a coarse-only grant still reads the
                            // last location.
                            if ((ActivityCompat.checkSelfPermission(this@DashboardActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                        || ActivityCompat.checkSelfPermission(this@DashboardActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            ) {
                                // request the last known location
                                fusedLocationClient.lastLocation.addOnSuccessListener { addressLocation ->
                                    if (addressLocation != null && (addressLocation.latitude != 0.0 || addressLocation.longitude != 0.0)) {
                                        // Only a non-null location with at least one non-zero
                                        // coordinate counts. (0.0, 0.0) is rejected, while (0.0,
                                        // 100.5) is accepted.
                                        onSuccess(addressLocation)
                                    } else {
                                        createConfirmDialog(
                                            title = null,
                                            desc = getString(R.string.error_get_location),
                                            confirmText = getString(R.string.OK),
                                            onConfirmClick = {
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
                    // Continues the system request without showing a custom rationale first.
                    token?.continuePermissionRequest()
                }
            }).onSameThread().check()
    }

    /**
     * Removes the stored files for every DocumentType, each kept under filesDir by its id. Runs
     * once on create and again before activation after the agreement is accepted.
     */
    private fun clearImage() {
        DocumentType.entries.forEach { type ->
            val file = File(filesDir, type.id)
            if (file.exists()) {
                file.deleteRecursively()
            }
        }
    }
}

/**
 * Renders one layout per DashboardUiState and reports user actions through the callbacks. The
 * caller's modifier, which carries the scroll and the Scaffold padding, goes on the inner column.
 * That column is weighted to fill the space, so the open-box banner below it stays pinned at the
 * bottom and does not scroll.
 */
@Composable
fun DashboardScreen(
    state: DashboardUiState,
    onSubmitClick: () -> Unit,
    onHeaderClick: () -> Unit,
    onApprovedClick: () -> Unit,
    onAutoClick: () -> Unit,
    onTrainingClick: (Int) -> Unit,
    onRegisterOnlineClick: () -> Unit,
    onRetryClick: () -> Unit,
    onOpenBoxClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = modifier
                .weight(1f)
                .padding(16.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Success is the in-progress signup, Approved the activated-but-incomplete case,
            // Rejected shows the evidence remark, and Error offers retry.
            when (state) {
                is DashboardUiState.Success -> {
                    val data = state.data
                    val hasCompletedTraining = state.trainingStatus == TrainingStatus.PASS
                    val hasApprovedDocument = state.documentStatus == DocumentStatus.PASS
                    val hasWaitingApprove = state.documentStatus == DocumentStatus.AWAIT_APPROVE
                    // Exact, case-sensitive match; any other vehicleType is treated as not a
                    // motorcycle.
                    val isMotorcycle = "Motorcycle" == data.vehicleType
                    // Checked in order. Approved documents with passed training show the warning;
                    // awaiting approval with passed training shows the first info box; either
                    // document status alone shows the second info box; otherwise no box is shown.
                    // Example: AWAIT_APPROVE with training not PASS reaches the third branch.
                    if (hasApprovedDocument && hasCompletedTraining) {
                        WarningTextBox(text = stringResource(R.string.info_waiting_valtero_approved))
                    } else if (hasWaitingApprove && hasCompletedTraining) {
                        InformationTextBox(text = stringResource(R.string.info_waiting_admin_training_success))
                    } else if (hasWaitingApprove || hasApprovedDocument) {
                        InformationTextBox(text = stringResource(R.string.info_waiting_valtero_checking))
                    }
                    // Converted to immutable lists so the composables receive parameters that
                    // Compose can treat as stable.
                    DocumentContent(data.documents.toImmutableList(), isMotorcycle)
                    Spacer(modifier = Modifier.height(4.dp))
                    TrainingsContent(data.trainings.toImmutableList(), onTrainingClick)
                    Spacer(modifier = Modifier.height(4.dp))
                    // The QR code is shown only for drivers not registering online.
                    QRCodeContent(data.evidenceId, !data.registrationOnline)
                    Spacer(modifier = Modifier.height(4.dp))
                    // Online registrants get the help text and the online button; others get the
                    // submit button, which opens ContactDialog in the activity.
                    if (data.registrationOnline) {
                        Text(
                            text = "ติดปัญหาเอกสาร อบรมข้อสอบไม่ผ่าน ติดต่อและสอบถามผ่านไลน์ไอดี @demo4821",
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1
                        )
                        Button(
                            onClick = onRegisterOnlineClick,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            registerOnlineLabel()
                        }
                    } else {
                        Button(
                            onClick = onSubmitClick,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            submitLabel()
                        }
                    }
                }
                is DashboardUiState.Approved -> {
                    val data = state.data
                    val isMotorcycle = "Motorcycle" == data.vehicleType
                    // The Unit key runs this once when the branch enters composition. It runs
                    // again only if the branch leaves composition and later returns.
                    LaunchedEffect(Unit) {
                        onAutoClick()
                    }
                    Text(
                        text = "ยิินดีด้วยคุณวิ่งงานได้แล้ว",
                        style = MaterialTheme.typography.h2
                    )
                    // The promotion heading and text appear only when promoSignup is non-null and
                    // not blank.
                    data.promoSignup?.let {
                        if (it.isNotBlank()) {
                            Text(
                                text = "โปรโมชัน",
                                style = MaterialTheme.typography.h4,
                            )
                            Text(
                                text = it,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.body1
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Button(
                        onClick = onApprovedClick,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = pass,
                            contentColor = Color.White
                        )
                    ) {
                        nextLabel()
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    HeaderActionCard("คู่มือการวิ่งงาน RIDEHUB ครั้งแรก", onHeaderClick)
                    Spacer(modifier = Modifier.height(4.dp))
                    // Document status decides the box. PASS shows the warning, AWAIT_APPROVE shows
                    // the info box, and any other status falls through to the expiry countdown.
                    val hasCompletedDocument = state.documentStatus == DocumentStatus.PASS
                    val hasWaitingDocument = state.documentStatus == DocumentStatus.AWAIT_APPROVE
                    if (hasCompletedDocument) {
                        WarningTextBox(text = stringResource(R.string.info_waiting_valtero_approved))
                    } else if (hasWaitingDocument) {
                        InformationTextBox(text = stringResource(R.string.info_waiting_admin_training_success))
                    } else {
                        data.dayLeftExpire?.let { dayLeft ->
                            val text = if (dayLeft < 0) {
                                stringResource(R.string.more_doc_expired, abs(dayLeft))
                            } else {
                                stringResource(R.string.more_doc_expire, dayLeft)
                            }
                            when {
                                // Above 10 is green, 6 to 10 orange, and 5 or less, including any
                                // negative value, red. Example: 11 is green, 10 orange, 5 red. A
                                // null dayLeftExpire shows no box.
                                dayLeft > 10 -> ContentTextBoxV2Green(text)
                                dayLeft > 5 -> ContentTextBoxV2Orange(text)
                                else -> ContentTextBoxV2Red(text)
                            }
                        }
                    }
                    // sendLater only switches the header title to the
                    // documents-that-can-be-sent-later wording.
                    DocumentContent(data.documents.toImmutableList(), isMotorcycle, sendLater = true)
                    Spacer(modifier = Modifier.height(4.dp))
                    QRCodeContent(data.evidenceId, !data.registrationOnline)
                    Spacer(modifier = Modifier.height(4.dp))
                    if (data.registrationOnline) {
                        Text(
                            text = "ติดปัญหาเอกสาร อบรมข้อสอบไม่ผ่าน ติดต่อและสอบถามผ่านไลน์ไอดี @demo4821",
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.body1
                        )
                        Button(
                            onClick = onRegisterOnlineClick,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            approvedRegisterOnlineLabel()
                        }
                    } else {
                        Button(
                            onClick = onSubmitClick,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            approvedSubmitLabel()
                        }
                    }
                }
                is DashboardUiState.Rejected -> {
                    val title = stringResource(R.string.title_driver_signup_rejected)
                    // The evidence remark is inserted into the rejection description; the only
                    // action offered is resubmitting through the contact dialog.
                    AlertTextBox(
                        text = stringResource(
                            R.string.desc_driver_signup_rejected,
                            state.evidenceRemark
                        ),
                        title = title
                    )
                    Button(onClick = onSubmitClick, modifier = Modifier.fillMaxWidth()) {
                        resubmitLabel()
                    }
                }
                is DashboardUiState.Error -> {
                    // Shows the error message with a retry button; the activity wires retry to
                    // finish.
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "Error",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h5
                    )
                    Text(
                        text = state.errMsg,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Button(
                        onClick = onRetryClick,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        retryLabel()
                    }
                }

                // Renders no content; the separate LoadingScreen overlay is driven by loadingUI,
                // not by this state.
                DashboardUiState.Loading -> {}
            }
        }
        // Sits outside the scrolling column, so it stays at the bottom. It appears only when
        // approved with a non-blank openBoxUrl; a null openBoxText shows an empty banner that is
        // still clickable.
        if (state is DashboardUiState.Approved) {
            state.data.openBoxUrl?.let { url ->
                if (url.isNotBlank()) {
                    Text(
                        text = state.data.openBoxText ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onOpenBoxClick)
                            .background(promotionBackgroundColor)
                            .navigationBarsPadding()
                            .padding(8.dp),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.h5,
                    )
                }
            }
        }
    }
}


/**
 * Draws a collapsible header with a done/total counter and one card per document; an empty list
 * draws nothing. The counter counts COMPLETED, WAITING and WAITING_DRIVER_SEND. Example: 5
 * documents with 2 completed, 1 waiting and 2 incomplete show 3 of 5.
 */
@Composable
private fun DocumentContent(
    list: ImmutableList<Document>,
    isMotorcycle: Boolean,
    modifier: Modifier = Modifier,
    sendLater: Boolean = false,
) {
    if (list.isEmpty()) {
        return
    }
    val context = LocalContext.current
    // Each list starts expanded, and tapping the header toggles only this instance.
    val isExpand = remember { mutableStateOf(true) }
    val icon = if (isExpand.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
    val passCount = list.count { doc ->
        doc.status == EvidenceDocumentStatus.COMPLETED.status ||
                doc.status == EvidenceDocumentStatus.WAITING.status ||
                doc.status == EvidenceDocumentStatus.WAITING_DRIVER_SEND.status
    }
    val totalCount = list.size
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        HeaderActionCard(
            title = if (sendLater) "เอกสารส่งภายหลังได้" else "เอกสารสำคัญ",
            onClick = {
                isExpand.value = !isExpand.value
            },
            current = passCount,
            total = totalCount,
            content = {
                Icon(
                    imageVector = icon,
                    tint = primaryUiColor(),
                    contentDescription = "tailing icon",
                )
            })
        if (isExpand.value) {
            // A VEHICLE_PLATE document on a non-motorcycle gets its own label. An unknown type
            // gets an empty title.
            list.forEach { doc ->
                val name = if (isMotorcycle.not() && "VEHICLE_PLATE" == doc.type) {
                    "รูปถ่ายรถยนต์ทั้ง 4 ด้าน"
                } else {
                    DocumentType.getByName(doc.type)?.nameTh ?: ""
                }
                val status: String
                val actionCard: ActionCardEnum
                // COMPLETED and WAITING_DRIVER_SEND share the same label but use different card
                // styles. IN_COMPLETED with a reject reason asks for a resend (FAIL), and without
                // one asks for a first send (SEND). Every other status, including WAITING, shows
                // SENT even though WAITING counts as done in the header.
                when (doc.status) {
                    EvidenceDocumentStatus.COMPLETED.status -> {
                        status = "ผ่าน"
                        actionCard = ActionCardEnum.PASS
                    }

                    EvidenceDocumentStatus.WAITING_DRIVER_SEND.status -> {
                        status = "ผ่าน"
                        actionCard = ActionCardEnum.PASS_WAITING_SEND
                    }

                    EvidenceDocumentStatus.IN_COMPLETED.status -> {
                        if (doc.rejectReason.isNullOrEmpty().not()) {
                            status = "ส่งใหม่"
                            actionCard = ActionCardEnum.FAIL
                        } else {
                            status = "ส่ง"
                            actionCard = ActionCardEnum.SEND
                        }
                    }

                    else -> {
                        status = "ส่งแล้ว"
                        actionCard = ActionCardEnum.SENT
                    }
                }
                // Every card is clickable whatever its status. It opens KYCActivity for the
                // document type and logs the send event.
                ActionCardV2(
                    title = name,
                    action = status,
                    errorText = doc.rejectReason,
                    errorLabel = doc.remark,
                    ace = actionCard,
                    onClick = {
                        KYCActivity.startActivity(context, doc.type)
                        AnalyticsEvent.sendDocument(context, doc.type)
                    }
                )
            }
        }
    }
}

/**
 * Draws a collapsible training/exam list whose header counts items with the raw status "PASS" or
 * "SKIP". An empty list draws nothing.
 */
@Composable
private fun TrainingsContent(
    list: ImmutableList<Training>,
    onTrainingClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (list.isEmpty()) {
        return
    }
    val context = LocalContext.current
    val isExpand = remember { mutableStateOf(true) }
    val icon = if (isExpand.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
    val passCount =
        list.count { it.status == "PASS" || it.status == "SKIP" }
    val totalCount = list.size
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        HeaderActionCard(
            title = stringResource(R.string.training) + "/" + stringResource(R.string.exam),
            onClick = {
                isExpand.value = !isExpand.value
            },
            current = passCount,
            total = totalCount,
            content = {
                Icon(
                    imageVector = icon,
                    tint = primaryUiColor(),
                    contentDescription = "tailing icon"
                )
            })
        if (isExpand.value) {
            for (training in list) {
                // The when below has no else, so every TrainingItemStatus value is mapped
                // explicitly to a card style.
                val status = TrainingItemStatus.getByName(training.status)
                val actionCard: ActionCardEnum = when (status) {
                    TrainingItemStatus.PASS -> ActionCardEnum.PASS
                    TrainingItemStatus.SKIP -> ActionCardEnum.SKIP
                    TrainingItemStatus.RETRY -> ActionCardEnum.FAIL
                    TrainingItemStatus.CLOSE -> ActionCardEnum.SENT
                    TrainingItemStatus.NEW -> ActionCardEnum.SEND
                }
                // PASS and CLOSE cards get no click handler. The others log the exam event and
                // open the training URL in the web view; a null url logs only.
                val onClick: (() -> Unit)? = when (status) {
                    TrainingItemStatus.PASS,
                    TrainingItemStatus.CLOSE -> null

                    else -> {
                        {
                            AnalyticsEvent.trainingExam(context, training.deliveryType ?: "")
                            training.url?.let {
                                WebViewActivity.startActivity(
                                    context = context,
                                    title = training.name,
                                    url = it
                                )
                            }

                        }
                    }
                }
                ActionCardV2(
                    title = training.name,
                    action = status.action,
                    ace = actionCard,
                    onClick = onClick
                )
            }
        }
    }
}

/**
 * Draws nothing when showQrCode is false. Otherwise it encodes the evidence id as text into a QR
 * bitmap.
 */
@Composable
private fun QRCodeContent(evidenceId: Int, showQrCode: Boolean) {
    if (showQrCode.not()) {
        return
    }
    // The bitmap is built at size 600 on each composition of this function and scaled to fill the
    // 240 dp wide surface.
    val qrCode = QRCodeGenerator.getQRCode(evidenceId.toString(), 600)
    Surface(
        modifier = Modifier.width(240.dp),
        shape = MaterialTheme.shapes.small
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                bitmap = qrCode.asImageBitmap(),
                contentDescription = "QR Code",
                contentScale = ContentScale.FillWidth,
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                textAlign = TextAlign.Center,
                text = "QR สำหรับแอดมิน",
            )
        }
    }
}

/**
 * Preview of TrainingsContent alone with four statuses. SKIP and PASS count as done, so the header
 * shows 2 of 4, and only the PASS item has no click handler.
 */
@Preview(showBackground = true)
@Composable
private fun Preview2() {
    val list = arrayListOf(
        Training(1, "test", "ewg", "SKIP", "1"),
        Training(2, "test2", "ewg", "PASS", "1"),
        Training(3, "test3", "ewg", "RETRY", "1"),
        Training(4, "test4", "ewg", "NEW", "1"),
    )
    AppTheme {
        Scaffold(
            backgroundColor = bgColor(),
            content = { paddingValues ->
                TrainingsContent(list.toImmutableList(),
                    {}
                    ,
                    modifier = Modifier.padding(paddingValues)
                )
            },

            )
    }
}

// Button labels of DashboardScreen (Button content, hence the RowScope receiver).
private val registerOnlineLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.title_prepared_document_online))
}

/**
 * Used by the Approved branch's online button; same text as registerOnlineLabel.
 */
private val approvedRegisterOnlineLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.title_prepared_document_online))
}

/**
 * Used by the Success branch's submit button, which opens the contact dialog.
 */
private val submitLabel: @Composable RowScope.() -> Unit = {
    Text("ส่งเอกสาร")
}

/**
 * Used by the Approved branch's submit button; same text as submitLabel.
 */
private val approvedSubmitLabel: @Composable RowScope.() -> Unit = {
    Text("ส่งเอกสาร")
}

/**
 * Used only by the Rejected branch's resubmit button.
 */
private val resubmitLabel: @Composable RowScope.() -> Unit = {
    Text("ส่งเอกสารใหม่")
}

/**
 * Used by the Approved branch's button that starts the agreement and activation chain.
 */
private val nextLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.next))
}

/**
 * Used by the Error branch's retry button, which the activity wires to finish.
 */
private val retryLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.retry))
}
