/*
 * Shows one mission's details, read from the local Room database and not editable. startActivity
 * passes the mission id as an intent extra. onCreate copies that id into the view model, sets up
 * edge-to-edge insets and then calls initView. initView loads the mission in a coroutine, stores
 * it on the view model and only then builds the adapters and wires the buttons. This order means
 * onMap and the call buttons only ever run once the mission has loaded.
 */
package com.valtero.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.valtero.R
import com.valtero.adapter.MissionDetailOneAdapter
import com.valtero.adapter.MissionDetailThreeAdapter
import com.valtero.adapter.MissionDetailTwoAdapter
import com.valtero.base.BaseActivity
import com.valtero.database.ValteroDatabase
import com.valtero.database.entity.toDomain
import com.valtero.databinding.ActivityMissionDetailBinding
import com.valtero.preferences.UserPreference
import com.valtero.services.PhoneCallFloating
import com.valtero.utils.MissionTabs
import com.valtero.utils.Utils
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.formattedJobId
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.OfflineMissionDetailViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class OfflineMissionDetailActivity : BaseActivity() {

    companion object {
        private const val MISSION_ID = "MISSION_ID"

        /**
         * The id travels under the private MISSION_ID key, so onCreate can read it back under the
         * same key.
         */
        fun startActivity(context: Context, missionId: String) {
            Intent(context, OfflineMissionDetailActivity::class.java).apply {
                putExtra(MISSION_ID, missionId)
                context.startActivity(this)
            }
        }
    }

    private val binding by lazy { ActivityMissionDetailBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<OfflineMissionDetailViewModel>()
    private val userPreference by inject<UserPreference>()

    private lateinit var oneAdapter: MissionDetailOneAdapter
    private lateinit var twoAdapter: MissionDetailTwoAdapter
    private lateinit var threeAdapter: MissionDetailThreeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing extra becomes an empty id rather than null, and the database lookup below runs
        // with that value.
        viewModel.missionId = intent.getStringExtra(MISSION_ID).orEmpty()

        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // The root takes the left, right and top insets, while only layoutContent takes the bottom
        // one. Returning CONSUMED stops child views from applying the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                right = systemBars.right,
                top = systemBars.top,
            )
            binding.layoutContent.updatePadding(bottom = systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }

        initView()
    }

    private fun initView() {
        setDefaultToolbar(toolbar = binding.toolbar)
        binding.tvTitle.text = viewModel.missionId.formattedJobId()
        showLoadingDialog()
        // The user is read once here and captured by the coroutine for the delivery type and for
        // valteroId.
        val user = userPreference.forceLoad()

        lifecycleScope.launch {
            val db = ValteroDatabase.getDatabase(application)
            val mission = db.missionDetailDao().getMissionById(viewModel.missionId)?.toDomain()
            // When no stored mission matches, a dialog that cannot be cancelled closes the screen
            // on OK. The early return skips all setup below, so the lateinit adapters are never
            // touched and no button gets a listener.
            if (mission == null) {
                createConfirmDialog(
                    title = null,
                    desc = getString(R.string.data_empty),
                    confirmText = getString(R.string.OK),
                    onConfirmClick = {
                        finish()
                        it.dismiss()
                    },
                    cancelable = false
                )
                    .show()
                return@launch
            }
            // The mission is kept on the view model so that onMap can read it after the button is
            // clicked.
            viewModel.mission = mission
            oneAdapter = MissionDetailOneAdapter(
                activity = this@OfflineMissionDetailActivity,
                deliveryType = user.attribute.isDeliveryType
            )
            // offlineMode is true and the generic call callback does nothing, so only the
            // customer-call path can dial.
            twoAdapter = MissionDetailTwoAdapter(
                onCallCustomer = this@OfflineMissionDetailActivity::onCall,
                onClickCall = {},
                offlineMode = true
            )
            // Only three callbacks act here: address, payment card and customer call. Every other
            // action is an empty lambda, so this screen cannot change the mission.
            threeAdapter = MissionDetailThreeAdapter(
                onClickAddress = { lat, long -> Utils.openGoogleMap(this@OfflineMissionDetailActivity, lat, long) },
                onClickCompletePoint = { _, _ -> },
                onClickPaymentCard = {
                    createConfirmDialog(
                        title = null,
                        desc = getString(R.string.cash_fee_detail),
                        confirmText = getString(R.string.OK),
                        onConfirmClick = {
                            it.dismiss()
                        })
                        .show()
                },
                onClickArriveOrCall = { _, _ -> },
                onClickAddPhoto = { _, _ -> },
                onAllPointCompleted = {},
                onCallCustomer = this@OfflineMissionDetailActivity::onCall,
                onCallConfirmed = {},
                onJobQr = {},
                onPayEcod = {},
                offlineMode = true
            )
            binding.rcvMissionDetail.apply {
                val divider =
                    DividerItemDecoration(this@OfflineMissionDetailActivity, DividerItemDecoration.VERTICAL)
                addItemDecoration(divider)
                // ConcatAdapter shows the three adapters' rows as a single list, in the order one,
                // two, three.
                adapter = ConcatAdapter(oneAdapter, twoAdapter, threeAdapter)
            }
            binding.btnMap.setOnClickListener { onMap() }
            binding.btnMapAccept.setOnClickListener { onMap() }
            binding.btnCallAdmin.setOnClickListener { Utils.callAdmin(this@OfflineMissionDetailActivity) }

            // The screen is always set to the accept-tab layout, whatever the mission's status.
            // The problem and start-mission buttons stay hidden.
            binding.groupNew.gone()
            binding.groupAccept.visible()
            binding.groupActive.gone()
            binding.groupFullDayActive.gone()
            binding.btnProblemAccept.gone()
            binding.btnStartMission.gone()

            // Data is pushed only after the adapters are attached. The second and third adapters
            // are always given MissionTabs.ACCEPT to match the layout above.
            oneAdapter.setData(mission)
            twoAdapter.setData(mission, MissionTabs.ACCEPT, user.valteroId)
            threeAdapter.setData(mission, MissionTabs.ACCEPT)
        }

        dismissLoadingDialog()
    }

    /**
     * A null status falls back to 0 before the tab lookup, and the tab is passed to MapActivity by
     * its name as a string.
     */
    private fun onMap() {
        val tabs = MissionTabs.getByStatus(viewModel.mission?.status ?: 0)
        MapActivity.startActivity(this, tabs.name, viewModel.mission)
    }

    /**
     * Asks for CALL_PHONE through Dexter before dialling. If granted, the call goes through
     * PhoneCallFloating.callOutSafe. If permanently denied, an app-settings dialog explains why
     * the permission is needed. A plain denial does nothing.
     */
    private fun onCall(phone: String) {
        Dexter.withContext(binding.root.context)
            .withPermission(Manifest.permission.CALL_PHONE)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    PhoneCallFloating.callOutSafe(this@OfflineMissionDetailActivity, phone)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    if (response.isPermanentlyDenied) {
                        showAppSettingDialog(getString(R.string.need_phone_permission))
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?,
                ) {
                    // No rationale is shown here; the request simply continues so the system
                    // prompt appears again.
                    token?.continuePermissionRequest()
                }
            }).onSameThread().check()
    }
}
