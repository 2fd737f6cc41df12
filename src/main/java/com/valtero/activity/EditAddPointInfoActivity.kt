/*
 * Collects a point's location name, contact details and note, then submits them through a shared
 * view model. Callers launch it with startActivity or buildIntent, and onCreate copies those
 * intent extras into the view model before wiring the views. The view model's address and
 * addressName live data then fill the text fields. The location name is checked on focus loss and
 * again on save, and only a non-empty name sends the add-point request. The request's states show
 * a loading overlay, open an error dialog, or finish with RESULT_OK when the response code is 200.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.gms.maps.model.LatLng
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityEditAddPointInfoBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.FullDayAddPointViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditAddPointInfoActivity : BaseActivity() {
    private val binding by lazy { ActivityEditAddPointInfoBinding.inflate(layoutInflater) }
    private val sharedViewModel by viewModel<FullDayAddPointViewModel>()
    /**
     * Written by the focus listener, the addressName observer and the save click, but only the
     * save click's own recheck decides whether the request is sent.
     */
    private var validLocationName = false

    companion object {
        private const val JOB_ID = "JOB_ID"
        private const val VALTERO_ID = "VALTERO_ID"
        private const val LOCATION_NAME = "LOCATION_NAME"
        private const val ADDRESS = "ADDRESS"
        private const val LOCATION = "LOCATION"

        @JvmStatic
        fun startActivity(activity: Activity, jobId: String, valteroId: String, locationName: String, address: String, location: LatLng) =
            activity.startActivity(buildIntent(activity, jobId, valteroId, locationName, address, location))

        @JvmStatic
        fun buildIntent(activity: Activity, jobId: String, valteroId: String, locationName: String, address: String, location: LatLng) =
            Intent(activity, EditAddPointInfoActivity::class.java).apply {
                putExtra(JOB_ID, jobId)
                putExtra(VALTERO_ID, valteroId)
                putExtra(LOCATION_NAME, locationName)
                putExtra(ADDRESS, address)
                // LatLng is Parcelable, so it travels as a parcelable extra and is read back with
                // getParcelableExtra in onCreate.
                putExtra(LOCATION, location)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing string extra becomes an empty string, while a missing location stays null.
        sharedViewModel.apply {
            jobId = intent.getStringExtra(JOB_ID) ?: ""
            valteroId = intent.getStringExtra(VALTERO_ID) ?: ""
            setAddressName(intent.getStringExtra(LOCATION_NAME) ?: "")
            setAddress(intent.getStringExtra(ADDRESS) ?: "")
            location = intent.getParcelableExtra(LOCATION)
        }
        setDefaultToolbar(binding.toolbar, getString(R.string.edit_info_title))
        initView()
    }

    private fun initView() {
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
        }
        // Captured once before the listener, so each insets pass adds the bar height to the
        // layout's own padding rather than to padding raised by an earlier pass.
        val initialContentPaddingBottom = binding.layoutContent.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root keeps its current bottom padding because the bottom inset is applied to
            // layoutContent instead.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, v.paddingBottom)

            // Keep the content above the bottom system bar
            binding.layoutContent.apply {
                updatePadding(
                    bottom = systemBars.bottom + initialContentPaddingBottom,
                )
            }

            // Returning CONSUMED stops these insets from being dispatched further to child views.
            WindowInsetsCompat.CONSUMED
        }

        sharedViewModel.address.observe(this) { address ->
            binding.etAddress.setText(address)
        }
        sharedViewModel.addressName.observe(this) { name ->
            binding.etLocationName.setText(name)
            // Any name the view model emits, including the one set in onCreate, marks the name
            // valid and clears the error even when it is empty, until a focus loss or save
            // rechecks it.
            validLocationName = true
            binding.tlLocationName.isErrorEnabled = false
        }

        setFocusListener()
        binding.btnSave.setOnClickListener {
            onClickSaveBtn()
        }
    }

    private fun setFocusListener() {
        binding.etLocationName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Only null or empty text is rejected, so a name of just spaces counts as filled.
                validLocationName =
                    !binding.etLocationName.text.isNullOrEmpty()
                if (!validLocationName) {
                    binding.tlLocationName.error = getString(R.string.please_specify)
                } else {
                    binding.tlLocationName.isErrorEnabled = false
                }
            }
        }
    }

    private fun onClickSaveBtn() {
        currentFocus?.let {
            hideKeyboard(it)
        }
        // Rechecked here because the focus listener runs only when the field loses focus, which
        // may not have happened before the tap.
        validLocationName = !binding.etLocationName.text.isNullOrEmpty()
        if (validLocationName) {
            sharedViewModel.apply {
                setAddressName(binding.etLocationName.text.toString())
                contactName = binding.etContactName.text.toString()
                contactPhone = binding.etContactPhone.text.toString()
                remark = binding.etNote.text.toString()
            }
            apiAddPoint()
        } else {
            binding.tlLocationName.error = getString(R.string.please_specify)
        }
    }

    private fun apiAddPoint() {
        // Each state from the returned live data drives the UI: Loading shows the overlay, Success
        // is checked for its code and Error opens a dialog.
        sharedViewModel.apiAddPoint().observe(this) { state ->
            when (state) {
                is State.Loading -> showLoading()
                is State.Success -> onAddPointSuccess(state.data)
                is State.Error -> updateUIError(state.message)
            }
        }
    }

    private fun onAddPointSuccess(res: BaseResponseMessage<*>) {
        // A Success whose code is not 200 is handled like an Error, with desc as the dialog text.
        if (res.code == 200) {
            // RESULT_OK tells the caller the point was added.
            setResult(Activity.RESULT_OK)
            finish()
        } else updateUIError(res.desc)
    }

    private fun updateUIError(message: String?) {
        // Re-enables the save button before the dialog appears, so the user can tap save again
        // after dismissing it.
        hideLoading()
        createConfirmDialog(
            null,
            desc = message,
            confirmText = getString(R.string.OK),
            onConfirmClick = {
                it.dismiss()
            }
        ).show()
    }

    /**
     * Only error paths call hideLoading; on success the activity finishes with the overlay still
     * shown.
     */
    private fun showLoading() = binding.run {
        layoutLoading.visible()
        btnSave.disable()
    }

    private fun hideLoading() = binding.run {
        layoutLoading.gone()
        btnSave.enable()
    }

    private fun hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A flags value of 0 passes no hide flags.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
