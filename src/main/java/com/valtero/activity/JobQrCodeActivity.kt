/*
 * Lists the QR codes carried by the task in the launching Intent, lets the user tick them by
 * scanning or by confirming each one, and submits their statuses to the server. onCreate copies
 * the task and job id into the view model, then initView builds the adapter and wires the buttons.
 * Scanning runs through the Play services code scanner, which first installs its module if needed
 * and then replays the scan click. When the adapter reports every item checked, or the user
 * confirms without scanning, apiParcelQrCode sends a request. The response code then decides
 * whether the screen finishes with RESULT_OK.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.common.moduleinstall.InstallStatusListener
import com.google.android.gms.common.moduleinstall.ModuleInstall
import com.google.android.gms.common.moduleinstall.ModuleInstallClient
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.valtero.R
import com.valtero.adapter.JobQrCodeAdapter
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityJobQrCodeBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.QrCodeStatus
import com.valtero.model.ReqParcelScanQr
import com.valtero.model.State
import com.valtero.model.Task
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.confirmQrCode
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.showDialogError
import com.valtero.viewmodel.JobQrCodeViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class JobQrCodeActivity: BaseActivity() {

    companion object {
        private const val ARG_JOB_ID = "ARG_JOB_ID"
        private const val ARG_TASK = "ARG_TASK"
        /**
         * Launches the Intent from buildIntent, and onCreate reads the job id and task back under
         * the same two keys.
         */
        fun startActivity(context: Context, jobId: String, task: Task) {
            context.startActivity(buildIntent(context, jobId, task))
        }
        fun buildIntent(context: Context, jobId: String, task: Task): Intent {
            val intent = Intent(context, JobQrCodeActivity::class.java)
            intent.putExtra(ARG_JOB_ID, jobId)
            intent.putExtra(ARG_TASK, task)
            return intent
        }
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityJobQrCodeBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<JobQrCodeViewModel>()
    private val userPreference by inject<UserPreference>()

    /**
     * Assigned in initView. The scan and submit paths both use it, so they only work after
     * initView has run.
     */
    private lateinit var adapter: JobQrCodeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDefaultToolbar(binding.toolbar)

        viewModel.run {
            // From API 33 the typed overload is used, and older releases fall back to the untyped
            // call. Either one returns null when no task was put in the Intent.
            task = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(ARG_TASK, Task::class.java)
            } else {
                intent.getParcelableExtra(ARG_TASK)
            }
            jobId = intent.getStringExtra(ARG_JOB_ID)
        }
        initView()
    }

    private fun initView() {
        if (viewModel.task == null) {
            finish()
        }
        //Set Deco Edge
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // Root takes the top and side insets, the content takes the bottom one
        val contentPaddingBottom = binding.layoutContent.paddingBottom
        // The original bottom padding is read once, before the listener, so each inset pass adds
        // insets.bottom to the same base instead of stacking. For example, 16px of padding and a
        // 48px navigation bar give 64px, and a second pass still gives 64px, not 112px.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, view.paddingBottom)
            binding.layoutContent.updatePadding(bottom = contentPaddingBottom + insets.bottom)
            // Returning CONSUMED stops the insets from reaching child views, so only these two
            // paddings react to the system bars.
            WindowInsetsCompat.CONSUMED
        }

        // The adapter gets its own mutable copy of the task's list, which is empty if the task or
        // list is null. Confirming an item in the dialog marks that position checked, and
        // onAllCheck submits once the adapter finds every item checked.
        adapter = JobQrCodeAdapter(viewModel.task?.qrCodeList.orEmpty().toMutableList(),
            onConfirmDialog = { qrCode, pos ->
                confirmQrCode(qrCode) { adapter.setCheckAt(pos) }.show()
            },
            onAllCheck = { apiParcelQrCode() })

        binding.run {
            btnScanQr.setOnClickListener { onClickScanQr() }
            btnConfirmNotScan.setOnClickListener { apiParcelQrCode() }

            // The count comes from the task's list and falls back to 0 when there is none.
            tvTitle.text = getString(R.string.all_items, viewModel.task?.qrCodeList?.size ?: 0)

            rcvList.run {
                setHasFixedSize(false)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                adapter = this@JobQrCodeActivity.adapter
            }

        }
    }

    private fun onClickScanQr() {
        // Only QR and Aztec codes are recognised, and the scanner may zoom automatically.
        val options = GmsBarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC)
            .enableAutoZoom()
            .build()

        val moduleInstall = ModuleInstall.getClient(this@JobQrCodeActivity)
        val scanner = GmsBarcodeScanning.getClient(this@JobQrCodeActivity, options)

        // The scanner lives in an optional Play services module, so its availability is checked
        // before every scan.
        val moduleInstallStatus = moduleInstall.areModulesAvailable(scanner)
        moduleInstallStatus.run {
            addOnSuccessListener {
                if (it.areModulesAvailable()) {
                    scanner.startScan()
                    //Scan Listener
                    .addOnSuccessListener { bc ->
                        if(!adapter.checkQr(bc.rawValue)) {
                            showDialogError("Qr code \u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07 (${bc.rawValue})").show()
                        }
                        if (adapter.isAllCheck()) {
                            apiParcelQrCode()
                        }
                    }
                    .addOnFailureListener { e ->
                        showDialogError(e.message.orEmpty()).show()
                    }

                } else {
                    // When the module is missing, it is installed and the scan is retried once the
                    // install completes.
                    moduleInstall(moduleInstall, scanner)
                }
            }
            // If the availability check itself fails, the exception text is shown after an "(e)"
            // prefix and is also logged.
            addOnFailureListener {
                showDialogError( "(e)$it").show()
                Timber.e(it)
            }
        }
    }

    private fun moduleInstall(moduleInstallClient: ModuleInstallClient, scanner: GmsBarcodeScanner) {
        // The loading dialog stays up until the listener sees a terminal install state.
        showLoadingDialog()
        val listener = object: InstallStatusListener {
            override fun onInstallStatusUpdated(update: ModuleInstallStatusUpdate) {
                when (update.installState) {
                    ModuleInstallStatusUpdate.InstallState.STATE_COMPLETED,
                    ModuleInstallStatusUpdate.InstallState.STATE_FAILED,
                    ModuleInstallStatusUpdate.InstallState.STATE_CANCELED -> {
                        moduleInstallClient.unregisterListener(this)
                        dismissLoadingDialog()
                        // Every terminal install state unregisters this listener and drops the
                        // loading dialog. Only a completed install replays the scan click, so
                        // module availability is checked again from the start.
                        if (update.installState == ModuleInstallStatusUpdate.InstallState.STATE_COMPLETED) {
                            binding.btnScanQr.performClick()
                        }
                    }
                }

            }
        }
        // The listener is registered through the request, so it receives the install updates for
        // this scanner's module.
        val moduleInstallRequest = ModuleInstallRequest.newBuilder()
            .addApi(scanner)
            .setListener(listener)
            .build()

        // The install runs asynchronously, so this method returns at once and the listener decides
        // what happens next.
        moduleInstallClient.installModules(moduleInstallRequest)
    }

    private fun apiParcelQrCode() {
        // Statuses are read from the adapter, so they reflect every scan and confirmation made so
        // far. Missing ids and address fields are sent as empty strings, and the user id comes
        // from the stored user preference.
        val items = adapter.getItems().map { QrCodeStatus(it.qrCode, it.status) }
        val jobId = viewModel.jobId.orEmpty()
        val jobDetailId = viewModel.task?.jobDetailId.orEmpty()
        val addressName = viewModel.task?.addressName.orEmpty()
        val addressDetail = viewModel.task?.addressDetail.orEmpty()
        val valteroId = userPreference.load()?.valteroId.orEmpty()

        val req = ReqParcelScanQr(valteroId, jobId, jobDetailId, addressName, addressDetail, items)

        // The observer is bound to this activity's lifecycle. Loading shows the loading dialog,
        // Error shows its message in a dialog, and Success is routed by response code.
        viewModel.apiParcelScanQr(req).observe(this) {
            when(it) {
                is State.Loading -> showLoadingDialog()
                is State.Error -> showErrorDialog(it.message.orEmpty())
                is State.Success -> onParcelScanQrSuccess(it.data)
            }
        }
    }

    private fun onParcelScanQrSuccess(data: BaseResponseMessage<*>) {
        // Code 101 shows desc, and only sets RESULT_OK and finishes once that dialog is confirmed.
        // Code 200 does so straight away, and any other code shows desc and keeps the screen open.
        when(data.code) {
            101 -> showErrorDialog(data.desc) {
                setResult(RESULT_OK)
                finish()
            }
            200 -> {
                setResult(RESULT_OK)
                finish()
            }
            else -> showErrorDialog(data.desc)
        }
    }

    /**
     * The loading dialog is dismissed first so the message is not hidden behind it. A dialog with
     * a follow-up action cannot be cancelled, so that action runs only through the OK button.
     */
    private fun showErrorDialog(message: String, onClick: (() -> Unit)? = null) {
        dismissLoadingDialog()
        createConfirmDialog(
            null,
            desc = message,
            confirmText = this@JobQrCodeActivity.getString(R.string.OK),
            onConfirmClick = { dialog ->
                dialog.dismiss()
                onClick?.invoke()
            },
            cancelable = onClick==null).show()
    }

}
