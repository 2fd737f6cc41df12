/*
 * Loads one job from the server by its id, stores it in the view model and shows it through three
 * concatenated adapters, while the button group for the job's tab decides which actions are
 * offered. Actions that send a position, such as accept, ignore, start, complete and point
 * reports, first get the last known location through getLastLocation, then observe a view-model
 * call and toggle the loading layer from the State it emits. Child screens are started for a
 * result, and onActivityResult routes their request codes, mostly to a reload through
 * apiMissionDetail. viewModel.mission holds the current job and is null until the first successful
 * load, so actions return early before then.
 */
package com.valtero.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.adapter.MissionDetailOneAdapter
import com.valtero.adapter.MissionDetailThreeAdapter
import com.valtero.adapter.MissionDetailTwoAdapter
import com.valtero.api.request.ReqPointDetailComplete
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityMissionDetailBinding
import com.valtero.dialog.CallCustomerEditJobDialog
import com.valtero.eventbus.MissionPagerEvent
import com.valtero.eventbus.RefreshEvent
import com.valtero.eventbus.RefreshMissionEvent
import com.valtero.model.EditJobHeaderData
import com.valtero.model.MissionDetail
import com.valtero.model.ReqEcodQrCode
import com.valtero.model.State
import com.valtero.model.Task
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.EditJobPreference
import com.valtero.preferences.UserPreference
import com.valtero.services.PhoneCallFloating
import com.valtero.utils.MissionStatus
import com.valtero.utils.MissionTabs
import com.valtero.utils.Utils
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.createPayEcodDialog
import com.valtero.utils.extensions.createPayEcodSuccess
import com.valtero.utils.extensions.formattedJobId
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.MissionDetailViewModel
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

/**
 * Detail of one mission, laid out for the tab its status belongs to (new, accepted or active).
 * Rows come from the three MissionDetail adapters; their clicks arrive through the handler classes
 * of this package.
 */
class MissionDetailActivity : BaseActivity() {

    /**
     * Intent extra keys and request codes; the request codes are all distinct so onActivityResult
     * can tell the child screens apart.
     */
    companion object {
        private const val MISSION_ID = "MISSION_ID"
        private const val DISTANCE = "DISTANCE"

        private const val REQUEST_ACCEPT = 2001
        private const val REQUEST_PHOTO = 2002
        private const val REQUEST_COMPLETE_POINT = 2003
        private const val REQUEST_JOB_QR = 2004
        private const val REQUEST_PAYMENT = 2005
        private const val REQUEST_ADD_POINT = 2006

        /**
         * distance is the driver's distance to the job as shown in the list, in whole km.
         */
        @JvmStatic
        @JvmOverloads
        fun startForResult(activity: Activity, requestCode: Int, missionId: String, distance: Int = 0) {
            // The extras are put before the start so readIntent finds MISSION_ID and DISTANCE; a
            // caller that omits distance sends 0.
            Intent(activity, MissionDetailActivity::class.java).apply {
                putExtra(MISSION_ID, missionId)
                putExtra(DISTANCE, distance)
                activity.startActivityForResult(this, requestCode)
            }
        }

        /**
         * An open detail on top of the stack is reused and shows the new job.
         */
        @JvmStatic
        fun startActivitySingleTop(context: Context, jobId: String) {
            // No DISTANCE extra is put here, so readIntent leaves distanceFarFrom at 0 for a job
            // opened this way.
            Intent(context, MissionDetailActivity::class.java).apply {
                putExtra(MISSION_ID, jobId)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Starting an activity from a context that is not an Activity, such as a service
                // or the application context, needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }

    private val binding by lazy { ActivityMissionDetailBinding.inflate(layoutInflater) }
    /**
     * LazyThreadSafetyMode.NONE creates the view model without a lock on first access; here it is
     * first reached from readIntent in onCreate, on the main thread.
     */
    val viewModel: MissionDetailViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        MissionDetailViewModelProvider(this, null, null, null)
    )
    private val userPreference by inject<UserPreference>()
    private val commonPreference by inject<CommonPreference>()
    private val editJobPreference by inject<EditJobPreference>()

    /**
     * Created in onCreate before any click can reach getLastLocation, which reads it.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var oneAdapter: MissionDetailOneAdapter
    private lateinit var twoAdapter: MissionDetailTwoAdapter
    private lateinit var threeAdapter: MissionDetailThreeAdapter
    /**
     * Tab of the loaded job; it stays NEW until updateUIMission sets it from the status, and onMap
     * and onClickPaymentCard read it.
     */
    private var missionTab = MissionTabs.NEW
    /**
     * The dialog from createPayEcodDialog that is open, kept so apiCheckEcodStatus can dismiss it
     * once the payment is confirmed.
     */
    private var ecodDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // readIntent must run before initView, which puts viewModel.missionId into the title.
        readIntent(intent)

        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // The root takes the left, right and top system-bar insets and only layoutContent takes
        // the bottom one; returning CONSUMED stops child views from applying them again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, right = systemBars.right, top = systemBars.top)
            binding.layoutContent.updatePadding(bottom = systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }

        initView()
        // The detail is requested only after initView has created the adapters that
        // updateUIMission fills.
        apiMissionDetail()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so later reads of intent see the new job.
        setIntent(intent)
        readIntent(intent)
        binding.tvTitle.text = viewModel.missionId.formattedJobId()
        // Adapters and groups are kept, so the previous job's rows stay until the new detail
        // arrives or the screen closes on an error.
        apiMissionDetail()
    }

    private fun readIntent(intent: Intent) {
        viewModel.missionId = intent.getStringExtra(MISSION_ID).orEmpty()
        // A missing DISTANCE extra gives 0, and a missing MISSION_ID gives an empty id.
        viewModel.distanceFarFrom = intent.getIntExtra(DISTANCE, 0)
    }

    private fun initView() {
        setDefaultToolbar(binding.toolbar)
        binding.tvTitle.text = viewModel.missionId.formattedJobId()
        val user = userPreference.forceLoad()

        // The signed-in user's isDeliveryType is fixed when the adapter is built, not on each
        // load.
        oneAdapter = MissionDetailOneAdapter(this, user.attribute.isDeliveryType)
        // The second callback reports a call to the customer for the whole job through
        // reportCustomerCall.
        twoAdapter = MissionDetailTwoAdapter(CallHandler(this), { mission -> reportCustomerCall(mission) })
        // The first callback passes a point's coordinates to Utils.openGoogleMap; the handlers
        // each wrap this activity.
        threeAdapter = MissionDetailThreeAdapter(
            { lat, lng -> Utils.openGoogleMap(this, lat, lng) },
            CompletedPointClickHandler(this),
            PaymentCardClickHandler(this),
            ArriveOrCallClickHandler(this),
            AddPhotoClickHandler(this),
            AllPointCompletedHandler(this),
            CallHandler(this),
            CallConfirmedHandler(this),
            JobQrCodeHandler(this),
            GenEcodQrCodeHandler(this),
        )
        binding.rcvMissionDetail.apply {
            addItemDecoration(DividerItemDecoration(this@MissionDetailActivity, DividerItemDecoration.VERTICAL))
            // ConcatAdapter shows all rows of oneAdapter, then twoAdapter, then threeAdapter as
            // one list.
            adapter = ConcatAdapter(oneAdapter, twoAdapter, threeAdapter)
        }

        binding.btnAcceptMission.setOnClickListener { onAcceptMission() }
        binding.btnIgnore.setOnClickListener { onIgnoreMission() }
        binding.btnStartMission.setOnClickListener { onStartMission() }
        binding.btnCompleteMission.setOnClickListener { onCompleteMission() }
        binding.btnMap.setOnClickListener { onMap() }
        binding.btnMapAccept.setOnClickListener { onMap() }
        binding.btnProblemAccept.setOnClickListener { onProblem() }
        binding.btnProblemActive.setOnClickListener { onProblem() }
        binding.btnAddPoint.setOnClickListener { onAddPoint() }
        binding.btnCallAdmin.setOnClickListener { Utils.callAdmin(this) }

        // All action groups and the banner start hidden, so no action is offered until
        // updateUIMission knows the job's tab.
        binding.groupNew.gone()
        binding.groupAccept.gone()
        binding.groupActive.gone()
        binding.groupFullDayActive.gone()
        binding.tvBanner.gone()
    }

    private fun apiMissionDetail() {
        val user = userPreference.forceLoad()
        viewModel.apiMissionDetailV2(user.valteroId, user.tokenNo).observe(this) { state ->
            when (state) {
                is State.Loading -> showLoading()
                is State.Success -> {
                    hideLoading()
                    // Only code 200 with an item is shown; any other response, like any error,
                    // shows the message and closes the screen when OK is tapped, since there is no
                    // job to show.
                    if (state.data.code == 200 && state.data.item != null) {
                        updateUIMission(state.data.item)
                    } else {
                        showMessage(state.data.desc) { finish() }
                    }
                }
                is State.Error -> {
                    hideLoading()
                    showMessage(state.message.orEmpty()) { finish() }
                }
            }
        }
    }

    private fun updateUIMission(mission: MissionDetail) {
        val user = userPreference.forceLoad()
        // viewModel.mission is set first because the action methods and the QR and ECOD callbacks
        // read it.
        viewModel.mission = mission
        viewModel.saveMission(mission)
        // missionTab is chosen from the status before the adapters get it, so rows and button
        // groups use the same tab.
        missionTab = MissionTabs.getByStatus(mission.status)

        oneAdapter.setData(mission)
        twoAdapter.setData(mission, missionTab, user.valteroId)
        threeAdapter.setData(mission, missionTab)

        binding.groupNew.isVisible = missionTab == MissionTabs.NEW
        binding.groupAccept.isVisible = missionTab == MissionTabs.ACCEPT
        binding.groupActive.isVisible = missionTab == MissionTabs.ACTIVE
        // The full-day group also needs the delivery type id "4"; an active job with any other id
        // shows only groupActive.
        binding.groupFullDayActive.isVisible =
            missionTab == MissionTabs.ACTIVE && mission.deliveryType.id == "4"
        // Both states are read from threeAdapter only after its setData has been given this
        // mission; onCallConfirmed and onAllPointCompleted change them later without a reload.
        binding.btnStartMission.isEnabled = threeAdapter.isConfirmedStartMission()
        binding.btnCompleteMission.isEnabled = threeAdapter.isAllPointCompleted()

        binding.tvBanner.apply {
            // Only WAITING_FOR_ADMIN and EDIT_JOB_COMPLETED show the banner; any other status
            // hides it, including a banner left from an earlier load.
            when (mission.status) {
                MissionStatus.WAITING_FOR_ADMIN.status -> {
                    text = getString(R.string.waiting_for_admin)
                    setBackgroundColor(ContextCompat.getColor(context, R.color.pink))
                    visible()
                }
                MissionStatus.EDIT_JOB_COMPLETED.status -> {
                    text = getString(R.string.completed_for_admin)
                    setBackgroundColor(ContextCompat.getColor(context, R.color.green))
                    visible()
                }
                else -> gone()
            }
        }
    }

    /**
     * A RefreshMissionEvent from the event bus reloads the shown job on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMissionEvent(event: RefreshMissionEvent) {
        apiMissionDetail()
    }

    private fun onAcceptMission() {
        // Does nothing before the first load has set viewModel.mission.
        val mission = viewModel.mission ?: return
        // A null location is sent as 0.0, 0.0; the accept screen's result comes back under
        // REQUEST_ACCEPT.
        getLastLocation { location ->
            startActivityForResult(
                QuestionAcceptMissionActivity.buildIntent(
                    this, mission, true, viewModel.reserveId,
                    location?.latitude ?: 0.0, location?.longitude ?: 0.0
                ),
                REQUEST_ACCEPT
            )
        }
    }

    private fun onIgnoreMission() {
        val user = userPreference.forceLoad()
        getLastLocation { location ->
            viewModel.apiIgnoreMission(user, location).observe(this) { state ->
                when (state) {
                    is State.Loading -> showLoading()
                    is State.Success -> {
                        hideLoading()
                        if (state.data.responseCode == 200) {
                            // On success the stored value is reset to 0L and a sticky refresh for
                            // the new list is posted; being sticky, it stays on the bus for a
                            // subscriber that registers after this screen closes.
                            commonPreference.lastCallMissionNewList = 0L
                            EventBus.getDefault().postSticky(RefreshEvent.refresh(RefreshEvent.REFRESH_NEW, null))
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            showMessage(getString(R.string.error_server))
                        }
                    }
                    is State.Error -> {
                        hideLoading()
                        showMessage(state.message.orEmpty())
                    }
                }
            }
        }
    }

    private fun onStartMission() {
        val user = userPreference.forceLoad()
        getLastLocation { location ->
            viewModel.apiStartMission(user, location).observe(this) { state ->
                when (state) {
                    is State.Loading -> showLoading()
                    is State.Success -> {
                        hideLoading()
                        // Here State.Success carries a Boolean; true reloads the detail so the new
                        // status picks the button group, and RESULT_OK is kept for when the screen
                        // closes.
                        if (state.data) {
                            setResult(Activity.RESULT_OK)
                            apiMissionDetail()
                        } else {
                            showMessage(getString(R.string.error_server))
                        }
                    }
                    is State.Error -> {
                        hideLoading()
                        showMessage(state.message.orEmpty())
                    }
                }
            }
        }
    }

    private fun onCompleteMission() {
        val mission = viewModel.mission ?: return
        val user = userPreference.forceLoad()
        // A job with an open edit-job ticket is completed pending the admin.
        val waitingForAdmin = if (mission.ticketPending) 1 else 0
        getLastLocation { location ->
            viewModel.apiCompletedMission(user, waitingForAdmin, location).observe(this) { state ->
                when (state) {
                    is State.Loading -> showLoading()
                    is State.Success -> {
                        hideLoading()
                        if (state.data.code == 200) {
                            // Local records are deleted in a coroutine tied to this activity,
                            // while the photo folder is deleted and the screen closes right away.
                            lifecycleScope.launch {
                                deleteCompletedMissionRecords(viewModel.valteroDb, this@MissionDetailActivity)
                            }
                            // getJobDirectory builds the folder under filesDir, for example
                            // files/Job/J100 for job J100.
                            deleteMissionDirectory(getJobDirectory(mission.id))
                            // The finished job is left in ValteroApp.missionRating and the pager
                            // event is posted sticky, so both remain after finish().
                            ValteroApp.missionRating = mission
                            EventBus.getDefault().postSticky(MissionPagerEvent.goTo(MissionPagerEvent.PAGE_COMPLETE))
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            // A failed completion shows descTH, or an empty message if none came,
                            // and keeps the screen open.
                            showMessage(state.data.descTH.orEmpty())
                        }
                    }
                    is State.Error -> {
                        hideLoading()
                        showMessage(state.message.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * Same folder ParcelImageListActivity stores the point photos in: files/Job/<jobId>.
     */
    private fun getJobDirectory(jobId: String): String =
        filesDir.toString() + File.separator + "Job" + File.separator + jobId

    /**
     * A call to the customer is reported for the whole job, so jobDetailId is empty, as in
     * MissionAcceptJobFragment; the result is not shown.
     */
    private fun reportCustomerCall(mission: MissionDetail) {
        val user = userPreference.forceLoad()
        getLastLocation { location ->
            val req = ReqPointDetailComplete().apply {
                valteroId = user.valteroId
                jobId = mission.id
                jobDetailId = ""
                type = "PHONE"
                // If the fused provider returns no last location, 0.0 is sent for both
                // coordinates.
                latitude = location?.latitude ?: 0.0
                longitude = location?.longitude ?: 0.0
            }
            viewModel.apiUpdatePoint(req).observe(this) { }
        }
    }

    private fun onMap() {
        // Passes the tab name and the loaded job, which is still null before the first load.
        MapActivity.startActivity(this, missionTab.name, viewModel.mission)
    }

    private fun onProblem() {
        // The elvis return leaves without opening the dialog while no job is loaded.
        onCallCustomerOfMission(viewModel.mission ?: return)
    }

    /**
     * The edit-job menu opens only through the call-customer dialogs.
     */
    private fun onCallCustomerOfMission(mission: MissionDetail) {
        // The header is stored before the dialog opens; its third value is normalPrice minus
        // netPrice, for example 500 and 450 give 50.
        editJobPreference.setHeader(EditJobHeaderData(mission.tasks, mission.normalPrice, mission.normalPrice - mission.netPrice, mission.vehicle))
        // A null createdPhone reaches the dialog as an empty string.
        CallCustomerEditJobDialog.newInstance(mission.createdPhone.orEmpty())
            .show(supportFragmentManager, "CallCustomerEditJobDialog")
    }

    private fun onAddPoint() {
        val mission = viewModel.mission ?: return
        // The current point count goes along, for example 3 for a job with three tasks;
        // REQUEST_ADD_POINT reloads the job on RESULT_OK.
        FullDayAddPointActivity.startActivityForResult(
            this, REQUEST_ADD_POINT, mission.id, userPreference.forceLoad().valteroId, mission.tasks.size
        )
    }

    fun onClickAddPhoto(mission: MissionDetail, index: Int) {
        startActivityForResult(buildParcelImageIntent(mission, index, 0), REQUEST_PHOTO)
    }

    /**
     * Its result comes back under REQUEST_COMPLETE_POINT and is handled by onCompletePointResult.
     */
    fun onClickCompletedPoint(mission: MissionDetail, index: Int) {
        startActivityForResult(buildParcelImageIntent(mission, index, 1), REQUEST_COMPLETE_POINT)
    }

    /**
     * mode 0 only takes the photos; mode 1 also reports the point completed.
     */
    private fun buildParcelImageIntent(mission: MissionDetail, index: Int, mode: Int): Intent {
        // index must be a valid position in mission.tasks, or this throws
        // IndexOutOfBoundsException.
        val task = mission.tasks[index]
        return Intent(this, ParcelImageListActivity::class.java).apply {
            // childPosition is read back from the result by onCompletePointResult to mark the row.
            putExtra("childPosition", index)
            putExtra("taskId", task.id)
            putExtra("jobId", mission.id)
            putExtra("jobDetailId", task.jobDetailId)
            putExtra("addressName", task.addressName)
            putExtra("addressDetail", task.addressDetail)
            putExtra("lat", task.latitude)
            putExtra("longi", task.longitude)
            putExtra("cashFee", task.cashFee)
            putExtra("mode", mode)
            putExtra("payment_type", mission.paymentType)
        }
    }

    fun onAllPointCompleted() {
        // Only the button changes; the job is read from the server again only on the next load.
        binding.btnCompleteMission.isEnabled = true
    }

    /**
     * pointsIndex -1 reports a call to the point's contact; any other index reports the arrival at
     * that point.
     */
    fun onClickArriveOrCall(task: Task, pointsIndex: Int) {
        val mission = viewModel.mission ?: return
        val user = userPreference.forceLoad()
        getLastLocation { location ->
            val req = ReqPointDetailComplete().apply {
                valteroId = user.valteroId
                jobId = mission.id
                jobDetailId = task.jobDetailId
                // For example index 2 sends ARRIVE for the third point, while -1 sends PHONE.
                type = if (pointsIndex == -1) "PHONE" else "ARRIVE"
                addressName = task.addressName
                addressDetail = task.addressDetail
                latitude = location?.latitude ?: 0.0
                longitude = location?.longitude ?: 0.0
            }
            viewModel.apiUpdatePoint(req).observe(this) { state ->
                if (pointsIndex == -1) return@observe
                when (state) {
                    is State.Loading -> showLoading()
                    is State.Success -> {
                        hideLoading()
                        val time = state.data.item?.time
                        // An arrival counts only with code 200 and a server time, which is
                        // converted to a LocalDateTime in the device's default zone before the row
                        // is updated.
                        if (state.data.code == 200 && time != null) {
                            threeAdapter.updateArriveComplete(
                                pointsIndex, LocalDateTime.ofInstant(time.toInstant(), ZoneId.systemDefault())
                            )
                        } else {
                            showMessage(state.data.desc)
                        }
                    }
                    is State.Error -> {
                        hideLoading()
                        showMessage(state.message.orEmpty())
                    }
                }
            }
        }
    }

    fun onCallConfirmed(missionDetail: MissionDetail) {
        // The confirmed job replaces the stored one so later actions use it, and the start button
        // is checked again against threeAdapter.
        viewModel.mission = missionDetail
        binding.btnStartMission.isEnabled = threeAdapter.isConfirmedStartMission()
    }

    fun onCall(phone: String) {
        // The call is placed only when CALL_PHONE is granted.
        Dexter.withContext(this)
            .withPermission(Manifest.permission.CALL_PHONE)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    PhoneCallFloating.callOutSafe(this@MissionDetailActivity, phone)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    // A plain denial does nothing; only a permanent one leads to the app settings,
                    // since the system no longer asks.
                    if (response.isPermanentlyDenied) {
                        showAppSettingDialog(getString(R.string.need_phone_permission))
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?,
                ) {
                    // Continuing the request shows the system prompt again instead of a separate
                    // rationale screen.
                    token?.continuePermissionRequest()
                }
            }).onSameThread().check()
    }

    fun apiGenEcodQrCode(task: Task) {
        val mission = viewModel.mission ?: return
        // The same request is reused for the status check, so the check names the same job and
        // point.
        val req = ReqEcodQrCode(userPreference.forceLoad().valteroId, mission.id, task.jobDetailId)
        viewModel.apiGenEcodQrCode(req).observe(this) { state ->
            when (state) {
                is State.Loading -> showLoading()
                is State.Success -> {
                    hideLoading()
                    val item = state.data.item
                    if (state.data.code == 200 && item != null) {
                        // A null ecod is shown and later passed on as 0.0; the dialog's callback
                        // triggers apiCheckEcodStatus.
                        ecodDialog = createPayEcodDialog(
                            task.jobDetailId, item.qrCodeText, item.refNo, task.ecod ?: 0.0
                        ) { apiCheckEcodStatus(req, task.ecod ?: 0.0) }
                        ecodDialog?.show()
                    } else {
                        showMessage(state.data.desc)
                    }
                }
                is State.Error -> {
                    hideLoading()
                    showMessage(state.message.orEmpty())
                }
            }
        }
    }

    private fun apiCheckEcodStatus(req: ReqEcodQrCode, ecodAmount: Double) {
        viewModel.apiCheckEcodStatus(req).observe(this) { state ->
            when (state) {
                is State.Loading -> showLoading()
                is State.Success -> {
                    hideLoading()
                    // Code 200 closes the QR dialog, shows the success dialog with the amount and
                    // reloads the job; any other code keeps the QR dialog open behind the message.
                    if (state.data.code == 200) {
                        ecodDialog?.dismiss()
                        createPayEcodSuccess(ecodAmount).show()
                        apiMissionDetail()
                    } else {
                        showMessage(state.data.desc)
                    }
                }
                is State.Error -> {
                    hideLoading()
                    showMessage(state.message.orEmpty())
                }
            }
        }
    }

    fun onJobQrCode(task: Task) {
        val mission = viewModel.mission ?: return
        // REQUEST_JOB_QR reloads the job when the QR screen ends with RESULT_OK.
        startActivityForResult(JobQrCodeActivity.buildIntent(this, mission.id, task), REQUEST_JOB_QR)
    }

    /**
     * The extra payment by QR is asked for in an active job with a price difference; otherwise the
     * card only explains the cash fee.
     */
    fun onClickPaymentCard(missionDetail: MissionDetail) {
        // For example diffNetPrice 30 on an active job opens the QR payment for 30; 0, or any tab
        // but ACTIVE, shows the cash fee text.
        if (missionTab == MissionTabs.ACTIVE && missionDetail.diffNetPrice > 0) {
            QRRobinhoodActivity.startActivityForResult(
                this, REQUEST_PAYMENT, missionDetail.id, missionDetail.diffNetPrice
            )
        } else {
            showMessage(getString(R.string.cash_fee_detail))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // The accept screen ends with the job accepted, ignored or expired; the list host
            // takes over in every case.
            REQUEST_ACCEPT -> if (resultCode != Activity.RESULT_CANCELED) {
                // The accept screen's result code is passed on unchanged.
                setResult(resultCode)
                finish()
            }
            // A completed point needs result data; a cancel or missing data leaves the list as it
            // is.
            REQUEST_COMPLETE_POINT -> if (resultCode != Activity.RESULT_CANCELED && data != null) {
                onCompletePointResult(data)
            }
            // These screens only trigger a reload, and only on RESULT_OK.
            REQUEST_JOB_QR, REQUEST_PAYMENT, REQUEST_ADD_POINT -> if (resultCode == Activity.RESULT_OK) {
                apiMissionDetail()
            }
        }
    }

    /**
     * Extras from ParcelImageListActivity: close (102) ends the screen, error (101) reloads the job,
     * refresh (201) reloads it after marking the point, and alert carries the server text.
     */
    private fun onCompletePointResult(data: Intent) {
        val alert = data.getStringExtra("alert")
        // The checks run in order, so close wins over error and error wins over marking the point.
        when {
            // With onOk the dialog is not cancelable, so the screen closes only through OK, with
            // RESULT_OK.
            data.getBooleanExtra("close", false) -> showMessage(alert.orEmpty()) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            data.getBooleanExtra("error", false) -> {
                showMessage(alert.orEmpty())
                apiMissionDetail()
            }
            else -> {
                // A missing childPosition marks row 0.
                threeAdapter.updateCompletePoint(data.getIntExtra("childPosition", 0))
                if (!alert.isNullOrEmpty()) showMessage(alert)
                // refresh adds a reload on top of the local mark, and an empty or missing alert
                // shows nothing.
                if (data.getBooleanExtra("refresh", false)) apiMissionDetail()
            }
        }
    }

    /**
     * lastLocation is read only after Dexter reports a granted location permission.
     */
    @SuppressLint("MissingPermission")
    private fun getLastLocation(onLocation: (Location?) -> Unit) {
        Dexter.withContext(this)
            .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // If any location permission is permanently denied, or none is granted,
                    // onLocation is never called, so the action that asked for it does not run.
                    if (report.isAnyPermissionPermanentlyDenied) {
                        showAppSettingDialog(getString(R.string.login_need_permission))
                    } else if (report.grantedPermissionResponses.isNotEmpty()) {
                        // lastLocation can succeed with null when the provider has no fix; that
                        // and a failure both reach onLocation as null.
                        fusedLocationClient.lastLocation
                            .addOnSuccessListener { onLocation(it) }
                            .addOnFailureListener { onLocation(null) }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?,
                ) {
                    token?.continuePermissionRequest()
                }
            }).onSameThread().check()
    }

    private fun showLoading() {
        binding.layoutLoading.visible()
    }

    private fun hideLoading() {
        binding.layoutLoading.gone()
    }

    /**
     * Without onOk the dialog can be cancelled; with onOk it cannot, so the follow-up such as
     * finish() runs only through OK.
     */
    private fun showMessage(message: String, onOk: (() -> Unit)? = null) {
        createConfirmDialog(
            title = null,
            desc = message,
            confirmText = getString(R.string.OK),
            onConfirmClick = {
                it.dismiss()
                onOk?.invoke()
            },
            cancelable = onOk == null
        ).show()
    }
}
