/*
 * Shows the signed-in user's transaction logs, filtered by a date dropdown. initView sets up
 * edge-to-edge insets, builds the dropdown labels from today's Bangkok date and makes the first
 * request. Each dropdown pick stores its index in the view model and requests again.
 * getTransactionLogs turns that index into a period string and observes the result, moving the
 * screen between loading, error, list and empty states. The dropdown is disabled while a request
 * runs and enabled again when it succeeds or fails.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.valtero.R
import com.valtero.adapter.TransactionLogsAdapter
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityTransactionLogV2Binding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResTransactionLogs
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.CommonUtils
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.px
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.toThaiMonthYearShortFormat
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.TransactionLogViewModel
import java.time.LocalDate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransactionLogActivity : BaseActivity() {

  companion object {
    @JvmStatic fun startActivity(context: Context) =
      context.startActivity(Intent(context, TransactionLogActivity::class.java))
  }

  private val binding by lazy { ActivityTransactionLogV2Binding.inflate(layoutInflater) }
  private val viewModel by viewModel<TransactionLogViewModel>()
  private val userPreference by inject<UserPreference>()

  private lateinit var logsAdapter: TransactionLogsAdapter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    setDefaultToolbar(binding.toolbar, getString(R.string.transaction_log))
    initView()
  }

  private fun initView() {
    enableEdgeToEdge()
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
    // Top and side insets pad the root, while the bottom inset pads only the list so rows can
    // scroll behind the navigation bar.
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
      val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
      v.updatePadding(left = insets.left, top = insets.top, right = insets.right)
      binding.rcvTransactionLog.updatePadding(bottom = 8.px + insets.bottom)
      // Returning CONSUMED stops child views from applying these insets a second time.
      WindowInsetsCompat.CONSUMED
    }
    val month = LocalDate.now(CommonUtils.ZONE_BKK)
    // Saved once so that later requests count back from the same date as the dropdown labels.
    viewModel.month = month
    val date = listOf(
      getString(R.string.today),
      getString(R.string.current_month),
      month.minusMonths(1).toThaiMonthYearShortFormat(),
      month.minusMonths(2).toThaiMonthYearShortFormat(),
      month.minusMonths(3).toThaiMonthYearShortFormat()
    )
    val arrayAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, date)
    binding.atvDate.apply {
      // Shows the label for index 0 at start; nothing here sets indexFilterByDate.
      setText(date[0])
      setAdapter(arrayAdapter)
      setOnItemClickListener { _, _, i, _ ->
        viewModel.indexFilterByDate = i
        getTransactionLogs()
      }
    }
    logsAdapter = TransactionLogsAdapter(mutableListOf())
    binding.rcvTransactionLog.adapter = logsAdapter
    getTransactionLogs()
  }

  private fun getTransactionLogs() {
    val valteroId = userPreference.forceLoad().valteroId
    // 0 = today, 1 = current month, higher indexes step back one month each
    val month = when (viewModel.indexFilterByDate) {
      0 -> "today"
      // The stored date is sent as yyyy-MM-dd. Picking index 3 subtracts two months, which matches
      // the label built from month.minusMonths(2) at position 3 of the list.
      1 -> viewModel.month.toString()
      else -> viewModel.month.minusMonths(viewModel.indexFilterByDate.toLong() - 1L).toString()
    }
    viewModel.getTransactionLogs(valteroId, month).observe(this) {
      when (it) {
        is State.Loading -> loadingUI()
        is State.Error -> errorUI(it.message)
        is State.Success -> updateUITransactionLogs(it.data)
      }
    }
  }

  private fun loadingUI() {
    binding.loading.visible()
    binding.atvDate.disable()
  }

  private fun updateUITransactionLogs(data: BaseResponseMessage<List<ResTransactionLogs>>) {
    val item = data.item
    // The adapter gets the new list before the empty check, so an empty result also clears the old
    // rows.
    logsAdapter.setList(item)
    binding.loading.gone()
    binding.atvDate.enable()
    // With no results, a placeholder message replaces the list.
    if (item.size == 0) {
      binding.tvNoTransactionLog.visible()
      binding.rcvTransactionLog.gone()
      return
    }
    binding.tvNoTransactionLog.gone()
    binding.rcvTransactionLog.visible()
  }

  private fun errorUI(message: String?) {
    binding.loading.gone()
    binding.atvDate.enable()
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
  }
}
