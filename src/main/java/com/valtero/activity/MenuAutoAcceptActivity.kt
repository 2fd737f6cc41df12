/*
 * Shows the user's auto-accept rounds and lets them reserve a round or cancel a reservation
 * through confirm dialogs. Each request goes through the view model and is observed as a State
 * that moves from Loading to Success or Error. List loads drive the swipe-refresh indicator, while
 * reserve and cancel drive a blocking progress dialog. After each load, the list's info text is
 * kept on the view model and the menu is invalidated, so the information item shows only when that
 * text is not blank. A successful reservation is saved to preferences, announced on the event bus,
 * and closes the screen; a successful cancel is saved the same way and then reloads the list.
 */
package com.valtero.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.valtero.R
import com.valtero.adapter.MenuAutoAcceptAdapter
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityMenuAutoAcceptBinding
import com.valtero.eventbus.AutoAcceptEvent
import com.valtero.eventbus.MissionPagerEvent
import com.valtero.model.ReqCancelAutoAccept
import com.valtero.model.ReqReserveAutoAccept
import com.valtero.model.ResAutoAcceptItem
import com.valtero.model.ResAutoAcceptList
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.viewmodel.MenuAutoAcceptViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.greenrobot.eventbus.EventBus

class MenuAutoAcceptActivity : BaseActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityMenuAutoAcceptBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<MenuAutoAcceptViewModel>()
    private val userPreference by inject<UserPreference>()
    /**
     * Created on the first showLoading call and reused after that, so repeated requests never
     * stack progress dialogs.
     */
    private var loading: ProgressDialog? = null
    /**
     * Assigned in initView before the first list load starts, so the success handler can always
     * reach it.
     */
    private lateinit var availableAdapter: MenuAutoAcceptAdapter

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, MenuAutoAcceptActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDefaultToolbar(binding.toolbar)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a progress dialog that may still be showing when the activity is torn down.
        dismissLoading()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_auto_accept, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // This runs again on every invalidateMenu call made after a list load, so the item follows
        // the latest info text.
        menu?.findItem(R.id.information)?.let {
            it.isVisible = !viewModel.info.isNullOrBlank()
        }
        return true
    }

    private fun initView() {
        // The callback receives the row's reserved flag: a reserved row offers a cancel by id, and
        // any other row offers to reserve the whole item, whose start and end times are saved
        // later.
        availableAdapter = MenuAutoAcceptAdapter(getString(R.string.avalialble)) { isReserved, item ->
            if (isReserved) {
                val text = "ต้องการยกเลิกการจอง"
                val ok = getString(R.string.cancel)
                val cancel = getString(R.string.exit)
                createConfirmDialog(title = null, desc = text, confirmText = ok, cancelText = cancel, onConfirmClick = {
                    apiCancelAutoAccept(item.id)
                    it.dismiss()
                }).show()
            } else {
                val text = "ต้องการจองรอบนี้"
                val ok = getString(R.string.reserve)
                val cancel = getString(R.string.exit)
                createConfirmDialog(title = null, desc = text, confirmText = ok, cancelText = cancel, onConfirmClick = {
                    apiReserveAutoAccept(item)
                    it.dismiss()
                }).show()
            }
        }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.information -> {
                    // A null info value is shown as an empty string. The dialog only offers an
                    // acknowledge button.
                    createConfirmDialog(title = "รายละเอียดและเงื่อนไข", titleColor = R.color.text_primary, descHtml = HtmlCompat.fromHtml(viewModel.info ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT), confirmText = "รับทราบข้อมูล", btnConfirmColor = R.color.pastel_green, onConfirmClick = { dialog ->
                        dialog.dismiss()
                    }).show()
                    // Returning true marks the click as handled. Any other item id returns false
                    // and falls through.
                    true
                }
                else -> false
            }
        }
        binding.apply {
            rcvAutoAccept.addItemDecoration(DividerItemDecoration(rcvAutoAccept.context, DividerItemDecoration.HORIZONTAL))
            rcvAutoAccept.adapter = availableAdapter
            // Pulling to refresh reruns the same list load that initView starts below.
            refresh.setOnRefreshListener { apiGetAutoAccept() }
        }
        apiGetAutoAccept()
    }

    fun apiReserveAutoAccept(item: ResAutoAcceptItem) {
        val user = userPreference.forceLoad()
        // Each call starts a new LiveData observation tied to this activity's lifecycle.
        viewModel.apiReserveAutoAccept(ReqReserveAutoAccept(user.valteroId, item.id)).observe(this, {
            when (it) {
                is State.Success -> {
                    // A transport-level success can still carry a non-200 code in the body. In
                    // that case the body's desc is shown, nothing is saved, and the progress
                    // dialog stays until the error dialog is confirmed.
                    if (it.data.code != 200) {
                        showErrorDialog(it.data.desc)
                        return@observe
                    }
                    // A null item in the response is saved as 0, together with the round's id and
                    // its time window.
                    userPreference.reservedAutoAccept(it.data.item ?: 0, item.id, item.startDatetime, item.endDatetime)
                    EventBus.getDefault().post(MissionPagerEvent.goTo(MissionPagerEvent.PAGE_NEW))
                    // The progress dialog stays visible behind this dialog. Confirming it closes
                    // both and finishes the activity.
                    createConfirmDialog(title = getString(R.string.alert), desc = "จองสำเร็จ", confirmText = getString(R.string.OK), onConfirmClick = { dialog ->
                        dismissLoading()
                        dialog.dismiss()
                        finish()
                    }).show()
                }
                is State.Error -> {
                    showErrorDialog()
                }
                is State.Loading -> {
                    showLoading()
                }
            }
        })
    }

    fun apiCancelAutoAccept(acId: Int) {
        val user = userPreference.forceLoad()
        // The cancel request is always sent with force set to false.
        viewModel.apiCancelAutoAccept(ReqCancelAutoAccept(user.valteroId, acId, force = false)).observe(this, {
            when (it) {
                is State.Success -> {
                    if (it.data.code != 200) {
                        showErrorDialog(it.data.desc)
                        return@observe
                    }
                    userPreference.cancelAutoAcceptSchedule(acId)
                    EventBus.getDefault().post(AutoAcceptEvent())
                    // Confirming reloads the list, so the freed round shows up again as available.
                    createConfirmDialog(title = getString(R.string.alert), desc = "ยกเลิกสำเร็จ", confirmText = getString(R.string.OK), onConfirmClick = { dialog ->
                        dismissLoading()
                        apiGetAutoAccept()
                        dialog.dismiss()
                    }).show()
                }
                is State.Error -> {
                    showErrorDialog()
                }
                is State.Loading -> {
                    showLoading()
                }
            }
        })
    }

    fun apiGetAutoAccept() {
        val user = userPreference.forceLoad()
        viewModel.apiGetAutoAcceptList(user.valteroId).observe(this, {
            when (it) {
                is State.Success -> {
                    getAutoAcceptSuccess(it.data)
                }
                is State.Error -> {
                    showErrorDialog()
                }
                is State.Loading -> {
                    // List loads use the swipe indicator rather than the progress dialog.
                    showRefresh()
                }
            }
        })
    }

    private fun getAutoAcceptSuccess(data: ResAutoAcceptList) {
        // If the reserved list is non-empty, only it is shown, with the reserved header. If both
        // lists are empty, the empty view is shown and the adapter's reserved flag is cleared so a
        // later load starts fresh.
        val isReserved = data.reserved.isNotEmpty()
        if (!isReserved && data.available.isEmpty()) {
            availableAdapter.setReserved(false)
            binding.rcvAutoAccept.gone()
            binding.tvNoData.visible()
        } else {
            // A reserved round is shown instead of the available ones
            availableAdapter.setData(if (isReserved) data.reserved else data.available, getString(if (isReserved) R.string.reserverd else R.string.avalialble), isReserved)
            binding.rcvAutoAccept.visible()
            binding.tvNoData.gone()
        }
        viewModel.info = data.info
        // Makes onPrepareOptionsMenu run again so it sees the new info value.
        invalidateMenu()
        dismissRefresh()
    }

    private fun showErrorDialog(message: String? = null) {
        // A null message falls back to the generic server-error text. Confirming clears both
        // indicators, since the error may come from a list load or from a reserve or cancel
        // request.
        createConfirmDialog(title = null, desc = message ?: getString(R.string.error_server), confirmText = getString(R.string.OK), onConfirmClick = {
            dismissRefresh()
            dismissLoading()
            it.dismiss()
        }).show()
    }

    private fun dismissRefresh() {
        binding.refresh.isRefreshing = false
    }

    private fun showRefresh() {
        binding.refresh.isRefreshing = true
    }

    private fun showLoading() {
        if (loading == null) {
            loading = ProgressDialog(this).apply {
                // Not cancelable by back or an outside tap, so it closes only through
                // dismissLoading.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                isIndeterminate = true
                setInverseBackgroundForced(false)
                setMessage(resources.getString(R.string.Loading))
            }
        }
        loading?.show()
    }

    fun dismissLoading() {
        // Does nothing if the progress dialog was never created.
        loading?.dismiss()
    }
}
