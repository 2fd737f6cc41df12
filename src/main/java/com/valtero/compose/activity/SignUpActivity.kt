/*
 * Runs a multi-step sign-up flow as a Compose navigation graph of four screens: form,
 * qualifications, OTP and password. All four share one SignUpViewModel and call back into this
 * activity's api methods. Each api method builds a request, observes the view model's response
 * stream and maps Loading, Success and Error onto the loading overlay, callbacks or alert dialogs.
 * Confirming qualifications opens terms and conditions and then PDPA through one result launcher;
 * the PDPA result moves the graph to OTP. Sign-up first reads install-referrer UTM values, then
 * sends the request, and the following login either opens KYC or falls back to the welcome screen.
 */
package com.valtero.compose.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.jaredrummler.android.device.DeviceName
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.PdpaActivity
import com.valtero.activity.TermsAndConditionsActivity
import com.valtero.activity.WelcomeActivity
import com.valtero.analytic.AnalyticsEvent
import com.valtero.base.BaseActivity
import com.valtero.compose.dialog.ContactDialog
import com.valtero.compose.dialog.LoadingScreen
import com.valtero.compose.screens.SignUpFormScreen
import com.valtero.compose.screens.SignUpOTPScreen
import com.valtero.compose.screens.SignUpPasswordScreen
import com.valtero.compose.screens.SignUpQualificationScreen
import com.valtero.compose.theme.AppTheme
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqLogin
import com.valtero.model.ReqPhone
import com.valtero.model.ReqSignUp
import com.valtero.model.ReqUpdateSignUp
import com.valtero.model.ReqVerifyOTP
import com.valtero.model.ResRegenOTP
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.utils.DialogBuilder
import com.valtero.utils.TelephonyInfo
import com.valtero.utils.Utils
import com.valtero.utils.extensions.openBrowser
import com.valtero.utils.extensions.androidId
import com.valtero.utils.extensions.getAppVersion
import com.valtero.utils.extensions.createConfirmV2Dialog
import com.valtero.viewmodel.SignUpViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Form selections and the phone number live in the view model and are also written to the
 * saved-instance Bundle, so they survive activity recreation.
 */
class SignUpActivity : BaseActivity() {
  companion object {
    /**
     * Result code that resultLauncher handles by reading pdpaQuestion2 from the returned extras
     * and moving the graph to the OTP page.
     */
    const val RESULT_PDPA = 201

    /**
     * Used both as an intent extra key and as a saved-state key for the phone number.
     */
    private const val USERNAME = "USERNAME"
    private const val EDIT_MODE = "EDIT_MODE"

    /**
     * Saved-state keys written in onSaveInstanceState and read back in onCreate.
     */
    private const val PROVINCE_ID = "PROVINCE_ID"
    private const val PDPA_QUESTION2 = "PDPA_QUESTION2"
    private const val VEHICLE_ID = "VEHICLE_ID"
    private const val DELIVERY_TYPES = "DELIVERY_TYPES"

    @JvmStatic
    fun buildIntent(context: Context, username: String? = null): Intent {
      val intent = Intent(context, SignUpActivity::class.java)

      intent.apply {
        putExtra(EDIT_MODE, !username.isNullOrEmpty())
        putExtra(USERNAME, username)
      }

      return intent
    }

    @JvmStatic
    fun startActivity(context: Context) {
      context.startActivity(buildIntent(context))
    }
  }

  private val viewModel by viewModel<SignUpViewModel>()

  private val commonPreference: CommonPreference by inject()
  private val userPreference: UserPreference by inject()

  /**
   * Route strings for the NavHost; SIGNUP is the start destination.
   */
  object Page {
    const val SIGNUP = "signup"
    const val QUALIFICATIONS = "signup/qualifications"
    const val OTP = "signup/otp"
    const val PASSWORD = "signup/password"
  }

  /**
   * Assigned during composition, so resultLauncher checks isInitialized before navigating.
   */
  private lateinit var navController: NavHostController

  /**
   * Set when a PDPA result arrives before navController exists; the LaunchedEffect in MainScreen
   * consumes it and navigates to OTP.
   */
  private var pendingOtpNavigation = false

  /**
   * Shared by the terms-and-conditions and PDPA launches. RESULT_OK opens PDPA, RESULT_PDPA
   * continues to OTP, and every other result code is ignored.
   */
  private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    when (result.resultCode) {
      RESULT_OK -> openPdpaActivityForResult()
      RESULT_PDPA -> {
        result.data?.extras?.apply {
          // A missing extra gives -1, the same default onCreate uses when restoring.
          viewModel.pdpaQuestion2 = getInt("pdpaQuestion2", -1)
        }

        if (::navController.isInitialized) {
          navController.navigate(Page.OTP)
        } else {
          pendingOtpNavigation = true
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    outState.apply {
      putInt(PROVINCE_ID, viewModel.selectedProvinceId)
      putInt(PDPA_QUESTION2, viewModel.pdpaQuestion2)
      putString(VEHICLE_ID, viewModel.selectedVehicleId)
      // Bundle needs an ArrayList, so the delivery type ids are copied into one.
      putStringArrayList(DELIVERY_TYPES, ArrayList(viewModel.selectedDeliveryTypesId.toList()))

      putString(USERNAME, viewModel.mobilePhone)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    enableEdgeToEdge()
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false

    // The intent is read first and savedInstanceState afterwards, so restored values override the
    // intent extras after recreation.
    intent?.apply {
      viewModel.editMode = getBooleanExtra(EDIT_MODE, false)
      viewModel.mobilePhone = getStringExtra(USERNAME) ?: ""
    }

    savedInstanceState?.apply {
      viewModel.apply {
        mobilePhone = getString(USERNAME, "")
        selectedProvinceId = getInt(PROVINCE_ID, -1)
        pdpaQuestion2 = getInt(PDPA_QUESTION2, -1)
        selectedVehicleId = getString(VEHICLE_ID, "")

        // The list is cleared before addAll, so restored ids replace the current ones instead of
        // merging with them. A missing list leaves the current ids untouched.
        getStringArrayList(DELIVERY_TYPES)?.let {
          selectedDeliveryTypesId.clear()
          selectedDeliveryTypesId.addAll(it)
        }
      }
    }

    // Resizes the window for the soft keyboard so form fields are not covered.
    window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)

    setContent {
      AppTheme {
        MainScreen()
      }
    }

    // Add user to google analytics
    userPreference.load()?.apply {
      // Skips the analytics user id when no saved user exists or valteroId is null or blank.
      if (valteroId?.isNotBlank() == true) {
        Firebase.analytics.setUserId(valteroId)
      }
    }
  }

  /**
   * Builds the navigation graph plus the loading overlay and contact dialog, which sit outside the
   * graph and show over every page.
   */
  @Composable
  private fun MainScreen() {
    /**** COMMON PREFERENCES ****/
    val messagePhone = commonPreference.messagePhone.orEmpty()
    val adminLineName = commonPreference.adminLineName.orEmpty()
    val adminLineUrl = commonPreference.adminLineUrl.orEmpty()

    val context = LocalContext.current

    /**** COMPOSE ****/
    navController = rememberNavController()

    NavHost(navController, Page.SIGNUP) {
      composable(Page.SIGNUP) {
        SignUpFormScreen(
          viewModel,
          navController,
          onBackPressedDispatcher::onBackPressed,
          ::apiVerifyPhone,
          ::apiUpdateSignup,
        )
      }

      // Confirming here starts the terms, PDPA and OTP chain that resultLauncher drives.
      composable(Page.QUALIFICATIONS) {
        SignUpQualificationScreen(
          onClickConfirm = {
            openTermsAndConditionsActivityForResult(context)
          },
        )
      }

      composable(Page.OTP) {
        SignUpOTPScreen(viewModel, navController, ::apiRegenOTP, ::apiVerifyOTP, ::apiVerifyPhone)
      }

      composable(Page.PASSWORD) {
        SignUpPasswordScreen(
          viewModel,
          navController,
          ::apiSignUp,
          ::apiLogin,
        )
      }
    }

    // Runs once each time MainScreen enters composition, which covers a PDPA result that arrived
    // before navController was set.
    LaunchedEffect(Unit) {
      if (pendingOtpNavigation) {
        pendingOtpNavigation = false
        navController.navigate(Page.OTP)
      }
    }

    /**** DIALOG ****/
    LoadingScreen(isLoading = viewModel.loadingUI)

    // Visibility comes from viewModel.showContactDialog. Every action hides the dialog first;
    // dismissing also starts SignInMainActivity without finishing this one.
    ContactDialog(
      csPhone = messagePhone,
      adminLine = adminLineName,
      showDialog = viewModel.showContactDialog.value,
      onDismiss = {
        viewModel.showContactDialog.value = false

        SignInMainActivity.startActivity(this@SignUpActivity)
      },
      onCallAdmin = {
        viewModel.showContactDialog.value = false

        Utils.callAdmin(this@SignUpActivity)
      },
      onCallLine = {
        viewModel.showContactDialog.value = false

        if (adminLineUrl.isNotEmpty()) {
          this@SignUpActivity.openBrowser(adminLineUrl)
        }
      },
    )
  }

  /**
   * Edit-mode save. Code 200 returns RESULT_OK and finishes; any other code shows the response
   * desc, and Error shows its message. Both paths dismiss loading first.
   */
  fun apiUpdateSignup() {
    val req = ReqUpdateSignUp(
      username = viewModel.mobilePhone,
      provinceId = viewModel.selectedProvinceId,
      vehicleType = viewModel.selectedVehicleId,
      deliveryType = viewModel.selectedDeliveryTypesId.toList(),
    )

    val responses = viewModel.updateSignup(req)

    // Each call attaches a new observer to the stream returned for that request.
    responses.observe(this) { state ->
      when (state) {
        is State.Success -> {
          viewModel.dismissLoading()

          val drawable = R.drawable.ic_fail

          if (state.data.code == 200) {
            setResult(RESULT_OK)
            finish()
          } else {
            createConfirmV2Dialog(
              drawable,
              state.data.desc,
              confirmText = getString(R.string.OK),
              onConfirmClick = { dialog ->
                dialog.dismiss()
              },
            ).show()
          }
        }

        is State.Error -> {
          viewModel.dismissLoading()

          val drawable = R.drawable.ic_fail

          createConfirmV2Dialog(
            drawable,
            state.message,
            confirmText = getString(R.string.OK),
            onConfirmClick = { dialog ->
              dialog.dismiss()
            },
          ).show()
        }

        is State.Loading -> {
          viewModel.showLoading()
        }
      }
    }
  }

  /**
   * On Success it stores desc, logs the register analytics event and passes the whole response to
   * successCallback whatever its code, leaving the callback to judge it. Error goes through
   * errorUI.
   */
  fun apiVerifyPhone(
    context: Context,
    mobilePhone: String,
    successCallback: ((BaseResponseMessage<*>) -> Unit),
  ) {
    val req = ReqPhone(phone = mobilePhone)

    val responses = viewModel.verifyPhone(req)

    responses.observe(this) { state ->
      when (state) {
        is State.Success -> {
          viewModel.dismissLoading()

          viewModel.respMsg = state.data.desc

          // Analytics
          AnalyticsEvent.registerSubmit(context, viewModel.selectedVehicleId, viewModel.selectedZone)

          successCallback(state.data)
        }

        is State.Error -> errorUI(state.message)

        is State.Loading -> {
          viewModel.showLoading()
        }
      }
    }
  }

  /**
   * Success goes to updateUIRegenOTP, which restarts the countdown and stores the new refCode.
   */
  fun apiRegenOTP(
    mobilePhone: String,
    successCallback: (() -> Unit)? = null,
  ) {
    val req = ReqPhone(phone = mobilePhone)
    val responses = viewModel.regenOTP(req)

    responses.observe(this) { state ->
      when (state) {
        is State.Success -> updateUIRegenOTP(state.data, successCallback)
        is State.Error -> errorUI(state.message)
        is State.Loading -> {
          viewModel.showLoading()
        }
      }
    }
  }

  /**
   * The refCode passed in is the one that apiRegenOTP stored in the view model.
   */
  fun apiVerifyOTP(
    mobilePhone: String,
    otp: String,
    refCode: String,
    successCallback: (() -> Unit)? = null,
  ) {
    val req = ReqVerifyOTP(phone = mobilePhone, otp = otp, refCode = refCode)

    val responses = viewModel.verifyOTP(req)

    responses.observe(this) { state ->
      when (state) {
        is State.Success -> updateUIVerifyOTP(state.data, successCallback)
        is State.Error -> errorUI(state.message)
        is State.Loading -> {
          viewModel.showLoading()
        }
      }
    }
  }

  /**
   * Shows loading and then connects to the install referrer service. The sign-up request is built
   * and sent only inside onInstallReferrerSetupFinished, after the UTM fields are filled.
   */
  fun apiSignUp(
    mobilePhone: String,
    pdpaQuestion2: Int,
    password: String,
    provinceId: Int,
    vehicleType: String,
    deliveryType: List<String>,
    successCallback: (() -> Unit)? = null,
  ) {
    viewModel.showLoading()

    val referrerClient = InstallReferrerClient.newBuilder(this).build()

    referrerClient.startConnection(object : InstallReferrerStateListener {
      override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (responseCode) {
          InstallReferrerResponse.OK -> {
            try {
              referrerClient.installReferrer.apply {
                // A null referrer becomes "". Example: "utm_source=a&utm_medium=b" splits into two
                // parts, giving utmSource "a" and utmMedium "b" and leaving utmCampaign as it was.
                val referrerUrl = installReferrer ?: ""

                Timber.tag("valtero_utm").d(installReferrer)

                // Parsing 'utm_source'
                for (v in referrerUrl.split("&")) {
                  when {
                    v.startsWith("utm_source") -> {
                      viewModel.utmSource = v.replace("utm_source=", "").trim()
                    }

                    v.startsWith("utm_medium") -> {
                      viewModel.utmMedium = v.replace("utm_medium=", "").trim()
                    }

                    v.startsWith("utm_campaign") -> {
                      viewModel.utmCampaign = v.replace("utm_campaign=", "").trim()
                    }
                  }
                }

                Timber.tag("valtero_utm").d("source=${viewModel.utmSource}, medium=${viewModel.utmMedium}, campaign=${viewModel.utmCampaign}")
              }
            } catch (e: RemoteException) {
              // The exception message, possibly null, is stored as the UTM source.
              viewModel.utmSource = e.message
            }
          }

          // Any response code not listed here leaves all three UTM fields unchanged.
          InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
            viewModel.utmSource = "FEATURE_NOT_SUPPORTED"
          }

          InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
            viewModel.utmSource = "SERVICE_UNAVAILABLE"
          }
        }

        // The connection is closed before the request goes out; the UTM values are already copied
        // into the view model.
        referrerClient.endConnection()

        // An empty list becomes [null], so deliveryType is never an empty list; ["1","2"] passes
        // through unchanged.
        val deliveryTypes = deliveryType.ifEmpty { listOf(null) }

        val req = ReqSignUp(
          phone = mobilePhone,
          pdpaQuestion2 = pdpaQuestion2,
          password = password,
          provinceId = provinceId,
          vehicleType = vehicleType,
          deliveryType = deliveryTypes,
          utmSource = viewModel.utmSource,
          utmMedium = viewModel.utmMedium,
          utmCampaign = viewModel.utmCampaign,
        )

        val responses = viewModel.signUp(req)

        // The activity is named explicitly because inside the anonymous listener `this` is the
        // listener.
        responses.observe(this@SignUpActivity) { state ->
          when (state) {
            is State.Success -> updateUISignUp(state.data, successCallback)
            is State.Error -> errorUI(state.message)
            is State.Loading -> {
              viewModel.showLoading()
            }
          }
        }
      }

      override fun onInstallReferrerServiceDisconnected() {
      }
    })
  }

  /**
   * Collects the SIM count, OS version, device name, Android id, app version and push ids for the
   * login request. Any failure, including a non-201 result, sends the user to WelcomeActivity with
   * the credentials.
   */
  fun apiLogin(username: String, password: String) {
    // get user sim a mount
    val tm = TelephonyInfo.getInstance(applicationContext)
    val simAmount = tm.simAmount

    val androidVersion = Build.VERSION.RELEASE // android version

    val deviceName = DeviceName.getDeviceName()

    val androidId = this.androidId

    val appVersion = getAppVersion()

    val oneSignalId = ValteroApp.app.oneSignalId
    val fcmToken = ValteroApp.fcmToken

    val req = ReqLogin(
      mobilePhone = username,
      password = password,
      osVersion = androidVersion,
      deviceName = deviceName,
      simAmount = simAmount,
      onesignalId = oneSignalId,
      fcmToken = fcmToken,
      appVersion = appVersion,
      androidId = androidId,
    )

    val responses = viewModel.login(req)

    responses.observe(this) { state ->
      when (state) {
        is State.Success -> updateUILogin(
          state.data,
          username,
          password,
        ) {
          errorLogin(username, password)
        }
        is State.Error -> errorLogin(username, password)
        is State.Loading -> viewModel.showLoading()
      }
    }
  }

  /**
   * Code 200 restarts a 90-tick countdown and stores the refCode, or "" when item is null. Any
   * other code shows desc through errorUI.
   */
  private fun updateUIRegenOTP(
    res: BaseResponseMessage<ResRegenOTP?>,
    successCallback: (() -> Unit)? = null,
  ) {
    viewModel.dismissLoading()

    viewModel.respMsg = res.desc

    if (res.code == 200) {
      viewModel.ticks = 90
      viewModel.countdown = true

      viewModel.refCode = res.item?.refCode ?: ""

      // Callback
      successCallback?.invoke()
    } else {
      errorUI(viewModel.respMsg)
    }
  }

  private fun updateUIVerifyOTP(
    res: BaseResponseMessage<*>,
    successCallback: (() -> Unit)? = null,
  ) {
    viewModel.dismissLoading()

    viewModel.respMsg = res.desc

    if (res.code == 200) {
      // Callback
      successCallback?.invoke()
    } else {
      errorUI(viewModel.respMsg)
    }
  }

  /**
   * Unlike the other update methods, this one does not dismiss loading; only the error path does,
   * through errorUI.
   */
  fun updateUISignUp(
    res: BaseResponseMessage<*>,
    successCallback: (() -> Unit)? = null,
  ) {
    viewModel.respMsg = res.desc

    if (res.code == 200) {
      successCallback?.invoke()
    } else {
      errorUI(viewModel.respMsg)
    }
  }

  private fun updateUILogin(
    data: User,
    mobilePhone: String,
    password: String,
    onFail: () -> Unit,
  ) {
    // Only resultCode 201 counts as success. The returned user is saved with the entered phone and
    // password, KYC opens and this activity finishes.
    when (data.resultCode) {
      201 -> {
        // NOTE: Save mobilePhone and password to user preference
        val user = data.copy(
          username = mobilePhone,
          password = password,
        )

        userPreference.save(user)

        // Redirect to KYC page
        KYCActivity.startActivity(this)
        finish()
      }

      else -> onFail()
    }
  }

  /**
   * Dismisses loading before showing a dialog whose only action closes it, so the flow stays on
   * the current page.
   */
  fun errorUI(message: String?) {
    viewModel.dismissLoading()
    DialogBuilder.createAlertDialogForceAction(
      this,
      message,
    ) { _, dialog ->
      dialog.dismiss()
    }.show()
  }

  /**
   * Passes the credentials on to WelcomeActivity and finishes, so back does not return to sign-up.
   */
  private fun errorLogin(mobilePhone: String, password: String) {
    WelcomeActivity.startActivity(this, true, mobilePhone, password)
    finish()
  }

  /**
   * Logs the attribute analytics event before launching; its RESULT_OK then opens PDPA through
   * resultLauncher.
   */
  private fun openTermsAndConditionsActivityForResult(context: Context) {
    // Analytic
    AnalyticsEvent.attributeSubmit(context, viewModel.selectedVehicleId, viewModel.selectedZone)

    val intent = TermsAndConditionsActivity.buildIntent(this, viewModel.selectedVehicleId, viewModel.selectedZone)

    resultLauncher.launch(intent)
  }

  /**
   * Uses the same launcher, so its RESULT_PDPA is handled by the branch that moves to OTP.
   */
  private fun openPdpaActivityForResult() {
    val intent = PdpaActivity.buildIntent(this, viewModel.selectedVehicleId, viewModel.selectedZone)

    resultLauncher.launch(intent)
  }
}
