/*
 * Shows a driver's wallet: the deposit and pay-driver balances, an earnings summary, the bank
 * account and an auto-transfer switch. Each server call goes through SummaryViewModel, which
 * returns LiveData of State; the fragment observes it with the view lifecycle and switches between
 * loading spinners, rendering and the error reset. The ViewModel's deposit and payDriver fields
 * hold the last known balances. These are shared by the summary rendering, the edit-deposit dialog
 * and its counter callbacks. diffDeposit carries the counter value picked in the dialog to
 * updateDeposit. Auto-transfer changes are sent to the server, and the switch is flipped back if
 * the call fails.
 */
package com.valtero.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valtero.R
import com.valtero.activity.TransactionLogActivity
import com.valtero.base.BaseFragment
import com.valtero.databinding.DialogEditDepositBinding
import com.valtero.databinding.FragmentWalletInformationBinding
import com.valtero.dialog.EditAutoTransferDlg
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqAutoTransfer
import com.valtero.model.ResUpdateDeposit
import com.valtero.model.State
import com.valtero.model.TransactionSummary
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.utils.CommonUtils
import com.valtero.utils.CounterHandler
import com.valtero.utils.extensions.createConfirmDialogV3
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.formatCurrency
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.px
import com.valtero.utils.extensions.toast
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.SummaryViewModel
import com.valtero.widget.OnSingleClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A simple [Fragment] subclass.
 * Use the [WalletInformationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WalletInformationFragment : BaseFragment() {

    /**
     * Built on first access and kept for the fragment's lifetime, so every onCreateView call
     * returns this same root view.
     */
    private val binding: FragmentWalletInformationBinding by lazy {
        FragmentWalletInformationBinding.inflate(layoutInflater)
    }
    private val viewModel: SummaryViewModel by viewModel()
    private val userPreference: UserPreference by inject()
    private val commonPreference: CommonPreference by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    companion object {
        /**
         * Deposit that must stay in the wallet: this value for Motorcycle vehicles and the CAR
         * value for all others. The same limit is used by the auto-transfer dialog and as the
         * lower bound of the edit-deposit counter.
         */
        private const val MINIMUM_DEPOSIT_TRANSFER = 200
        private const val MINIMUM_DEPOSIT_TRANSFER_CAR = 500

        @JvmStatic
        fun newInstance(): WalletInformationFragment {
            return WalletInformationFragment()
        }

    }

    /**
     * Counter value last reported by the edit-deposit dialog, i.e. the amount moved from
     * pay-driver into deposit (negative moves it back). It is reset to 0 each time the dialog
     * opens, and 0 makes Save skip the request.
     */
    private var diffDeposit: Int = 0

    /**
     * Makes the bottom margin come from the first inset dispatch only; later dispatches leave the
     * layout params alone.
     */
    private var insetsApplied = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Returning CONSUMED stops the insets from being passed on to the button's children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.btnTransactionLog) { v, insets ->
            val navBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            if (!insetsApplied) {
                val user = userPreference.load()
                // The margin is only raised above the system bars when the stored user has no
                // driverPromotions (null or empty).
                if (user?.driverPromotions.isNullOrEmpty()) {
                    val params = v.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = navBar.bottom + 4.px
                    v.layoutParams = params
                }
                insetsApplied = true
            }
            WindowInsetsCompat.CONSUMED

        }
        val user = userPreference.forceLoad()
        val isMotorcycle = ("Motorcycle" == user.vehicle?.id)
        binding.run {
            // A positive autoTransferMin shows the minimum in the description; 0 or -1 leave it
            // blank.
            tvAutoTransferDesc.text = user.run { if (autoTransferMin > 0) "(ขั้นต่ำเงินฝากที่เหลือไว้ ${autoTransferMin.formatCurrency()} บาท)" else "" }
            // The switch is on for any autoTransferMin of 0 or more; -1 is the value
            // apiAutoTransfer sends to turn it off.
            swAutoTransfer.isChecked = user.run { autoTransferMin > -1 } == true
            swAutoTransfer.setOnCheckedChangeListener { buttonView, isChecked ->
                if(!buttonView.isPressed) return@setOnCheckedChangeListener
                // The isPressed guard above means only user taps get here, so the programmatic
                // reverts below do not reopen dialogs. Turning on asks for an amount with the
                // vehicle's minimum and unchecks the switch if that dialog is cancelled. Turning
                // off asks for confirmation and sends -1, and re-checks the switch on cancel.
                if(isChecked) EditAutoTransferDlg.build(activity as Context, if(isMotorcycle) MINIMUM_DEPOSIT_TRANSFER else MINIMUM_DEPOSIT_TRANSFER_CAR, { _, amount ->
                    apiAutoTransfer(amount, isChecked)
                }, { swAutoTransfer.isChecked = false }).show()
                else buttonView.context.createConfirmDialogV3(title = "ปิดโยกเงินอัตโนมัติ", confirmText = getString(R.string.OK), onConfirmClick = { d ->
                    d.dismiss()
                    apiAutoTransfer(-1, isChecked)
                }, cancelText = getString(R.string.cancel), onCancelClick = { swAutoTransfer.isChecked = true }).show()
            }
            btnTransactionLog.setOnClickListener { TransactionLogActivity.startActivity(it.context) }
            btnEditDeposit.setOnClickListener { openTransferDepositDialog() }
        }
        // Loads the balances that the edit-deposit dialog later reads from the ViewModel.
        apiSummary()
    }

    private fun apiAutoTransfer(minAmount: Int, currentCheck: Boolean) {
        // On a success with code 200 the new minimum is saved to preferences and shown. Any other
        // code, or an Error, sets the switch back to !currentCheck and toasts the message. Loading
        // is dismissed on both paths.
        viewModel.apiAutoTransfer(ReqAutoTransfer(userPreference.forceLoad().valteroId, minAmount)).observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success -> {
                    if (200 == state.data.code) {
                        userPreference.setAutoTransferMin(minAmount)
                        binding.tvAutoTransferDesc.text = if (minAmount > 0) "(ขั้นต่ำเงินฝากที่เหลือไว้ ${minAmount.formatCurrency()} บาท)" else ""
                    } else {
                        binding.swAutoTransfer.isChecked = !currentCheck
                        binding.tvDeposit.context.toast(state.data.desc)
                    }
                    dismissLoading()
                }
                is State.Error -> {
                    binding.swAutoTransfer.isChecked = !currentCheck
                    binding.tvDeposit.context.toast(state.message.orEmpty())
                    dismissLoading()
                }
                is State.Loading -> showLoading()
            }
        }
    }

    private fun apiSummary() {
        val user = userPreference.forceLoad()
        // updateUISummary may still route a success to error when the response code is 100.
        viewModel.apiGetSummary(user.valteroId).observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success -> updateUISummary(state.data)
                is State.Error -> error(state.message)
                is State.Loading -> loadingValteroSummary()
            }
        }
    }

    fun updateDeposit() {
        val user = userPreference.forceLoad()
        // diffDeposit is sent as a Double; updateUITransfer then replaces the local balances with
        // the server's.
        viewModel.updateDeposit(user.valteroId, diffDeposit.toDouble()).observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success -> updateUITransfer(state.data)
                is State.Error -> {
                    // Restores the balance views before error blanks them and locks editing.
                    loadValteroSummaryComplete()
                    error(state.message)
                }
                is State.Loading -> loadingValteroSummary()
            }
        }
    }

    private fun updateUITransfer(responseMessage: BaseResponseMessage<ResUpdateDeposit?>) {
        loadValteroSummaryComplete()
        val updateDeposit = responseMessage.item!!
        viewModel.apply {
            // Overwriting the ViewModel balances makes the next dialog's range start from the
            // server's values.
            deposit = updateDeposit.deposit
            payDriver = updateDeposit.payDriver
        }
        binding.tvPayDriver.text = updateDeposit.payDriver.formatCurrency()
        binding.tvDeposit.text = updateDeposit.deposit.formatCurrency()
    }

    private fun openTransferDepositDialog() {
        diffDeposit = 0
        val builder = MaterialAlertDialogBuilder(binding.root.context)
        // A separate inflater is used here; the inflated view belongs to the dialog, not to the
        // fragment's layout.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogBinding = DialogEditDepositBinding.bind(inflater.inflate(R.layout.dialog_edit_deposit, null, false))
        builder.setView(dialogBinding.root)
        builder.setCancelable(true)
        val dialog = builder.create()
        val deposit = viewModel.deposit
        val payDriver = viewModel.payDriver
        dialogBinding.run {
            tvPayDriver.text = payDriver.formatCurrency()
            tvDeposit.text = deposit.formatCurrency()
            val user = userPreference.load()
            val minDeposit: Int
            if ("Motorcycle" == user?.vehicle?.id) {
                minDeposit = MINIMUM_DEPOSIT_TRANSFER
                tvRemark.text = getString(R.string.deposit_warning, MINIMUM_DEPOSIT_TRANSFER.formatCurrency())
            } else {
                minDeposit = MINIMUM_DEPOSIT_TRANSFER_CAR
                tvRemark.text = getString(R.string.deposit_warning, MINIMUM_DEPOSIT_TRANSFER_CAR.formatCurrency())
            }

            // The lower bound leaves exactly minDeposit in the wallet and the upper bound uses up
            // all of pay-driver. Example: deposit 800, payDriver 300, car limit 500 gives min -300
            // and max 300, so the deposit can range from 500 to 1,100. toLong drops any fractional
            // part.
            var min = (-deposit).toLong() + minDeposit.toLong()
            var max = payDriver.toLong()
            // no valid range: lock the counter at zero
            if (min > max) {
                min = 0
                max = 0
            }
            // Both directions report the counter's current total, so one handler serves both.
            val onChange = object : CounterHandler.CounterListener {
                override fun onIncrement(view: View, number: Long) {
                    onEditDepositChange(number.toInt(), tvPayDriver, tvDeposit)
                }

                override fun onDecrement(view: View, number: Long) {
                    onEditDepositChange(number.toInt(), tvPayDriver, tvDeposit)
                }
            }
            // Steps of 100 within [min, max]; the listener reports each new value.
            CounterHandler.Builder()
                .incrementalView(btnIncDeposit)
                .decrementalView(btnDecDeposit)
                .minRange(min)
                .maxRange(max)
                .counterDelay(100)
                .counterStep(100)
                .listener(onChange)
                .build()
        }

        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        // The dialog closes first; when the counter was left at 0, no request is made.
        dialogBinding.btnSave.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                dialog.dismiss()
                if (diffDeposit == 0) return
                updateDeposit()
            }
        })
        dialog.show()
    }

    private fun updateUISummary(res: BaseResponseMessage<TransactionSummary?>) {
        // Code 100 goes to error with the response description and skips all rendering below.
        if (100 == res.code) {
            error(res.desc)
            return
        }
        loadValteroSummaryComplete()
        // Only code 200 fills in the totals; other non-100 codes still show the balances but put
        // dashes in the totals and show the warning.
        val hasData = 200 == res.code

        // Bank Account
        val user = userPreference.load()
        val bankAccount = user?.bankAccount
        val bankDesc = if (!bankAccount.isNullOrEmpty()) {
            "${getString(R.string.bank)} ${user?.bankName ?: ""} ${bankAccount}"
        } else {
            getString(R.string.no_bank_account)
        }
        // item is dereferenced for every code that reaches here, not only 200.
        val summary = res.item!!.valteroSummary
        viewModel.apply {
            deposit = summary.deposit
            payDriver = summary.payDriver
        }
        binding.tvDeposit.text = summary.deposit.formatCurrency()
        binding.tvPayDriver.text = summary.payDriver.formatCurrency()

        if (hasData) {
            // Earnings are the sum of both parts, e.g. sumDeposit 1,200 plus sumPayDriver 300
            // shows 1,500.
            binding.tvEarningMoney.text = (summary.sumDeposit + summary.sumPayDriver).formatCurrency(false)
            binding.tvTotalJob.text = summary.countJob.toString()
            binding.tvCash.text = summary.sumDeposit.formatCurrency(false)
            binding.tvPayFrom.text = summary.sumPayDriver.formatCurrency(false)
            binding.tvWarningCloseApi.gone()
        } else {
            binding.run {
                tvEarningMoney.text = "-"
                tvTotalJob.text = "-"
                tvCash.text = "-"
                tvPayFrom.text = "-"
                tvWarningCloseApi.visible()
            }
        }

        binding.tvBankAccount.text = bankDesc
        binding.btnEditInfo.setOnClickListener { v -> onOpenEditInfo(v) }

        binding.tvWarningCloseApi.run {
            if (hasData) {
                gone()
            } else {
                visible()
            }
        }
    }


    private fun onOpenEditInfo(view: View) {
        CommonUtils.openEditDriverInfo(view.context, userPreference, commonPreference)
    }


    /**
     * The preview always starts from the ViewModel baseline, not the last preview, because number
     * is the running total. Example: deposit 800, payDriver 300, number 200 shows 1,000 and 100.
     */
    private fun onEditDepositChange(number: Int, txtPayDriver: TextView, txtDeposit: TextView) {
        diffDeposit = number
        val deposits = viewModel.deposit
        val payDrivers = viewModel.payDriver
        val newPayDriver = payDrivers - number
        txtPayDriver.text = newPayDriver.formatCurrency()
        val newDeposit = deposits + number
        txtDeposit.text = newDeposit.formatCurrency()
    }

    /**
     * Hides the balances behind spinners and blocks editing while a request is in flight.
     */
    private fun loadingValteroSummary() {
        binding.run {
            pgDeposit.visible()
            pgPayDriver.visible()
            tvDeposit.gone()
            tvPayDriver.gone()
            btnEditDeposit.disable()
        }
    }

    /**
     * Shows the balances again and re-enables editing; error relies on running this first.
     */
    private fun loadValteroSummaryComplete() {
        binding.run {
            pgDeposit.gone()
            pgPayDriver.gone()
            tvDeposit.visible()
            tvPayDriver.visible()
            btnEditDeposit.enable()
        }
    }

    /**
     * loadValteroSummaryComplete enables btnEditDeposit, so the disable below must run after it to
     * keep editing locked after an error.
     */
    private fun error(message: String?) {
        loadValteroSummaryComplete()
        binding.run {
            tvDeposit.text = "-"
            tvPayDriver.text = "-"
            tvEarningMoney.text = "-"
            tvTotalJob.text = "-"
            // Cash and pay-from show "0" while the other fields show "-".
            tvCash.text = "0"
            tvPayFrom.text = "0"
            btnEditDeposit.disable()
        }
        viewModel.run {
            // Zeroed balances mean nothing stale remains in the ViewModel for the dialog to read.
            deposit = 0.0
            payDriver = 0.0
        }
        // A null message resets the view without a toast.
        if (message != null) {
            context?.toast(message)
        }
    }
}
