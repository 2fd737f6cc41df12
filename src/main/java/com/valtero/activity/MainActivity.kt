/*
 * MainActivity runs the driver's main screen: a toolbar, a navigation drawer with a profile
 * header, online/offline labels, and routing for the drawer's menu items. onCreate sets up back
 * handling, sets Page.currentPage to 0, and calls initToolbar and then initView. initView reads
 * the stored user once and uses it to fill the header, show or hide menu items, and load the
 * profile photo from Firebase Storage through Coil. A selected drawer item goes through
 * selectMenu, which opens another activity, shows a contact dialog or logs out.
 * LocationUpdatesService is bound from onStart to onStop, and logout uses that binding to stop
 * location updates before it clears local data and returns to WelcomeActivity.
 */
package com.valtero.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.google.firebase.storage.FirebaseStorage
import com.onesignal.OneSignal
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.api.HttpClient
import com.valtero.base.BaseActivity
import com.valtero.base.Page
import com.valtero.compose.activity.AboutUsActivity
import com.valtero.database.ValteroDatabase
import com.valtero.databinding.ActivityMainV2Binding
import com.valtero.databinding.NavHeaderBinding
import com.valtero.model.State
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.services.background.LocationUpdatesService
import com.valtero.utils.DialogBuilder
import com.valtero.utils.Utils
import com.valtero.utils.extensions.createContactDialog
import com.valtero.viewmodel.MainViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity() {

    /**
     * Resolved through Koin. In this class it is used only by logout.
     */
    private val viewModel: MainViewModel by viewModel()
    /**
     * Lazy, so the layout is inflated the first time it is used, which is setContentView in
     * onCreate. Inside initView a local NavHeaderBinding hides this name, so there this.binding
     * means the activity layout.
     */
    private val binding: ActivityMainV2Binding by lazy { ActivityMainV2Binding.inflate(layoutInflater) }

    private lateinit var drawerToggle: ActionBarDrawerToggle
    private val userPreference: UserPreference by inject()
    private val commonPreference: CommonPreference by inject()
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected or onDestroy. logout checks
     * it for null before telling the service anything.
     */
    private var locationUpdatesService: LocationUpdatesService? = null
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the toast.
     */
    private var mBackPressed: Long = 0

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast expects the service to return its LocalBinder. Any other binder type would
            // throw a ClassCastException here.
            val binder = service as LocationUpdatesService.LocalBinder
            locationUpdatesService = binder.getService()

        }

        override fun onServiceDisconnected(name: ComponentName?) {
            locationUpdatesService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Example: a press at t=10000 stores 10000. A second press at 11500 passes the
                // check because 12000 > 11500, so the activity finishes. A second press at 12500
                // fails the check and shows the toast again.
                if (mBackPressed + 2000 > System.currentTimeMillis()) {
                    finish()
                } else Toast.makeText(this@MainActivity, R.string.press_back_again, Toast.LENGTH_SHORT).show()

                // This runs after both branches, so each toast starts a new two-second window.
                mBackPressed = System.currentTimeMillis()
            }
        })
        Page.currentPage = 0

        initToolbar()
        initView()
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent(this, LocationUpdatesService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running. This bind is paired with the
        // unbind in onStop, so the service is bound only while the activity is started.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // Unbinding does not call onServiceDisconnected, so the field keeps its reference until
        // the next bind replaces it or onDestroy clears it.
        unbindService(serviceConnection)
        super.onStop()
    }

    override fun onDestroy() {
        if (locationUpdatesService != null) {
            locationUpdatesService = null
        }
        ValteroApp.app.clearCache()
        super.onDestroy()
    }

    private fun initToolbar() {
        // The inflated menu and the title are cleared before the toolbar becomes the action bar,
        // so neither shows.
        binding.toolbar.menu.clear()
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        binding.ivSettingMenu.setOnClickListener {
            SettingActivity.startActivity(this)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
        }

        // The drawer indicator is turned off, so the drawer opens only through the layoutMenu
        // click handler below.
        drawerToggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar, R.string.menu, R.string.menu
        )
        drawerToggle.isDrawerIndicatorEnabled = false
        drawerToggle.syncState()
        binding.layoutMenu.setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    private fun initView() {
        val user = userPreference.forceLoad()
        // status > 0 turns the switch on, status < 0 marks the user blocked and disables the
        // switch, and status 0 shows off with the switch enabled. A null status counts as off and
        // not blocked.
        val isOn = user?.status?.let { it > 0 } ?: false
        val isBlocked = user?.status?.let { it < 0 } ?: false
        val fullName = user.firstName + " " + user.lastName
        // The header is inflated separately and attached to the NavigationView further down with
        // addHeaderView.
        val binding = NavHeaderBinding.inflate(layoutInflater)
        binding.profileName.text = fullName
        binding.valteroId.text = user.valteroId

        var isMotorcycle = false

        user.vehicle?.let {
            binding.tvVehicleType.text = it.desc
            // isMotorcycle is true only when the vehicle id is exactly "Motorcycle". With no
            // vehicle it stays false and the layout's vehicle text is left as it is.
            isMotorcycle = "Motorcycle" == it.id
        }

        //level Vip
        val lv = user.attribute.level
        // Levels 1 to 3 each set their own icon and border color. Any other level keeps the white
        // border, and the VIP icon is shown for any positive level.
        var color = R.color.white

        if (lv == 1) {
            binding.ivVip.setImageResource(R.drawable.ic_vip1)
            color = R.color.vip1

        } else if (lv == 2) {
            binding.ivVip.setImageResource(R.drawable.ic_vip2)
            color = R.color.vip2

        } else if (lv == 3) {
            binding.ivVip.setImageResource(R.drawable.ic_vip3)
            color = R.color.vip3

        }
        binding.profileImage.setBorderColor(ContextCompat.getColor(this, color))
        binding.ivVip.visibility = if (user.attribute.level > 0) View.VISIBLE else View.GONE

        if (isOn) {
            // The active label is drawn fully opaque and the other one is dimmed to 0.4.
            this.binding.textOn.alpha = 1.0f
            this.binding.textOff.alpha = 0.4f
        } else {
            this.binding.textOn.alpha = 0.4f
            this.binding.textOff.alpha = 1.0f
        }

        val switch = this.binding.switchForActionBar
        switch.isChecked = isOn
        switch.setOnCheckedChangeListener { _, _ ->

        }
        // Blocked users see their status but cannot change the switch.
        switch.isEnabled = !isBlocked

        this.binding.navigationView.addHeaderView(binding.root)
        this.binding.navigationView
            .setNavigationItemSelectedListener { menuItem: MenuItem ->
                this.binding.drawerLayout.closeDrawers()
                selectMenu(menuItem.itemId)
                false
            }
        val tvNews = this.binding.navigationView.menu
            .findItem(R.id.menu_news).actionView as TextView
        val tvChat = this.binding.navigationView.menu
            .findItem(R.id.menu_chat).actionView as TextView
        val checkIn = this.binding.navigationView.menu.findItem(R.id.menu_check_in)
        val menuShift = this.binding.navigationView.menu.findItem(R.id.menu_shift)
        val menuAutoAccept = this.binding.navigationView.menu.findItem(R.id.menu_auto_accept)
        // The auto-accept item appears only for motorcycles. Check-in and shift are hidden here,
        // so their selectMenu branches are not reachable from this drawer.
        menuAutoAccept.isVisible = isMotorcycle
        checkIn.isVisible = false
        menuShift.isVisible = false
        if (isMotorcycle) {
            // "New" badge on the auto-accept menu item
            val tvColor = menuAutoAccept.actionView as TextView
            tvColor.setTextColor(ContextCompat.getColor(tvColor.context, R.color.white))
            tvColor.gravity = Gravity.CENTER_VERTICAL
            tvColor.setBackgroundResource(R.drawable.shape_bg_red_badge)
            tvColor.text = "New"
            tvColor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val scale = tvColor.resources.displayMetrics.density
            // dp values are turned into pixels and rounded. At density 2.0, the horizontal padding
            // is 4*2+0.5=8.5, which becomes 8 px, and the vertical padding is 2*2+0.5=4.5, which
            // becomes 4 px. paddingRight is used for both the left and the right side.
            val paddingRight = (4 * scale + 0.5f).toInt()
            val paddingBottom = (2 * scale + 0.5f).toInt()
            tvColor.setPadding(paddingRight, paddingBottom, paddingRight, paddingBottom)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL
            )
            tvColor.setLayoutParams(layoutParams)
        }

        Utils.showDialogGPSorNetworkAvailable(this)
        val storage = FirebaseStorage.getInstance()
        val storageRef =
            storage.getReference(ValteroApp.app.getDirFirebase() + "/valtero_image")
        // The photo is looked up as <valteroId>.jpg under the app's Firebase directory. If the
        // lookup fails, no request is made and the view keeps its layout image.
        val pathReference = storageRef.child(user.valteroId + ".jpg")
        // Only the success path is handled.
        pathReference.downloadUrl.addOnSuccessListener { uri: Uri? ->
            val imageView = binding.profileImage
            val imageLoader = coil.Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(uri)
                .target(imageView)
                .apply {
                    placeholder(R.drawable.profile_default)
                    error(R.drawable.profile_default)
                    crossfade(true)
                    // Hardware bitmaps are turned off. Images are cached in memory only, so a new
                    // process downloads the photo again.
                    allowHardware(false)
                    memoryCachePolicy(CachePolicy.ENABLED)
                    diskCachePolicy(CachePolicy.DISABLED)
                }.build()
            imageLoader.enqueue(request)
        }
    }

    private fun selectMenu(id: Int) {
        // This Intent is used only by the check-in branch.
        val intent = Intent()
        when (id) {
            R.id.menu_shift -> {
                ShiftActivity.startActivity(this)
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            R.id.menu_feedback_us -> {
                val user = userPreference.forceLoad()
                var valteroId = user.valteroId
                // "[dev]" is added before encoding. For example, D123 becomes D123[dev], which is
                // sent as D123%5Bdev%5D.
                if (ValteroApp.app.isDev) valteroId += "[dev]"
                // The same id is sent as both valtero_id and sk_id.
                val query = "?valtero_id=" + Uri.encode(valteroId) + "&sk_id=" + Uri.encode(valteroId) + "&name[first]=" + Uri.encode(user.firstName) + "&name[last]=" + Uri.encode(user.lastName) + "&mobile=" + Uri.encode(user.mobile)

                WebViewActivity.startActivity(
                    this,
                    getString(R.string.feedback_us),
                    "https://forms.courier-app.example/app/driver-feedback-2021${query}", false, false
                )

                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            R.id.menu_driver_info -> {
                DriverInfoActivity.startActivity(this)
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            R.id.menu_logout -> logout()

            R.id.menu_chat -> {
                val user = userPreference.forceLoad()
                // The format string fills four placeholders in order: the chat base URL from
                // HttpClient.getRealUrl, the valteroId as user, the valteroId again as subTitle,
                // and the OneSignal id as deviceId.
                val url = String.format(
                    "%sjoin?role=driver&user=%s&title=แชท&subTitle=%s&deviceId=%s",
                    HttpClient.getRealUrl("https://chat.courier-app.example/"),
                    user.valteroId, user.valteroId,
                    ValteroApp.app.oneSignalId
                )
                WebViewActivity.startActivity(
                    this,
                    getString(R.string.chat),
                    url,
                    false,
                    false,
                    true,
                    false,
                    WebViewActivity.WebType.CHAT
                )
            }

            R.id.menu_check_in -> {
                intent.setClass(this, FullTimeActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            R.id.menu_auto_accept -> {
                RegisterAutoV2Activity.startActivity(this)
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            R.id.menu_location_service -> {
                LocationServiceActivity.startActivity(this)
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            R.id.menu_setting -> {
                MainSettingActivity.startActivity(this)
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            // A missing admin line name falls back to "NODATA" and a missing URL to an empty
            // string. A NullPointerException thrown while the dialog is built or shown is turned
            // into a toast.
            R.id.menu_call_center -> try {
                val user = userPreference.forceLoad()
                createContactDialog(
                    commonPreference.adminLineName ?: "NODATA",
                    commonPreference.adminLineUrl ?: "",
                    user
                ).show()

            } catch (np: NullPointerException) {
                Toast.makeText(applicationContext, "Error : InitData null", Toast.LENGTH_SHORT)
                    .show()
            }

            R.id.menu_about_us -> {
                AboutUsActivity.startActivity(this)
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            // Unlike most branches, the guide and news items open without overriding the
            // transition animation.
            R.id.menu_guide -> WebViewActivity.startActivity(
                this,
                getString(R.string.Help),
                "https://sites.google.com/courier-app.example/driver-kb/"
            )

            R.id.menu_heatmap -> {
                HeatMapActivity.startActivity(this)
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
            }

            R.id.menu_news -> {
                NewsActivity.startActivity(this)
            }
        }
    }

    private fun logout() {
        val user = userPreference.forceLoad()
        // A null token is sent as an empty string.
        val logoutResult = viewModel.apiLogout(user.valteroId, user.tokenNo ?: "")

        // The activity is the lifecycle owner, so state updates arrive only while it is started.
        // Loading shows the progress dialog, and every other state dismisses it first.
        logoutResult.observe(this) { state: State<String> ->
            when (state) {
                is State.Error -> {
                    dismissLoadingDialog()
                    DialogBuilder.createAlertDialog(this, getString(R.string.error_server)).show()
                }

                is State.Loading -> showLoadingDialog()

                is State.Success -> {
                    dismissLoadingDialog()
                    // Only a case-insensitive "true" counts as a successful logout. Any other data
                    // shows the same server-error dialog as State.Error.
                    if ("true".equals(state.data, ignoreCase = true)) {
                        // The location service is told about the logout only while it is bound.
                        if (locationUpdatesService != null) {
                            // Marks the logout on the service, then stops its location updates.
                            locationUpdatesService!!.setLogout(true)
                            locationUpdatesService!!.removeLocationUpdates()
                        }
                        val db = ValteroDatabase.getDatabase(this)
                        // Inside the coroutine the steps run in order: both mission tables are
                        // cleared, then the stored user and the OneSignal notifications, and only
                        // then does the app move to WelcomeActivity and finish. Because
                        // lifecycleScope cancels its work when the activity is destroyed, the
                        // cleanup can be cut short if that happens first.
                        lifecycleScope.launch {
                            db.missionNewListItemDao().deleteAll()
                            db.missionDetailDao().clearAllMissions()

                            ValteroApp.app.clearUser()
                            OneSignal.Notifications.clearAllNotifications()
                            WelcomeActivity.startActivity(this@MainActivity)
                            finish()
                        }
                    } else {
                        DialogBuilder.createAlertDialog(this, getString(R.string.error_server))
                            .show()
                    }
                }
            }
        }
    }
}
