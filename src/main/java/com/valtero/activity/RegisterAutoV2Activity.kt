/*
 * Screen that shows auto-accept data in a tabbed pager with a toolbar information item. The
 * toolbar and tabs are built first, then an observer on the view model's fetch state is
 * registered, and only then is the fetch started with the stored valteroId. On success the info
 * text is saved in the view model and the menu is rebuilt, so the information item appears only
 * when that text has content. An error state opens a dialog that cannot be cancelled.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.enableEdgeToEdge
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityRegisterAutoV2Binding
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.viewmodel.RegisterAutoAcceptViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterAutoV2Activity : BaseActivity() {

    private val binding: ActivityRegisterAutoV2Binding by lazy {
        ActivityRegisterAutoV2Binding.inflate(layoutInflater)
    }
    private val viewModel: RegisterAutoAcceptViewModel by viewModel()
    private val userPreference: UserPreference by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        this.setDefaultToolbar(binding.toolbar)
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_auto_accept, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // viewModel.info starts unset, so the item stays hidden until a success sets it and
        // invalidateMenu runs this again.
        menu?.findItem(R.id.information)?.isVisible = !viewModel.info.isNullOrBlank()
        return true
    }

    private fun initView() {
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
        // Top and side padding follow the system bars while the bottom keeps its existing padding.
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val sysBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                sysBars.left,
                sysBars.top,
                sysBars.right,
                v.paddingBottom
            )
            insets
        }
        val v2Adapter = TabAdapterV2(supportFragmentManager, this)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.information -> {
                    // orEmpty guards fromHtml, though the item is only visible when info is
                    // non-blank.
                    createConfirmDialog(
                        title = "รายละเอียดและเงื่อนไข",
                        titleColor = R.color.text_primary,
                        descHtml = HtmlCompat.fromHtml(
                            viewModel.info.orEmpty(),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        ),
                        confirmText = "รับทราบข้อมูล",
                        btnConfirmColor = R.color.pastel_green,
                        onConfirmClick = { dialog ->
                            dialog.dismiss()
                        }
                    ).show()
                    true
                }

                else -> false
            }
        }
        binding.viewPager.adapter = v2Adapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // The id is read once here and reused for the fetch at the end of this method.
        val valteroId = this.userPreference.forceLoad().valteroId
        this.viewModel.apiGetAutoData.observe(this) {
            when (it) {
                is State.Error -> {
                    showErrorDialog(it.message)
                }

                is State.Loading -> {}
                is State.Success -> {
                    viewModel.info = it.data.info
                    invalidateMenu()
                    // For example, on the first success with an empty reserved list while tab 0 is
                    // showing, the pager moves to tab 1. Because firstTime is then cleared, later
                    // successes never move it again, even if a later list is empty.
                    if (this.viewModel.firstTime && it.data.reserved.isEmpty() && binding.viewPager.currentItem == 0) {
                        binding.viewPager.setCurrentItem(1, true)
                    }
                    viewModel.firstTime = false
                }
            }
        }
        this.viewModel.fetchApiGetAutoAcceptList(valteroId)
    }

    /**
     * A null desc falls back to the R.string.error_server text.
     */
    private fun showErrorDialog(desc: String? = null) {
        this.createConfirmDialog(
            title = null,
            desc = desc ?: getString(R.string.error_server),
            confirmText = getString(R.string.OK),
            onConfirmClick = { it.dismiss() },
            cancelable = false
        ).show()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // No extras are passed; the screen reads what it needs from UserPreference itself.
            context.startActivity(Intent(context, RegisterAutoV2Activity::class.java))
        }
    }

}
