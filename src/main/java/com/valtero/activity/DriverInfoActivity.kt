/*
 * Shows the signed-in driver's profile as a scrolling list. On creation it builds an auto-login
 * request from the stored user and sends it through the view model; the returned user is turned
 * into a header row plus detail rows and handed to the adapter. If the request fails, the message
 * is shown and the list is built from the stored user instead. A bottom button opens a web form
 * prefilled from the stored user, and the tip-account row opens an editor whose result is saved
 * back to the store before the list is rebuilt.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.valtero.BuildConfig
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.adapter.DriverInfoAdapter
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityDriverInfoBinding
import com.valtero.model.DriverInfoBaseItem
import com.valtero.model.DriverInfoDetailItem
import com.valtero.model.DriverInfoHeaderItem
import com.valtero.model.ReqAutoLogin
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.getAndroidId
import com.valtero.utils.extensions.getAppVersion
import com.valtero.utils.extensions.px
import com.valtero.utils.extensions.toUrlParameter
import com.valtero.viewmodel.DriverInfoViewModel
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DriverInfoActivity : BaseActivity() {

    private val binding by lazy { ActivityDriverInfoBinding.inflate(layoutInflater) }

    private lateinit var driverInfoAdapter: DriverInfoAdapter
    private val viewModel: DriverInfoViewModel by viewModel()

    private val userPreference: UserPreference by inject()
    private val commonPreference: CommonPreference by inject()

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity is started. Only a RESULT_OK result counts: the returned id is copied into the
     * stored user, saved, and the list is redrawn. A canceled result, or no stored user, leaves
     * both the store and the screen unchanged.
     */
    private val editPromptPayLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val newPromptPayId = result.data?.getStringExtra("ARG_R_PROMPT_PAY")

            userPreference.load()?.copy(
                promptPayId = newPromptPayId,
            )?.let { user ->
                userPreference.save(user)
                setUpData(user)
            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DriverInfoActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        binding.layoutToolbar.navBack.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
        }
        binding.layoutToolbar.tvTitle.text = getString(R.string.title_driver_info)
    }

    private fun initView() {
        // Draw edge to edge with light status bar icons
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // Top and side system-bar insets become root padding, and the existing bottom padding is
        // kept. The bottom inset instead lifts the edit button: a 24 px inset gives a bottom
        // margin of 24 + 8.px. Returning CONSUMED stops child views from applying the same insets
        // again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, view.paddingBottom)
            binding.btnEditInfo.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = insets.bottom + 8.px
            }
            WindowInsetsCompat.CONSUMED
        }

        // Starts empty so the list is attached before any data arrives; setUpData later replaces
        // its rows through setup.
        driverInfoAdapter = DriverInfoAdapter(emptyList())
        binding.rcvDriverInfo.adapter = driverInfoAdapter

        binding.btnEditInfo.setOnClickListener {
            // Query parameters are added only when a stored user exists; otherwise the bare form
            // address opens. The name joins whichever of title, first and last name are non-null,
            // so a null title with "A" and "B" gives "A B". The vehicle id is appended without
            // encoding and becomes the text "null" when there is no vehicle. The demo-account flag
            // takes priority over the build type when choosing the environment.
            val url = StringBuilder("https://form.valtero.com/221377842780462")

            userPreference.load()?.let {
                url.append("?valtero_id=${it.valteroId.toUrlParameter()}")
                url.append("&name=${listOfNotNull(it.titleName, it.firstName, it.lastName).joinToString(" ").toUrlParameter()}")
                url.append("&vehicle_type=${it.vehicle?.id ?: "null"}")
                url.append("&citizen_id=${it.citizenId.orEmpty().toUrlParameter()}")
                url.append("&mobile=${it.mobile.orEmpty().toUrlParameter()}")
                url.append(
                    "&environment=${
                        when {
                            commonPreference.accountDemo -> "demo"
                            !BuildConfig.PRODUCTION -> "dev"
                            else -> "prod"
                        }
                    }",
                )
            }

            WebViewActivity.startActivity(
                context = this@DriverInfoActivity,
                title = "",
                url = url.toString(),
            )
        }

        login()
    }

    private fun login() {
        // With no stored user it returns before any request is made. The list then stays empty and
        // no loading dialog appears.
        val autoLogin = userPreference.load()?.run {
            ReqAutoLogin(
                valteroId = valteroId,
                tokenNo = tokenNo,
                oneSignalId = ValteroApp.app.oneSignalId,
                fcmToken = ValteroApp.fcmToken,
                appVersion = getAppVersion(),
                simId = getAndroidId(),
            )
        } ?: return

        // Observed with the activity as lifecycle owner, so updates stop when the screen is
        // destroyed. Loading opens the dialog, and both Success (through setUpData) and Error
        // (through errorUI) close it.
        viewModel.autoLogin(autoLogin).observe(this) { state ->
            when (state) {
                is State.Success -> setUpData(state.data)
                is State.Error -> errorUI(state.message)
                is State.Loading -> showLoadingDialog()
            }
        }
    }

    /**
     * Rebuilds the whole list in a fixed order, a header and then detail rows, so row positions do
     * not depend on which fields are present. Null or blank text fields are shown as "-". The bank
     * and emergency-contact rows carry a second value in detail2.
     */
    private fun setUpData(user: User) {
        val headerData = DriverInfoHeaderItem(
            valteroId = user.valteroId,
            valteroName = "${user.firstName} ${user.lastName}",
            vip = user.attribute.level,
        )
        val item = mutableListOf<DriverInfoBaseItem>(headerData)
        item.add(DriverInfoDetailItem(getString(R.string.phone_number), user.mobile.orEmpty()))
        item.add(
            DriverInfoDetailItem(
                title = getString(R.string.valtero_bank_account_number),
                detail = user.bankName?.takeIf { it.isNotBlank() } ?: "-",
                detail2 = user.bankAccount?.takeIf { it.isNotBlank() } ?: "-",
            ),
        )
        item.add(DriverInfoDetailItem(getString(R.string.citizen_id), user.citizenId?.takeIf { it.isNotBlank() } ?: "-"))
        item.add(DriverInfoDetailItem(getString(R.string.id_card_address), user.idCardAddress?.takeIf { it.isNotBlank() } ?: "-"))
        item.add(
            DriverInfoDetailItem(
                getString(R.string.emergency_contact),
                user.refName?.takeIf { it.isNotBlank() } ?: "-",
                user.refPhone?.takeIf { it.isNotBlank() } ?: "-",
            ),
        )
        item.add(DriverInfoDetailItem(getString(R.string.vehicle_type), user.vehicle?.desc ?: "-"))
        item.add(DriverInfoDetailItem(getString(R.string.license_plate), user.motorcycleRegistrationNo?.takeIf { it.isNotBlank() } ?: "-"))
        // The rating is formatted with two decimals using the device locale, so 4.5 becomes
        // "4.50", or "4,50" in locales that use a decimal comma.
        item.add(
            DriverInfoDetailItem(
                getString(R.string.average_rating),
                String.format(Locale.getDefault(), "%.2f", user.rating),
                icon = R.drawable.ic_star,
                textButton = getString(R.string.rating_more_detail),
                onClick = {
                    RatingDetailActivity.startActivity(this)
                },
            ),
        )
        item.add(
            DriverInfoDetailItem(
                getString(R.string.promo_code),
                user.promoCode?.takeIf { it.isNotBlank() } ?: "-",
                textButton = getString(R.string.promotion_more_detail),
                onClick = {
                    WebViewActivity.startActivity(
                        context = this,
                        title = "Driver Sales Program",
                        url = """https://sites.google.com/valtero.com/driver-kb/Promotion/Driver-Sales-Program""",
                    )
                },
            ),
        )
        item.add(
            DriverInfoDetailItem(
                getString(R.string.favorite_user),
                user.numFavorite.toString(),
                icon = R.drawable.ic_multiple_users,
            ),
        )
        // Passes the current id into the editor. The edited value returns through
        // editPromptPayLauncher rather than being handled here.
        item.add(
            DriverInfoDetailItem(
                title = "พร้อมเพย์รับเงิน (ทิป)",
                detail = user.promptPayId?.takeIf { it.isNotBlank() } ?: "-",
                textButton = getString(R.string.edit),
                onClick = {
                    val editPromptPayIntent = EditPromptPayActivity.buildIntent(
                        context = this,
                        promptPay = user.promptPayId,
                    )
                    editPromptPayLauncher.launch(editPromptPayIntent)
                },
            ),
        )

        driverInfoAdapter.setup(item)
        // The dialog is closed here because this is the end of the Success path; it is also
        // reached after an edit result, when no dialog is open.
        dismissLoadingDialog()
    }

    private fun errorUI(message: String?) {
        dismissLoadingDialog()
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

        // Falls back to the cached user so the page still shows data after a failed refresh.
        // setUpData closes the dialog a second time, and nothing is drawn if no user is stored.
        userPreference.load()?.let { setUpData(it) }
    }
}
