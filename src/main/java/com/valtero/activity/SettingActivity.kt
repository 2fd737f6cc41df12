/*
 * Shows the stored user's settings from the server as a toggle list and sends each toggle change
 * back through the same view model. onCreate sets up the views and adapter before requesting the
 * settings, because the result observer writes into that adapter. While the first load runs, a
 * blocking progress dialog is shown. A failed load or a non-200 code opens a dialog that closes
 * the screen. Each toggle starts its own update request: the row shows a spinner, then settles on
 * the server-confirmed value or flips back on rejection or error.
 */
package com.valtero.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivitySettingBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqUpdateSettingV2
import com.valtero.model.ResSetting
import com.valtero.model.State
import com.valtero.model.UserSetting
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.adapter.UserSettingAdapter
import com.valtero.viewmodel.SettingViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingActivity : BaseActivity() {

    private val binding by lazy { ActivitySettingBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<SettingViewModel>()
    private val userPreference by inject<UserPreference>()
    /**
     * Created once by showLoading and reused; onDestroy dismisses it so no dialog outlives the
     * activity window.
     */
    private var loading: ProgressDialog? = null

    /**
     * Assigned in initView, which onCreate runs before apiGetUserSetting, so the load observer
     * never touches it uninitialised.
     */
    private lateinit var settingAdapter: UserSettingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDefaultToolbar(binding.toolbar)
        initView()
        apiGetUserSetting()
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }

    private fun initView() {
        enableEdgeToEdge()
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = false

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the left, top and right system bar insets and keeps the layout's
            // own bottom padding; returning CONSUMED stops child views from also applying these
            // insets.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, v.paddingBottom)
            WindowInsetsCompat.CONSUMED
        }

        // The adapter reports the tapped row's setting, the value the user switched to, and the
        // row position.
        settingAdapter = UserSettingAdapter { setting, isEnable, position ->
            apiUpdateUserSetting(setting, isEnable, position)
        }

        binding.rcvUserSetting.adapter = settingAdapter
    }

    private fun apiUpdateUserSetting(setting: UserSetting, isEnable: Boolean, position: Int) {
        val userDetail = userPreference.forceLoad()
        val req = ReqUpdateSettingV2(userDetail.valteroId, setting.id, isEnable)
        val data = viewModel.updateUserSettingV2(req)
        // Every toggle creates a new LiveData and observer tied to this activity's lifecycle, so
        // several updates can be in flight, each tracked by its own position.
        data.observe(this) { state ->
            when (state) {
                is State.Loading -> {
                    settingAdapter.setLoading(position, isEnable, true)
                }

                is State.Success -> {
                    var valueEnable = isEnable
                    // Revert the switch when the server rejects the change
                    if (state.data.code != 200) {
                        valueEnable = !valueEnable
                        Toast.makeText(this, state.data.desc, Toast.LENGTH_SHORT).show()
                    }

                    // For example, switching a setting on sends true; if the server answers code
                    // 400, valueEnable becomes false and the row returns to off after the desc
                    // toast.
                    settingAdapter.setLoading(position, valueEnable, false)
                }

                is State.Error -> {
                    Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
                    // A transport failure always reverts the row to its value before the tap.
                    settingAdapter.setLoading(position, !isEnable, false)
                }
            }
        }
    }

    private fun apiGetUserSetting() {
        val userDetail = userPreference.forceLoad()
        val data = viewModel.getUserSetting(userDetail.valteroId)
        data.observe(this) { state ->
            when (state) {
                is State.Loading -> {
                    showLoading()
                }

                is State.Success -> {
                    setData(state.data)
                }

                is State.Error -> {
                    setErrorUi(state.message)
                }
            }
        }
    }

    private fun setData(data: BaseResponseMessage<ResSetting>) {
        dismissLoading()
        // Only code 200 fills the list; any other code, even inside a Success state, is handled as
        // a load error.
        if (200 == data.code) {
            settingAdapter.setData(data = data.item.settings)
        } else {
            setErrorUi(errorMessage = data.desc)
        }
    }

    private fun showLoading() {
        // The dialog is built on the first call only; later Loading states just show it again.
        if (loading == null) {
            loading = ProgressDialog(this).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                isIndeterminate = true
                setInverseBackgroundForced(false)
                setMessage(getString(R.string.loading))
            }
        }

        if (loading != null && !loading!!.isShowing) {
            // Any exception from show is swallowed, so a failed dialog display never stops the
            // load.
            try {
                loading!!.show()
            } catch (_: Exception) {
            }
        }
    }

    private fun dismissLoading() {
        if (loading != null && loading!!.isShowing) {
            loading!!.dismiss()
        }
    }

    private fun setErrorUi(errorMessage: String?) {
        // The dialog's only button dismisses it and finishes the activity, so a failed load leaves
        // the screen instead of showing an empty list.
        dismissLoading()
        val dialog = createConfirmDialog(
            null,
            desc = errorMessage,
            confirmText = getString(R.string.OK),
            onConfirmClick = { it.dismiss(); finish() }
        )
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // No extras are passed; the screen always loads settings for the user held in
            // UserPreference.
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }
}
