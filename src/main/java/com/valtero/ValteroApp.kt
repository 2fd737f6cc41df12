/*
 * Application entry point that starts the push, device-name and map SDKs and then builds the Koin
 * dependency graph that every repository and ViewModel is resolved from. Repositories are
 * singletons that share one HttpClient, and ViewModels are built per owner from those repositories
 * plus the companion `app` reference. The preference fields are injected lazily, so every accessor
 * that reads them only works after `setupInjection` has started Koin inside `onCreate`. The
 * companion also holds process-wide caches, and the instance exposes helpers for OneSignal
 * tagging, zone geometry conversion, user state and build-flavour checks.
 */
package com.valtero

import androidx.multidex.MultiDexApplication
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.jaredrummler.android.device.DeviceName
import com.onesignal.OneSignal
import com.valtero.api.HttpClient
import com.valtero.model.MissionDetail
import com.valtero.model.MissionNewListItem
import com.valtero.model.Position
import com.valtero.model.Zone
import com.valtero.repository.AutoAcceptRepository
import com.valtero.repository.ChatRepository
import com.valtero.repository.CommonRepository
import com.valtero.repository.EditJobRepository
import com.valtero.repository.FullDayRepository
import com.valtero.repository.MissionRepository
import com.valtero.repository.NewsRepository
import com.valtero.repository.RobinhoodRepository
import com.valtero.repository.SignupRepository
import com.valtero.repository.TransactionRepository
import com.valtero.repository.UserRepository
import com.valtero.repository.ZoneRepository
import com.valtero.utils.NotificationOpenedHandlerV2
import com.valtero.utils.ValteroLog
import com.valtero.viewmodel.AutoAcceptJobViewModel
import com.valtero.viewmodel.ChangeDeviceViewModel
import com.valtero.viewmodel.DashboardViewModel
import com.valtero.viewmodel.DriverAgreementViewModel
import com.valtero.viewmodel.DriverInfoViewModel
import com.valtero.viewmodel.EditJobDeliveryViewModel
import com.valtero.viewmodel.EditPromptPayViewModel
import com.valtero.viewmodel.FullDayAddPointViewModel
import com.valtero.viewmodel.HeatmapViewModel
import com.valtero.viewmodel.HistoryJobViewModel
import com.valtero.viewmodel.JobQrCodeViewModel
import com.valtero.viewmodel.KYCViewModel
import com.valtero.viewmodel.LoginProblemViewModel
import com.valtero.viewmodel.MainHistoryJobViewModel
import com.valtero.viewmodel.MainViewModel
import com.valtero.viewmodel.MenuAutoAcceptViewModel
import com.valtero.viewmodel.MissionDetailViewModel
import com.valtero.viewmodel.NewsDetailViewModel
import com.valtero.viewmodel.NewsViewModel
import com.valtero.viewmodel.OfflineMissionDetailViewModel
import com.valtero.viewmodel.PdpaViewModel
import com.valtero.viewmodel.PromotionDetailViewModel
import com.valtero.viewmodel.QRRobinhoodViewModel
import com.valtero.viewmodel.QrCodePreviewViewModel
import com.valtero.viewmodel.QuestionAcceptMissionViewModel
import com.valtero.viewmodel.RatingDetailViewModel
import com.valtero.viewmodel.RegisterAutoAcceptViewModel
import com.valtero.viewmodel.RegisterAutoDetailViewModel
import com.valtero.viewmodel.SettingViewModel
import com.valtero.viewmodel.ShiftDetailViewModel
import com.valtero.viewmodel.ShiftViewModel
import com.valtero.viewmodel.SignUpViewModel
import com.valtero.viewmodel.SummaryViewModel
import com.valtero.viewmodel.TermsAndConditionsViewModel
import com.valtero.viewmodel.TransactionLogViewModel
import com.valtero.viewmodel.WebViewModel
import com.valtero.viewmodel.WelcomeViewModel
import org.json.JSONException
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import timber.log.Timber

/**
 * Extends MultiDexApplication so the app can run with more than one dex file on older runtimes;
 * the manifest must name this class for `onCreate` to run before any other component.
 */
class ValteroApp : MultiDexApplication() {
    companion object {
        /**
         * Assigned first thing in `onCreate`; reading it earlier throws
         * UninitializedPropertyAccessException, and the ViewModel factories below rely on it being
         * set before Koin starts.
         */
        lateinit var app: ValteroApp
        @JvmField
        var fcmToken: String? = null
        @JvmStatic
        var newListCache: List<MissionNewListItem>? = null
        @JvmStatic
        var missionRating: MissionDetail? = null
    }
    var currentWebView: com.valtero.activity.WebViewActivity.WebType? = null

    /**
     * `by inject()` resolves lazily on first access, so touching these before `startKoin` has run
     * would fail to find a definition.
     */
    private val commonPreference: com.valtero.preferences.CommonPreference by inject()
    private val userPreference: com.valtero.preferences.UserPreference by inject()
    /**
     * Only `activeApp()` and `inActiveApp()` change this flag, and callers read it through
     * `isAppActive`.
     */
    private var activeApp = false

    override fun onCreate() {
        super.onCreate()
        app = this
        // OneSignal has to be initialised with the app id before the click listener is registered
        // on its Notifications API.
        OneSignal.initWithContext(this, getString(R.string.onesignal_app_id))
        // Register notification click listener
        OneSignal.Notifications.addClickListener(NotificationOpenedHandlerV2())
        DeviceName.init(this)
        // LATEST is only a request; the callback reports the renderer actually chosen, which may
        // be LEGACY on devices that cannot use the newer one.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST) { renderer: MapsInitializer.Renderer ->
            when (renderer) {
                MapsInitializer.Renderer.LATEST -> Timber.d("The latest version of the renderer is used.")
                MapsInitializer.Renderer.LEGACY -> Timber.d("The legacy version of the renderer is used.")
            }
        }
        // Runs last, after `app` is assigned, because the ViewModel factories capture `app` and
        // the injected preferences need Koin to be running.
        setupInjection()
    }

    /**
     * `single` definitions produce one shared instance for the whole container. `viewModel`
     * definitions produce a new instance per ViewModel owner, which Android then keeps across
     * configuration changes.
     */
    private fun setupInjection() {
        // Setup Koin DI
        val appModule = module {
            // Service HttpClient Instances
            single { HttpClient() }

            // Preferences
            single { com.valtero.preferences.AppPreference(androidContext()) }
            single { com.valtero.preferences.CommonPreference(androidContext()) }
            single { com.valtero.preferences.UserPreference(androidContext()) }
            single { com.valtero.preferences.EditJobPreference(androidContext()) }

            // Utils - Check App Installed Instance
            single { com.valtero.utils.CheckAppInstalledUtil(androidContext(), get<com.valtero.preferences.AppPreference>(), get<CommonRepository>()) }
            // Utils - Check Mock Location Instance
            single { com.valtero.utils.MockLocationUtils(androidContext(), get<UserRepository>(), get<com.valtero.preferences.UserPreference>()) }
        }
        // Every repository receives the same HttpClient singleton from `appModule`.
        val repositoryModule = module {
            // Repositories
            single { TransactionRepository(get<HttpClient>()) }
            single { MissionRepository(get<HttpClient>()) }
            single { CommonRepository(get<HttpClient>()) }
            single { UserRepository(get<HttpClient>()) }
            single { ZoneRepository(get<HttpClient>()) }
            single { NewsRepository(get<HttpClient>()) }
            single { EditJobRepository(get<HttpClient>()) }
            single { ChatRepository(get<HttpClient>()) }
            single { FullDayRepository(get<HttpClient>()) }
            single { SignupRepository(get<HttpClient>()) }
            single { AutoAcceptRepository(get<HttpClient>()) }
            single { RobinhoodRepository(get<HttpClient>()) }
        }
        val viewModelModule = module {
            // ViewModels
            viewModel { SummaryViewModel(app, get<TransactionRepository>()) }
            viewModel { MainHistoryJobViewModel(app, get<MissionRepository>()) }
            viewModel { HistoryJobViewModel(app, get<TransactionRepository>(), get<MissionRepository>()) }
            viewModel { TransactionLogViewModel(app, get<TransactionRepository>()) }
            viewModel { RatingDetailViewModel(app, get<CommonRepository>()) }
            viewModel { WelcomeViewModel(app, get<CommonRepository>(), get<UserRepository>()) }
            viewModel { DriverInfoViewModel(app, get<UserRepository>()) }
            viewModel { ShiftViewModel(app, get<ZoneRepository>()) }
            viewModel { ShiftDetailViewModel(app, get<ZoneRepository>()) }
            viewModel { WebViewModel() }
            viewModel { MissionDetailViewModel(app, get<MissionRepository>()) }
            viewModel { NewsViewModel(app, get<NewsRepository>()) }
            viewModel { NewsDetailViewModel(app, get<NewsRepository>()) }
            viewModel { EditJobDeliveryViewModel(app, get<EditJobRepository>(), get<com.valtero.preferences.UserPreference>()) }
            viewModel { LoginProblemViewModel(app, get<UserRepository>()) }
            viewModel { ChangeDeviceViewModel(app, get<UserRepository>()) }
            viewModel { SettingViewModel(app, get<UserRepository>()) }
            viewModel { FullDayAddPointViewModel(app, get<FullDayRepository>()) }
            viewModel { PdpaViewModel(app, get<UserRepository>()) }
            viewModel { DriverAgreementViewModel(app, get<UserRepository>()) }
            viewModel { AutoAcceptJobViewModel(app, get<AutoAcceptRepository>()) }
            viewModel { SignUpViewModel(app, get<CommonRepository>(), get<UserRepository>(), get<SignupRepository>()) }
            viewModel { KYCViewModel(app, get<com.valtero.preferences.UserPreference>(), get<CommonRepository>(), get<SignupRepository>()) }
            viewModel { DashboardViewModel(app, get<com.valtero.preferences.UserPreference>(), get<com.valtero.preferences.CommonPreference>(), get<UserRepository>(), get<SignupRepository>()) }
            viewModel { RegisterAutoAcceptViewModel(app, get<AutoAcceptRepository>()) }
            viewModel { TermsAndConditionsViewModel(app) }
            viewModel { QrCodePreviewViewModel(app) }
            viewModel { EditPromptPayViewModel(app, get<UserRepository>()) }
            viewModel { HeatmapViewModel(app, get<CommonRepository>()) }
            viewModel { RegisterAutoDetailViewModel(app, get<AutoAcceptRepository>()) }
            viewModel { JobQrCodeViewModel(app, get<MissionRepository>()) }
            viewModel { MainViewModel(app, get<UserRepository>()) }
            viewModel { QuestionAcceptMissionViewModel(app, get<MissionRepository>()) }
            viewModel { PromotionDetailViewModel(app) }
            viewModel { OfflineMissionDetailViewModel() }
            viewModel { MenuAutoAcceptViewModel(app, get<AutoAcceptRepository>()) }
            viewModel { QRRobinhoodViewModel(app, get<RobinhoodRepository>()) }
        }
        // Koin allows only one global start per process; a second `startKoin` throws. This holds
        // because Application.onCreate runs once per process.
        startKoin {
            androidContext(app)
            modules(appModule, repositoryModule, viewModelModule)
        }
    }

    fun clearCache() {
        missionRating = null
        newListCache = null
    }

    /**
     * `also` logs the id before returning it, so each read through `oneSignalId` writes a log line
     * too.
     */
    fun getOneSignalId() = OneSignal.User.pushSubscription.id.also { ValteroLog.d("OneSignal userId", "OneSignal userId: $it") }

    val oneSignalId: String @JvmName("oneSignalIdValue") get() = getOneSignalId()

    val csPhone get() = commonPreference.messagePhone

    fun isDemo() = commonPreference.accountDemo

    val isAppActive get() = activeApp

    fun activeApp() {
        activeApp = true
    }

    fun inActiveApp() {
        activeApp = false
    }

    /**
     * Each position stores longitude at index 0 and latitude at index 1, so the pair is swapped
     * for LatLng; values [100.5, 13.7] become LatLng(13.7, 100.5). A zone with null geometry still
     * adds an empty list, so result index i always matches zones[i]. A position with fewer than
     * two values throws IndexOutOfBoundsException.
     */
    fun parseLatLngByZones(zones: List<Zone>): List<List<LatLng>> {
        val result = mutableListOf<List<LatLng>>()
        zones.size.let { size ->
            for (i in 0 until size) {
                val geometry = zones[i].geometry ?: emptyList()
                val zone = mutableListOf<LatLng>()
                for (position in geometry) {
                    zone.add(LatLng(position.values[1], position.values[0]))
                }
                result.add(zone)
            }
        }
        return result
    }

    /**
     * Single-zone form of the same longitude/latitude swap, with no null handling because the list
     * itself is non-null.
     */
    fun parseLatLngByZone(zone: List<Position>): List<LatLng> {
        val result = mutableListOf<LatLng>()
        for (position in zone) {
            result.add(LatLng(position.values[1], position.values[0]))
        }
        return result
    }

    fun forceLoadUser() = userPreference.forceLoad()

    fun loadUser() = userPreference.load()

    fun updateUserStatus(status: Int) = userPreference.updateStatus(status)

    /**
     * Wipes both preference stores behind this class's accessors, so `isDemo`, `csPhone`,
     * `unreadChatCount` and `isOnline` then read from the cleared state.
     */
    fun clearUser() {
        userPreference.clear()
        commonPreference.clear()
    }

    /**
     * Null ids are sent as the literal string "null", so both tag keys are always present on the
     * OneSignal user.
     */
    fun sendOneSignalTags(user: String?, valteroId: String?) {
        try {
            val tags = HashMap<String, String>()
            tags["DriverUser"] = user ?: "null"
            tags["ValteroId"] = valteroId ?: "null"

            OneSignal.User.addTags(tags)
        } catch (e: JSONException) {
            Timber.e(e)
        }
    }

    /**
     * True for a demo account even on a production build, and for any account on a non-production
     * build; only a non-demo account on a production build returns false.
     */
    fun isDev(): Boolean {
        return isDemo() || !BuildConfig.PRODUCTION
    }

    val isDev: Boolean @JvmName("isDevValue") get() = isDev()

    /**
     * Picks the Firebase root folder from `isDev()`, so demo accounts on production builds also
     * write under `valtero_dev`.
     */
    fun getDirFirebase() = if (isDev()) "valtero_dev" else "valtero_prod"

    val dirFirebase: String @JvmName("dirFirebaseValue") get() = getDirFirebase()

    /**
     * Online unless the stored user has status 0.
     */
    fun isOnline(): Boolean {
        // With no stored user this falls through and reports online. Only status 0 means offline,
        // so any other value, for example 2, counts as online.
        val user = userPreference.load()
        if (user != null) {
            return user.status != 0
        }
        return true
    }

    val unreadChatCount: Int get() = commonPreference.unreadChatCount

    /**
     * Writes straight through to CommonPreference, so the count persists across restarts until
     * `clearUser` clears that store.
     */
    fun updateUnreadChatCount(unreadChatCount: Int) {
        commonPreference.unreadChatCount = unreadChatCount
    }
}
