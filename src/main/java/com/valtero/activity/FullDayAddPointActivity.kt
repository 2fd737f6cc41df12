/*
 * Lets the user pick a point on a map and review its address and name, then passes them on to an
 * edit screen. A caller starts it with mission id, valtero id and point number extras. onCreate
 * copies the ids into the view model and keeps the point number. initView puts
 * ChooseLocationOnMapFragment in the map container and observes the view model's address and
 * addressName to fill the info panel and enable the Next button. Next opens
 * EditAddPointInfoActivity, and an OK result from it is passed back to the caller and this screen
 * closes.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityFullDayAddPointBinding
import com.valtero.fragment.ChooseLocationOnMapFragment
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.viewmodel.FullDayAddPointViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FullDayAddPointActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityFullDayAddPointBinding.inflate(layoutInflater) }
    private val viewModel: FullDayAddPointViewModel by viewModel()
    /**
     * Zero-based point number from the caller; the pin shows it plus one.
     */
    private var mPointNo = 0

    /**
     * Only RESULT_OK is passed back; any other result leaves this screen open so the user can pick
     * another point.
     */
    private val reqEditAddPointInfo =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        viewModel.apply {
            // Missing id extras become empty strings rather than null.
            jobId = intent.getStringExtra(MISSION_ID) ?: ""
            valteroId = intent.getStringExtra(VALTERO_ID) ?: ""
        }
        mPointNo = intent.getIntExtra(POINT_NO, 0)

        setDefaultToolbar(
            toolbar = binding.toolbar,
            title = getString(R.string.add_point),
        )
        initView()
    }

    private fun initView() {
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // Pad the root for the system bars and lift the bottom info panel above the navigation bar
        val infoPaddingBottom = binding.containerInfo.paddingBottom
        // The base padding is read once, outside the listener, so each inset dispatch adds the
        // inset to the original value instead of stacking, e.g. 16 + 48 stays 64 on every pass.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root keeps its own bottom padding; the bottom inset goes to the info panel
            // instead, so the map can draw behind the navigation bar.
            view.setPadding(insets.left, insets.top, insets.right, view.paddingBottom)
            binding.containerInfo.updatePadding(bottom = infoPaddingBottom + insets.bottom)
            // Returning CONSUMED stops these insets from being sent to child views.
            WindowInsetsCompat.CONSUMED
        }

        initChooseLocation()

        viewModel.apply {
            address.observe(this@FullDayAddPointActivity) {
                binding.tvAddress.text = it
                // The button is re-evaluated on every address update, so it follows the latest
                // lookup.
                setButton(binding.btnNext, it)
            }

            addressName.observe(this@FullDayAddPointActivity) {
                binding.tvLocationName.text = it
            }
        }

        binding.apply {
            btnNext.setOnClickListener {
                onClickNext()
            }

            ivIcPoint.apply {
                // A point number of 2 shows "3" on the pin.
                tvPin.text = (mPointNo + 1).toString()
                imgPin.setImageResource(R.drawable.ic_end_point)
            }
        }
    }

    private fun initChooseLocation() {
        // replace swaps out any fragment already in the container instead of adding a second one.
        supportFragmentManager.beginTransaction().replace(binding.containerMap.id, ChooseLocationOnMapFragment()).commit()
    }

    private fun onClickNext() {
        reqEditAddPointInfo.launch(
            EditAddPointInfoActivity.buildIntent(
                activity = this,
                jobId = viewModel.jobId,
                valteroId = viewModel.valteroId,
                locationName = binding.tvLocationName.text.toString(),
                address = binding.tvAddress.text.toString(),
                location = viewModel.location ?: LatLng(0.0, 0.0),
            )
        )
    }

    companion object {
        private const val MISSION_ID = "MISSION_ID"
        private const val VALTERO_ID = "VALTERO_ID"
        private const val POINT_NO = "POINT_NO"

        @JvmStatic
        fun startActivityForResult(
            activity: Activity,
            requestCode: Int,
            missionId: String,
            valteroId: String,
            pointNo: Int,
        ) {
            val intent = Intent(activity, FullDayAddPointActivity::class.java)
            intent.putExtra(MISSION_ID, missionId)
            intent.putExtra(VALTERO_ID, valteroId)
            intent.putExtra(POINT_NO, pointNo)
            // Uses the older request-code API, so the caller receives the result through
            // onActivityResult with this requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun setButton(btn: MaterialButton, locationName: String? = null) {
        // Receives the address text from the observer; the button is disabled and grey for null,
        // empty or this fixed placeholder text, otherwise enabled and green.
        if (locationName.isNullOrEmpty() || locationName == "\u0e01\u0e33\u0e25\u0e31\u0e07\u0e04\u0e49\u0e19\u0e2b\u0e32...") {
            btn.disable()
            btn.backgroundTintList = ContextCompat.getColorStateList(this@FullDayAddPointActivity, R.color.gray)
        } else {
            btn.enable()
            btn.backgroundTintList = ContextCompat.getColorStateList(this@FullDayAddPointActivity, R.color.green)
        }
    }
}
