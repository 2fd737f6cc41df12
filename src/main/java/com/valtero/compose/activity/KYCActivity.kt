/*
 * Runs a step-by-step identity and document verification flow as Compose pages inside a NavHost,
 * choosing the first page from the view model's status and step index. Capture buttons start
 * camera or photo-management activities for a result. The returned image paths are written into
 * the shared KYCViewModel, and the current page is navigated to again so it reads them. Each
 * submit observes a LiveData of State: Loading shows the overlay, Error opens the common dialog,
 * and an accepted Success moves currentScreenIndex forward and navigates. EventBus registration is
 * paired across onCreate and onDestroy so signup notifications can refresh the evidence data.
 */
package com.valtero.compose.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.camera.CameraActivity
import com.valtero.compose.camera.getOutputDirectory
import com.valtero.compose.dialog.CommonDialog
import com.valtero.compose.dialog.ContactDialog
import com.valtero.compose.dialog.LoadingScreen
import com.valtero.compose.screens.KYCBookBankScreen
import com.valtero.compose.screens.KYCCriminalRecordScreen
import com.valtero.compose.screens.KYCDocumentOfflineScreen
import com.valtero.compose.screens.KYCDocumentScreen
import com.valtero.compose.screens.KYCDriverLicenseScreen
import com.valtero.compose.screens.KYCEmergencyContactScreen
import com.valtero.compose.screens.KYCIdCardScreen
import com.valtero.compose.screens.KYCIdCardSelfieScreen
import com.valtero.compose.screens.KYCInfoFormScreen
import com.valtero.compose.screens.KYCInfoOfflineScreen
import com.valtero.compose.screens.KYCMainScreen
import com.valtero.compose.screens.KYCNewInfoOfflineScreen
import com.valtero.compose.screens.KYCOtherInfoScreen
import com.valtero.compose.screens.KYCUserPhotoScreen
import com.valtero.compose.screens.KYCVehicleOwnerScreen
import com.valtero.compose.screens.KYCVehicleRegistrationPlateScreen
import com.valtero.compose.screens.KYCVehicleRegistrationScreen
import com.valtero.compose.theme.AppTheme
import com.valtero.eventbus.NotificationEvent
import com.valtero.eventbus.NotificationType
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.preferences.CommonPreference
import com.valtero.utils.DocumentType
import com.valtero.utils.EvidenceStatus
import com.valtero.utils.KYCPages
import com.valtero.utils.Utils
import com.valtero.utils.extensions.openBrowser
import com.valtero.utils.extensions.createConfirmV2Dialog
import com.valtero.viewmodel.KYCViewModel
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class KYCActivity : AppCompatActivity() {

    /**
     * Shared by every page, dialog and result callback. It holds the step index, the image paths,
     * the dialog flags and the fromDashboard mode, and as an AndroidX ViewModel it outlives
     * configuration changes of this activity.
     */
    private val viewModel: KYCViewModel by viewModel()
    private val commonPreference: CommonPreference by inject()

    /**
     * Time of the last back press on the first step, used by onBack's double-press exit. Starting
     * at 0 means the first press there always shows the toast instead of closing.
     */
    private var backPressed = 0L

    /**
     * Assigned only inside setContent's composition, so result callbacks that run earlier must
     * check isInitialized before navigating.
     */
    private lateinit var navController: NavHostController

    /**
     * Only RESULT_OK with extras is handled. Missing DOCUMENT_ID or PATH extras arrive as empty
     * strings, and a cancelled capture leaves every stored path unchanged.
     */
    private val cameraResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { it?.let { result ->
        if (result.resultCode == RESULT_OK) {
            result.data?.extras?.let { bundle ->
                imageCaptureComplete(
                    bundle.getString("DOCUMENT_ID", ""),
                    bundle.getString("PATH", "")
                )
            }
        }
    } }

    /**
     * The "DIR" extra goes to photoManagementComplete as a document id, which then names the
     * output directory to scan and the view model list to fill.
     */
    private val photoManagementResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { it?.let { result ->
        if (result.resultCode == RESULT_OK) {
            result.data?.extras?.let { bundle ->
                photoManagementComplete(
                    bundle.getString("DIR", "")
                )
            }
        }
    } }

    /**
     * Result of the SignUpActivity started from the "new" page. Only RESULT_OK reloads the
     * evidence info, passing true.
     */
    private val editVehicleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            viewModel.apiGetEvidenceInfo(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Sets isAppearanceLightStatusBars to false, so status-bar icons are drawn in the light
        // style for the edge-to-edge layout.
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
        // a destroyed activity.
        EventBus.getDefault().register(this)
        // The PAGE_NAME extra is set only by the two-argument startActivity. When present, the
        // flow opens on that single page, and fromDashboard makes back and a successful submit
        // finish the activity instead of moving between steps.
        val pageName = intent.getStringExtra(PAGE_NAME) ?: ""
        if (pageName.isNotEmpty()) {
            viewModel.currentScreenIndex = KYCPages.getByName(pageName).ordinal
            viewModel.fromDashboard = true
        }
        // Read once when the activity is created and captured by the composition, so a null
        // becomes an empty string and later preference changes are not seen here.
        val phone = commonPreference.messagePhone ?: ""
        val adminLineName = commonPreference.adminLineName ?: ""
        val adminLineUrl = commonPreference.adminLineUrl ?: ""
        setContent {
            val context = LocalContext.current
            // rememberNavController keeps the same controller across recompositions, so
            // reassigning the field each time leaves it pointing at one instance.
            navController = rememberNavController()
            // Sends the system back gesture through onBack's ordered checks instead of the default
            // activity back behaviour.
            BackHandler {
                onBack()
            }
            AppTheme {
                KYCMainRoute(navController)
                LoadingScreen(viewModel.loadingUI)
                // The !! means errorUI and showContactDialog must already hold a value before the
                // first composition. Both buttons only clear the flag.
                CommonDialog(viewModel.errorMessage,
                    stringResource(R.string.OK),
                    viewModel.errorUI.value!!,
                    onDismiss = {
                        viewModel.errorUI.value = false
                    }, onConfirm = {
                        viewModel.errorUI.value = false
                    })
                // The four lambdas are positional: dismiss, call the admin, open the admin chat
                // link, and reset the signup.
                ContactDialog(
                    phone,
                    adminLineName,
                    viewModel.showContactDialog.value!!,
                    {
                        viewModel.showContactDialog.value = false
                    },
                    {
                        // The analytics event is logged before the dialog closes and the call
                        // starts.
                        AnalyticsEvent.callAdmin(context)
                        viewModel.showContactDialog.value = false
                        Utils.callAdmin(this@KYCActivity)
                    },
                    {
                        viewModel.showContactDialog.value = false
                        // With no stored URL the button only closes the dialog, and no analytics
                        // event is logged.
                        if (adminLineUrl.isNotEmpty()) {
                            AnalyticsEvent.lineAdmin(context)
                            this@KYCActivity.openBrowser(adminLineUrl)
                        }
                    },
                    {
                        viewModel.showContactDialog.value = false
                        // This reset passes no callback, unlike the offline cancel path, which
                        // navigates to "new" once the reset finishes.
                        viewModel.apiSignupReset()
                    },
                    showReset = viewModel.showReset
                )
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread so the handler can navigate and write view model state
     * directly. Only DRIVER_SIGNUP is acted on, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(ev: NotificationEvent<*>) {
        when (ev.type) {
            NotificationType.DRIVER_SIGNUP -> {
                // While offline approval is pending, the user is moved to the offline info page
                // before the evidence data is fetched again.
                if(viewModel.evidenceStatus == EvidenceStatus.AWAIT_APPROVE_OFFLINE) {
                    navController.navigate("offline/user_info")
                }
                viewModel.apiGetEvidenceInfo()
            }
            else -> {}
        }
    }

    /**
     * The checks run in a fixed order: finish when opened for one page, pop the nav stack if it
     * has a previous entry, step the index back one, and otherwise require a second press within
     * 1000 ms. For example, a press at t=5000 shows the toast, a press at 5600 (600 ms later)
     * finishes, and a press at 6200 (1200 ms later) shows the toast again.
     */
    private fun onBack() {
        if (viewModel.fromDashboard) {
            finish()
            return
        }
        if (navController.previousBackStackEntry != null) {
            navController.navigateUp()
            return
        }
        // Reached only when the nav stack has no previous entry. Stepping back is then done by
        // lowering the index and navigating to that page again.
        if(viewModel.currentScreenIndex > 0) {
            viewModel.currentScreenIndex--
            onNavigateKYCCurrentPage()
            return
        }
        // The comparison is strict, so a second press exactly 1000 ms later still counts as too
        // late and restarts the window.
        if((System.currentTimeMillis() - backPressed) > 1000L) {
            backPressed = System.currentTimeMillis()
            Toast.makeText(applicationContext, R.string.press_back_again, Toast.LENGTH_SHORT).show()
        } else {
            finish()
        }
    }

    /**
     * Chooses the start route from the view model's state. The offline and "new" branches write
     * currentScreenIndex = 0 during composition, so a later onNavigateKYCCurrentPage or
     * updateUISubmit counts from the first page.
     */
    @Composable
    private fun KYCMainRoute(navController: NavHostController) {
        var startDestination: String
        // With an index of -1 nothing is composed, so no NavHost exists until the view model sets
        // an index.
        if(viewModel.currentScreenIndex != -1) {
            // Start page depends on where the registration currently stands
            startDestination = if(viewModel.fromDashboard) {
                // Opened for a single page: that page's route is used whatever the evidence status
                // is. For example, if the index is 4 after the PAGE_NAME lookup, the route of the
                // page at index 4 is used.
                KYCPages.getByIndex(viewModel.currentScreenIndex).route
            } else if(viewModel.evidenceStatus == EvidenceStatus.AWAIT_APPROVE_OFFLINE) {
                viewModel.currentScreenIndex = 0
                "offline/document"
            } else if(viewModel.evidenceStatus == EvidenceStatus.PREPARE) {
                // In PREPARE status an online registration resumes at the stored step, while an
                // offline one starts at the offline info form.
                if(viewModel.registrationOnline) {
                    KYCPages.getByIndex(viewModel.currentScreenIndex).route
                } else {
                    viewModel.currentScreenIndex = 0
                    "offline/user_info"
                }
            } else {
                viewModel.currentScreenIndex = 0
                "new"
            }
            KYCNavGraph(startDestination, navController)
        }
    }

    @Composable
    private fun KYCNavGraph(startDestination: String, navController: NavHostController) {
        // Captured so the page lambdas and method references call this activity's methods and
        // reach its private launchers.
        val activity = this
        val context = LocalContext.current
        NavHost(
            navController = navController,
            startDestination = startDestination
        ) {
            // The form screen receives apiSubmitInfo, whose success hands the raw response to the
            // screen's own callback.
            composable(KYCPages.USER_INFO.route) {
                KYCInfoFormScreen(
                    viewModel = viewModel,
                    navController = navController,
                    activity::apiSubmitInfo
                )
            }
            composable(KYCPages.NONE.route) {
                // The progress bar fills to (index + 1) / screenCount. For example, index 2 with 8
                // screens gives 3 / 8 = 0.375.
                KYCDocumentScreen(
                    showBackButton = viewModel.showReset,
                    onClickContactDialog = {
                        viewModel.showContactDialog.value = true
                    },
                    progress = (viewModel.currentScreenIndex + 1).toFloat() / viewModel.screenCount,
                    promoUrl = viewModel.evidenceInfo?.promoUrlV2 ?: "",
                    subtitle = viewModel.evidenceInfo?.promoSignup
                )
            }
            composable(KYCPages.ID_CARD_SELFIE.route) {
                // The camera lambda is remembered with the activity as key, so the screen gets the
                // same callback instance across recompositions.
                KYCIdCardSelfieScreen(
                    viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d) }
                    },
                    activity::apiSubmitSelfieIdCard
                )
            }
            composable(KYCPages.ID_CARD.route) {
                KYCIdCardScreen(viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d) }
                    },
                    activity::apiSubmitIdCard
                )
            }
            composable(KYCPages.PROFILE_PICTURE.route) {
                KYCUserPhotoScreen(viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d) }
                    },
                    activity::apiSubmitPerson
                )
            }
            composable(KYCPages.DRIVER_LICENSE.route) {
                KYCDriverLicenseScreen(viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d) }
                    },
                    activity::apiSubmitDriverLicense
                )
            }
            composable(KYCPages.VEHICLE_PLATE.route) {
                // This page takes two submit callbacks, and both report the VEHICLE_PLATE page
                // name to analytics on success.
                KYCVehicleRegistrationPlateScreen(
                    viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d) }
                    },
                    activity::apiSubmitVehiclePlate,
                    activity::apiSubmitVehicle
                )
            }
            composable(KYCPages.VEHICLE_OWNER_ID_CARD.route) {
                KYCVehicleOwnerScreen(
                    viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d) }
                    },
                    activity::apiSubmitIdCardVehicleOwner
                )
            }
            composable(KYCPages.VEHICLE_REGISTRATION.route) {
                // Besides the camera, this page can open photo management to collect several
                // images for one document.
                KYCVehicleRegistrationScreen(
                    viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d) } },
                    activity::openPhotoManagementActivityForResult,
                    activity::apiSubmitVehicleRegistrationBook
                )
            }
            composable(KYCPages.BOOK_BANK.route) {
                KYCBookBankScreen(
                    viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d)
                        }
                    },
                    activity::apiSubmitBank
                )
            }
            composable(KYCPages.CRIMINAL_RECORD.route) {
                // The criminal record page also takes both the camera and the photo-management
                // launcher, like the vehicle registration page.
                KYCCriminalRecordScreen(viewModel = viewModel,
                    onOpenCamera = remember(activity) {
                        { d -> activity.openCameraActivityForResult(d) }
                    },
                    activity::openPhotoManagementActivityForResult,
                    activity::apiSubmitCriminalRecord
                )
            }
            composable(KYCPages.DRIVER_SIGNATURE.route) {
                // The DRIVER_SIGNATURE route shows the emergency contact screen. Its completion
                // callback closes the activity.
                KYCEmergencyContactScreen(
                    viewModel = viewModel,
                    activity::apiSubmitRefPerson,
                    {
                        activity.finish()
                    }
                )
            }
            composable("new") {
                KYCMainScreen(viewModel = viewModel, navController = navController) {
                    // The result of SignUpActivity comes back to editVehicleLauncher, which
                    // reloads the evidence info on RESULT_OK.
                    val intent = SignUpActivity.buildIntent(activity, viewModel.username)
                    activity.editVehicleLauncher.launch(intent)
                }
            }
            composable("offline/new_user") {
                KYCNewInfoOfflineScreen(viewModel = viewModel, navController = navController,
                    activity::apiSubmitOfflineInfo)
            }
            composable("offline/document") {
                // A location tap opens a map at the given coordinates. The trailing lambda asks
                // the user to confirm cancelling the offline registration.
                KYCDocumentOfflineScreen(viewModel = viewModel, onLocationClick = { lat, lng ->
                    Utils.openGoogleMap(activity, lat, lng)
                }) {
                    activity.onCancelRegistrationOffline()
                }

            }
            composable("offline/user_info") {
                // Unlike the other pages, this one gets the view model and the controller through
                // the parameter names model and controller.
                KYCInfoOfflineScreen(model = viewModel, controller = navController)
            }
            composable("offline/other") {
                KYCOtherInfoScreen(viewModel = viewModel, navController = navController,
                    activity::apiSubmitOfflineOther)
            }
            composable("offline/emergency_contact") {
                KYCEmergencyContactScreen(
                    viewModel = viewModel,
                    activity::apiSubmitRefPerson,
                    {
                        // Logged before going to the dashboard. Missing fields are sent as empty
                        // strings, and the PDPA value is "true" only when pdpaQuestion2 equals 1,
                        // so null also gives "false".
                        AnalyticsEvent.confirmTraining(context,
                            viewModel.evidenceInfo?.vehicleType ?: "",
                            viewModel.evidenceInfo?.provinceNameRegister ?: "",
                            (viewModel.evidenceInfo?.pdpaQuestion2 == 1).toString(),
                            viewModel.evidenceInfo?.appointmentDateTime ?: ""
                        )
                        // Opens the dashboard and finishes this activity, so back does not return
                        // into the flow.
                        activity.openDashBoardActivity()
                    }
                )
            }
        }
    }

    /**
     * Asks for confirmation with the given text literals. On confirm, the signup is reset and the
     * dialog is dismissed at once, without waiting for the reset to finish.
     */
    private fun onCancelRegistrationOffline() {
        createConfirmV2Dialog(
            title = "\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01\u0e08\u0e2d\u0e07\u0e23\u0e2d\u0e1a\u0e2d\u0e1a\u0e23\u0e21",
            desc = "\u0e04\u0e38\u0e13\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e23\u0e2d\u0e1a\u0e2d\u0e1a\u0e23\u0e21\u0e44\u0e14\u0e49\u0e2d\u0e35\u0e01 \u0e2b\u0e25\u0e31\u0e07\u0e01\u0e32\u0e23\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01",
            confirmText = "\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01\u0e08\u0e2d\u0e07\u0e23\u0e2d\u0e1a\u0e2d\u0e1a\u0e23\u0e21",
            onConfirmClick = { dialog ->
                viewModel.apiSignupReset {
                    // Runs only after the reset call finishes. It opens the "new" page with an
                    // empty back stack.
                    navController.navigate("new") {
                        // Popping up to the graph id inclusively removes every entry, so back
                        // cannot reach the offline pages again.
                        popUpTo(navController.graph.id) {
                            inclusive = true
                        }
                    }
                }
                dialog.dismiss()
            },
            dismissText = getString(R.string.confirm_cancel),
            onDismissClick = { dialog ->
                dialog.dismiss()
            }
        ).show()
    }

    /**
     * For each known document id, the file from the previous capture is deleted before the new
     * path replaces it, so a retake leaves one file per slot. For example, retaking the ID card
     * deletes the old file at idCardImgPath and stores the new path.
     */
    private fun imageCaptureComplete(documentId: String, path: String) {
        when (documentId) {
            DocumentType.ID_CARD_SELFIE.id -> {
                // An empty path means nothing was captured yet, so there is no file to delete.
                if (viewModel.idCardSelfieImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.idCardSelfieImgPath))
                }
                viewModel.idCardSelfieImgPath = path
            }
            DocumentType.ID_CARD.id -> {
                if (viewModel.idCardImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.idCardImgPath))
                }
                viewModel.idCardImgPath = path
            }
            DocumentType.PROFILE_PICTURE.id -> {
                if (viewModel.userImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.userImgPath))
                }
                viewModel.userImgPath = path
            }
            // Both licence document ids share one stored path, so capturing either one replaces
            // the image of the other.
            DocumentType.DRIVER_LICENSE.id, DocumentType.DRIVER_LICENSE_TICKET.id -> {
                if (viewModel.driverLicenseImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.driverLicenseImgPath))
                }
                viewModel.driverLicenseImgPath = path
            }
            DocumentType.VEHICLE_PLATE.id -> {
                if (viewModel.vehiclePlateImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.vehiclePlateImgPath))
                }
                viewModel.vehiclePlateImgPath = path
            }
            DocumentType.VEHICLE_FRONT.id -> {
                if (viewModel.vehicleFrontImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.vehicleFrontImgPath))
                }
                viewModel.vehicleFrontImgPath = path
            }
            DocumentType.VEHICLE_BACK.id -> {
                if (viewModel.vehicleBackImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.vehicleBackImgPath))
                }
                viewModel.vehicleBackImgPath = path
            }
            DocumentType.VEHICLE_LEFT.id -> {
                if (viewModel.vehicleLeftImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.vehicleLeftImgPath))
                }
                viewModel.vehicleLeftImgPath = path
            }
            DocumentType.VEHICLE_RIGHT.id -> {
                if (viewModel.vehicleRightImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.vehicleRightImgPath))
                }
                viewModel.vehicleRightImgPath = path
            }
            DocumentType.VEHICLE_OWNER_ID_CARD.id -> {
                if (viewModel.vehicleOwnerIdCardImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.vehicleOwnerIdCardImgPath))
                }
                viewModel.vehicleOwnerIdCardImgPath = path
            }
            DocumentType.VEHICLE_REGISTRATION.id -> {
                if (viewModel.vehicleRegistrationImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.vehicleRegistrationImgPath))
                }
                viewModel.vehicleRegistrationImgPath = path
            }
            DocumentType.BOOK_BANK.id -> {
                if (viewModel.bookBankImgPath.isNotEmpty()) {
                    deleteImageFile(File(viewModel.bookBankImgPath))
                }
                viewModel.bookBankImgPath = path
            }
            else -> {
                // An id with no single-image slot opens photo management for that id instead of
                // storing the path.
                openPhotoManagementActivityForResult(documentId)
            }
        }
        // Navigating to the current page again rebuilds it, so it reads the path that was just
        // stored.
        onNavigateKYCCurrentPage()
    }

    /**
     * The result holds the absolute paths of every file in the document's output directory.
     * listFiles returns null for a missing or unreadable directory, which becomes an empty list,
     * and its order is not guaranteed.
     */
    private fun photoManagementComplete(documentId: String) {
        val paths =
            getOutputDirectory(documentId).listFiles()?.map { it.absolutePath }
                ?: emptyList()
        when (documentId) {
            // Sale-contract images fill the vehicle registration list. Ids other than this one and
            // CRIMINAL_RECORD store nothing but still lead to the page refresh below.
            DocumentType.VEHICLE_SALE_CONTRACT.id -> {
                viewModel.vehicleRegistrationImgPaths = paths
            }
            DocumentType.CRIMINAL_RECORD.id -> {
                viewModel.criminalRecordImgPaths = paths
            }
        }
        onNavigateKYCCurrentPage()
    }

    /**
     * A missing file is skipped. The boolean result of delete is not checked.
     */
    private fun deleteImageFile(file: File) {
        if (!file.exists()) {
            return
        }
        file.delete()
    }

    /**
     * Using the page's own route for popUpTo removes any existing entry for that route, and
     * everything above it, before the new one is pushed. Returning from the camera therefore
     * rebuilds the page instead of stacking a copy, and the new image path gets read. A result
     * that reaches a recreated activity before its first composition needs no navigation: that
     * composition builds the page from the view model.
     */
    private fun onNavigateKYCCurrentPage() {
        if (!::navController.isInitialized) return
        val page = KYCPages.getByIndex(viewModel.currentScreenIndex)
        navController.navigate(page.route) {
            popUpTo(page.route) {
                inclusive = true
            }
        }
    }
    /**
     * LoadingScreen reads this flag in the composition, so setting it shows the overlay.
     */
    private fun showLoadingUI() {
        viewModel.loadingUI = true
    }

    private fun hideLoadingUI() {
        viewModel.loadingUI = false
    }

    /**
     * Hides the loading overlay first so it cannot cover the error dialog. A null message is shown
     * as an empty string.
     */
    private fun updateUIError(message: String?) {
        hideLoadingUI()
        viewModel.errorUI.value = true
        viewModel.errorMessage = message ?: ""
    }

    /**
     * Each api* method observes the view model's LiveData with this activity as lifecycle owner,
     * and three separate when blocks each react to one State type. This variant hides the loading
     * overlay and hands the raw response to the caller without checking its code, unlike the
     * document submits that go through updateUISubmit.
     */
    internal fun apiSubmitInfo(successCallBack: (BaseResponseMessage<*>) -> Unit) {
        viewModel.apiSubmitInfo().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    hideLoadingUI()
                    successCallBack(it.data)
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Document submits send Success to updateUISubmit, together with the page route in upper case
     * as the analytics page name.
     */
    internal fun apiSubmitSelfieIdCard() {
        viewModel.apiSubmitSelfieIdCard().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.ID_CARD_SELFIE.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    internal fun apiSubmitIdCard() {
        viewModel.apiSubmitIdCard().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.ID_CARD.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    internal fun apiSubmitPerson() {
        viewModel.apiSubmitPerson().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.PROFILE_PICTURE.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    internal fun apiSubmitDriverLicense() {
        viewModel.apiSubmitDriverLicense().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.DRIVER_LICENSE.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    internal fun apiSubmitVehiclePlate() {
        viewModel.apiSubmitVehiclePlate().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.VEHICLE_PLATE.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    internal fun apiSubmitVehicle() {
        // Reports the VEHICLE_PLATE page name, the same as apiSubmitVehiclePlate, because both are
        // submitted from the plate page.
        viewModel.apiSubmitVehicle().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.VEHICLE_PLATE.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    internal fun apiSubmitIdCardVehicleOwner() {
        viewModel.apiSubmitIdCardVehicleOwner().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.VEHICLE_OWNER_ID_CARD.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Private, yet passed as a method reference into the vehicle registration page from this
     * class's own composable.
     */
    private fun apiSubmitVehicleRegistrationBook() {
        viewModel.apiSubmitVehicleRegistrationBook().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.VEHICLE_REGISTRATION.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    internal fun apiSubmitBank() {
        viewModel.apiSubmitBank().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.BOOK_BANK.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    internal fun apiSubmitCriminalRecord() {
        viewModel.apiSubmitCriminalRecord().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    updateUISubmit(it.data, KYCPages.CRIMINAL_RECORD.route.uppercase())
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Used by both emergency contact routes. Each route decides in its callback what happens after
     * a successful submit.
     */
    internal fun apiSubmitRefPerson(successCallBack: (BaseResponseMessage<*>) -> Unit) {
        viewModel.apiSubmitRefPerson().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    hideLoadingUI()
                    successCallBack(it.data)
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Success goes straight to the offline new-user screen's callback, which receives the response
     * unchanged.
     */
    internal fun apiSubmitOfflineInfo(successCallBack: (BaseResponseMessage<*>) -> Unit) {
        viewModel.apiSubmitOfflineInfo().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    hideLoadingUI()
                    successCallBack(it.data)
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Same flow as apiSubmitOfflineOther's siblings: overlay while loading, error dialog on
     * failure, and the raw response passed to the other-info screen on success.
     */
    internal fun apiSubmitOfflineOther(successCallBack: (BaseResponseMessage<*>) -> Unit) {
        viewModel.apiSubmitOfflineOther().observe(this) {
            when (it) {
                is State.Loading -> {
                    showLoadingUI()
                }
                else -> {}
            }
            when (it) {
                is State.Success -> {
                    hideLoadingUI()
                    successCallBack(it.data)
                }
                else -> {}
            }
            when (it) {
                is State.Error -> {
                    updateUIError(it.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Only codes 200 and 201 count as accepted. Any other code shows res.desc in the error dialog
     * and leaves the index unchanged. On acceptance from a normal flow, an index of 2 becomes 3
     * and the page at index 3 is shown.
     */
    private fun updateUISubmit(res: BaseResponseMessage<*>, page: String) {
        hideLoadingUI()
        if (res.code != 200 && res.code != 201) {
            viewModel.errorUI.value = true
            viewModel.errorMessage = res.desc
            return
        }
        AnalyticsEvent.submitDocument(this, page)
        // When opened for a single page, a successful submit closes the activity instead of moving
        // to the next step.
        if (viewModel.fromDashboard) {
            finish()
            return
        }
        viewModel.currentScreenIndex++
        onNavigateKYCCurrentPage()
    }

    /**
     * The document id travels to the camera and comes back as the DOCUMENT_ID extra, which
     * imageCaptureComplete uses to choose the path slot.
     */
    internal fun openCameraActivityForResult(document: DocumentType) {
        val intent = CameraActivity.buildIntent(this, document.id)
        cameraResultLauncher.launch(intent)
    }

    /**
     * The id comes back as the "DIR" extra, which names both the directory that is scanned and the
     * list that is filled.
     */
    internal fun openPhotoManagementActivityForResult(id: String) {
        val intent = PhotoManagementActivity.buildIntent(this, id)
        photoManagementResultLauncher.launch(intent)
    }
    /**
     * Finishing right after the start keeps this activity off the back stack under the dashboard.
     */
    private fun openDashBoardActivity() {
        DashboardActivity.startActivity(this)
        finish()
    }

    companion object {
        /**
         * The extra key for the page to open. It is read in onCreate, and its presence switches on
         * single-page mode.
         */
        private const val PAGE_NAME = "PAGE_NAME"

        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, KYCActivity::class.java)
            // NEW_TASK with CLEAR_TASK clears the existing task and starts this activity as its
            // new root, so back from the flow cannot reach earlier screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, pageName: String) {
            // Starts on top of the caller without task flags. The page name switches on
            // single-page mode, where back or a successful submit returns to the caller.
            val intent = Intent(context, KYCActivity::class.java)
            intent.putExtra(PAGE_NAME, pageName)
            context.startActivity(intent)
        }
    }
}
