/*
 * Shows the main settings screen, which offers a link to SettingActivity and a dark-mode picker.
 * The current dark-mode choice is read from AppPreference once, in initView, and shown as a label.
 * Picking a mode in the dialog writes it to AppPreference, starts WelcomeActivity and finishes
 * this screen.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityMainSettingBinding
import com.valtero.preferences.AppPreference
import com.valtero.utils.AppThemeEnum
import com.valtero.utils.extensions.setDefaultToolbar
import org.koin.android.ext.android.inject

class MainSettingActivity : BaseActivity() {

  private val binding by lazy { ActivityMainSettingBinding.inflate(layoutInflater) }
  private val appPreference by inject<AppPreference>()

  companion object {
    @JvmStatic
    fun startActivity(context: Context) {
      Intent(context, MainSettingActivity::class.java).run {
        context.startActivity(this)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    setDefaultToolbar(binding.toolbar)
    initView()
  }

  private fun initView() {
    // for edge to edge ui
    enableEdgeToEdge()
    // get controller for status bar
    val windowInsetsController =
      WindowCompat.getInsetsController(window, window.decorView)
    // false: light status bar icons
    windowInsetsController.isAppearanceLightStatusBars = false

    // pad the content for the system bars, keeping the bottom padding
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
      windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).also {
        v.updatePadding(left = it.left, top = it.top, right = it.right)
      }
      WindowInsetsCompat.CONSUMED
    }

    // Only the DARK and LIGHT values get their own labels; any other stored value, including
    // SYSTEM_USED, shows "same as device".
    val darkModeValue = when (appPreference.darkMode) {
      AppThemeEnum.DARK.value -> getString(R.string.btn_switch_on)
      AppThemeEnum.LIGHT.value -> getString(R.string.btn_switch_off)
      else -> getString(R.string.same_as_device)
    }
    with(binding) {
      layoutVisibilityJobSetting.setOnClickListener {
        SettingActivity.startActivity(this@MainSettingActivity)
        // This plays a slide transition, pushing the new screen in from the right.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
      }
      layoutAppTheme.setOnClickListener { showDarkThemeDialog() }
      tvDarkModeValue.text = darkModeValue
    }
  }

  private fun showDarkThemeDialog() {
    val builder = MaterialAlertDialogBuilder(this@MainSettingActivity)
    builder.setTitle(getString(R.string.dark_mode))
    // Item order defines the index passed to the click handler: 0 is on, 1 is off and 2 is same as
    // device.
    builder.setItems(
      arrayOf(
        getString(R.string.btn_switch_on),
        getString(R.string.btn_switch_off),
        getString(R.string.same_as_device)
      )
    ) { dialog, which ->
      if (which == 2)
        // Index 2 is translated to SYSTEM_USED, while indices 0 and 1 are stored as-is, so those
        // numbers must equal the DARK and LIGHT values that initView compares against.
        appPreference.apply { this.darkMode = AppThemeEnum.SYSTEM_USED.value }
      else
        appPreference.apply { this.darkMode = which }
      // WelcomeActivity is started and this screen is finished after any choice, even if the
      // chosen mode is unchanged.
      startActivity(
        Intent(
          this@MainSettingActivity,
          WelcomeActivity::class.java
        )
      )
      finish()
    }
    val dialog = builder.create()
    dialog.show()
  }
}
