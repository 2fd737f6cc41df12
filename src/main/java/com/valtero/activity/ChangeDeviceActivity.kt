/*
 * Collects two photos, saved as card_id.jpg and selfie.jpg under a ChangeDevice folder in the
 * app's files directory, and then sends a change-device request through the view model. onCreate
 * copies the card id and phone extras into the view model, and initView points the view model's
 * two File fields at fixed paths and shows any photo already saved there. Tapping an image checks
 * permissions, and startTakePhoto asks a camera app to write straight into the matching file. The
 * matching result launcher then redraws the preview. Confirm observes the request's State stream
 * and shows the shared progress dialog, an error dialog or a success dialog. The success dialog
 * deletes both files and finishes with RESULT_OK.
 */
package com.valtero.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityChangeDeviceBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.ImageUtils
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.getPx
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.viewmodel.ChangeDeviceViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.io.File

class ChangeDeviceActivity : BaseActivity() {

    /**
     * The view model holds the two photo files, cardId and phone; the launcher callbacks read back
     * the File that startTakePhoto stored here.
     */
    private val viewModel by viewModel<ChangeDeviceViewModel>()
    /**
     * Lazy, so inflation waits until onCreate, when layoutInflater is usable.
     */
    private val binding by lazy { ActivityChangeDeviceBinding.inflate(layoutInflater) }
    /**
     * One shared progress dialog, created on the first showLoading and dismissed on each error,
     * success and destroy path.
     */
    private var loading:ProgressDialog?=null

    /**
     * Registered as a field initializer, which the Activity Result API needs, because registering
     * after the activity starts throws. The camera writes to the EXTRA_OUTPUT file, so only the
     * result code is read here, not the returned intent.
     */
    private val takePictureCardId = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            viewModel.fileCardId?.let { file ->
                val path = file.absolutePath
                ImageUtils.resizeImage(this, path)
                // The target size is the intrinsic size of the ImageView's current drawable, so
                // the view must still hold a drawable at this point.
                val bitmap = ImageUtils.decodeFile(
                    file,
                    binding.ivCardId.drawable.intrinsicWidth,
                    binding.ivCardId.drawable.intrinsicHeight
                )
                binding.ivCardId.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Same flow as the card launcher, but for viewModel.fileSelfie and ivSelfie.
     */
    private val takePictureSelfie = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            viewModel.fileSelfie?.let { file ->
                val path = file.absolutePath
                ImageUtils.resizeImage(this, path)
                val bitmap = ImageUtils.decodeFile(
                    file,
                    binding.ivSelfie.drawable.intrinsicWidth,
                    binding.ivSelfie.drawable.intrinsicHeight
                )
                binding.ivSelfie.setImageBitmap(bitmap)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val toolbar = binding.toolbar
        setDefaultToolbar(toolbar)
        // A missing extra leaves the matching view model field null.
        intent?.apply {
            viewModel.cardId = getStringExtra(CARD_ID)
            viewModel.phone = getStringExtra(PHONE)
        }
        // Runs after setContentView because it reads the binding's drawables and sets listeners.
        initView()
    }

    override fun onDestroy() {
        // Dismissing before super keeps a still-showing dialog from outliving its window.
        loading?.dismiss()
        super.onDestroy()
    }

    private fun initView() {

        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        // Left, top and right system-bar insets become root padding, while the bottom inset
        // becomes the confirm button's margin plus 8.getPx(). Returning CONSUMED stops the insets
        // from reaching child views, so they are not applied twice.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = insets.left,
                top = insets.top,
                right = insets.right
            )
            binding.btnConfirm.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.bottom + 8.getPx()
            }

            WindowInsetsCompat.CONSUMED
        }

        var bmImageCardId: Bitmap? = null
        // This is the same path startTakePhoto builds, so a photo from an earlier visit that was
        // never submitted is found and shown again.
        viewModel.fileCardId = File("${filesDir}${File.separator}ChangeDevice${File.separator}$FILE_CARD_ID")
        viewModel.fileCardId?.let { file->
            if (file.exists()){
                bmImageCardId = ImageUtils.decodeFile(
                    file,
                    binding.ivCardId.drawable.intrinsicWidth,
                    binding.ivCardId.drawable.intrinsicHeight
                )
            }
        }
        var bmImageSelfie: Bitmap? = null
        viewModel.fileSelfie = File("${filesDir}${File.separator}ChangeDevice${File.separator}$FILE_SELFIE")
        viewModel.fileSelfie?.let { file->
            if (file.exists()){
                bmImageSelfie = ImageUtils.decodeFile(
                    file,
                    binding.ivSelfie.drawable.intrinsicWidth,
                    binding.ivSelfie.drawable.intrinsicHeight
                )
            }
        }

        binding.apply {
            ivCardId.setOnClickListener {
                takePhoto(PictureType.CARD_ID)
            }
            bmImageCardId?.let {
                ivCardId.setImageBitmap(it)
            }
            ivSelfie.setOnClickListener {
                takePhoto(PictureType.SElFIE)
            }
            bmImageSelfie?.let {
                ivSelfie.setImageBitmap(it)
            }

            btnConfirm.setOnClickListener {
                // The check passes when each file is null or exists on disk. Because initView
                // always assigns both files, in practice both photos must have been taken;
                // otherwise a message dialog is shown.
                if ((viewModel.fileCardId==null || viewModel.fileCardId?.exists() == true) && (viewModel.fileSelfie == null || viewModel.fileSelfie?.exists() == true)){
                    apiChangeDevice()
                }else{
                    this@ChangeDeviceActivity.createConfirmDialog(
                        title = null,
                        desc = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e16\u0e48\u0e32\u0e22\u0e23\u0e39\u0e1b\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a",
                        confirmText = getString(R.string.OK),
                        onConfirmClick = {
                            it.dismiss()
                        }
                    ).show()
                }
            }

        }

    }

    private fun apiChangeDevice() {
        // Error shows its message, or an empty string when the message is null. Loading shows the
        // progress dialog. Success passes the response body on.
        viewModel.apiChangeDevice().observe(this){
            when(it){
                is State.Error -> {
                    showErrorDialog(it.message ?: "")
                }
                is State.Loading -> {
                    this@ChangeDeviceActivity.showLoading()
                }
                is State.Success ->{
                    onChangeDeviceSuccess(it.data)
                }
            }
        }
    }

    private fun onChangeDeviceSuccess(data: BaseResponseMessage<*>){
        data.run {
            // Only a body code of 200 counts as success; any other code shows desc in the error
            // dialog.
            if (code == 200){
                loading?.dismiss()
                // Not cancelable, so leaving the screen goes through OK. OK deletes both photos so
                // the next visit starts empty, then sets RESULT_OK for callers that used
                // buildIntent, and finishes.
                this@ChangeDeviceActivity.createConfirmDialog(
                    title = getString(R.string.success),
                    desc = desc,
                    confirmText = getString(R.string.OK),
                    cancelable = false,
                    onConfirmClick = {
                        viewModel.fileSelfie?.run {
                            delete()
                        }
                        viewModel.fileCardId?.run {
                            delete()
                        }
                        it.dismiss()
                        loading?.dismiss()
                        setResult(RESULT_OK)
                        this@ChangeDeviceActivity.finish()
                    }
                ).show()
            }else{
                showErrorDialog(desc)
            }
        }
    }

    /**
     * By default the dialog can be cancelled and OK only closes it. With isFinish true, it cannot
     * be cancelled and OK also finishes the activity.
     */
    private fun showErrorDialog(message: String,isFinish:Boolean = false) {
        loading?.dismiss()
        this.createConfirmDialog(
            title = null,
            desc = message,
            confirmText = getString(R.string.OK),
            cancelable = !isFinish,
            onConfirmClick = {
                it.dismiss()
                if (isFinish)finish()
            }).show()
    }

    /**
     * Chooses both the target file and the result launcher in startTakePhoto.
     */
    private enum class PictureType {
        CARD_ID, SElFIE
    }

    private fun takePhoto(type: PictureType) {
        val permission = mutableListOf(Manifest.permission.CAMERA)
        // WRITE_EXTERNAL_STORAGE is requested only on API 28 and lower; CAMERA is always
        // requested.
        if (Build.VERSION.SDK_INT <= 28) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        Dexter.withContext(this@ChangeDeviceActivity)
            .withPermissions(permission)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(result: MultiplePermissionsReport) {
                    // A permanently denied permission leads to the app-settings dialog and no
                    // capture. A denial that is not permanent does nothing, so the user can tap
                    // again.
                    if (result.isAnyPermissionPermanentlyDenied) {
                        val permissionDeniedMessage: String =
                            getString(R.string.need_camera_permission)
                        showAppSettingDialog(permissionDeniedMessage)
                        return
                    }
                    if (result.areAllPermissionsGranted()) {
                        startTakePhoto(type)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
                    // Continuing without showing a rationale lets the system permission prompt
                    // appear.
                    token.continuePermissionRequest()}
            })
            .onSameThread()
            .check()
    }

    private fun startTakePhoto(type: PictureType) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity returns null when no app handles image capture, and then the tap only
        // logs.
        if (takePictureIntent.resolveActivity(packageManager) != null) {

            // mkdirs does nothing if the folder exists; it must exist before the camera app writes
            // into it.
            val folderTemp = File("${filesDir}${File.separator}ChangeDevice")
            folderTemp.mkdirs()

            val uriFile: Uri
            if (PictureType.CARD_ID == type) {
                // Reassigns the same fixed path, so a retake overwrites the earlier photo.
                viewModel.fileCardId = File(folderTemp, FILE_CARD_ID)
                uriFile =
                    FileProvider.getUriForFile(this, "com.valtero.provider", viewModel.fileCardId!!)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile)
            } else {
                viewModel.fileSelfie = File(folderTemp, FILE_SELFIE)
                uriFile =
                    FileProvider.getUriForFile(this, "com.valtero.provider", viewModel.fileSelfie!!)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile)
            }

            // Let every camera app that can handle the intent write to the output file
            val resInfoList = packageManager.queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                grantUriPermission(
                    resolveInfo.activityInfo.packageName,
                    uriFile,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }

            // The launcher must match the file chosen above, so its callback decodes the file that
            // was actually written.
            if (PictureType.CARD_ID == type) {
                takePictureCardId.launch(takePictureIntent)
            } else {
                takePictureSelfie.launch(takePictureIntent)
            }
        } else {
            Timber.d("can't start take picture")
        }

    }

    private fun showLoading() {
        // Built once and reused, so repeated Loading states show the same dialog instead of
        // stacking new ones.
        if (loading == null){
            loading = ProgressDialog(this).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                isIndeterminate = true
                setInverseBackgroundForced(false)
            }
        }
        loading?.show()
    }

    /**
     * The extra keys and file names are shared by onCreate, initView, startTakePhoto and both
     * factory methods.
     */
    companion object {
        private const val CARD_ID = "CARD_ID"
        private const val PHONE = "PHONE"
        private const val FILE_CARD_ID = "card_id.jpg"
        private const val FILE_SELFIE = "selfie.jpg"
        /**
         * Starts the screen without waiting for a result; use buildIntent with a result launcher
         * to receive RESULT_OK.
         */
        fun startActivity(context: Context, cardId:String,phone:String) {
            val intent = Intent(context, ChangeDeviceActivity::class.java).apply {
                putExtra(CARD_ID, cardId)
                putExtra(PHONE, phone)
            }
            context.startActivity(intent)
        }

        fun buildIntent(context: Context, cardId: String,phone:String): Intent {
            return Intent(context, ChangeDeviceActivity::class.java).apply {
                putExtra(CARD_ID, cardId)
                putExtra(PHONE, phone)
            }
        }
    }
}
