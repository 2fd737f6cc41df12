/*
 * Handles Dexter's answer to the phone-call permission request made from the about screen. When
 * permission is granted it dials csPhone directly, plays a slide animation and runs onClose to
 * hide the dialog. When the denial is permanent it offers the app settings dialog. An ordinary
 * denial does nothing, so the user can confirm again and be asked again.
 */
package com.valtero.compose.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.valtero.R
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.utils.extensions.startAnimLeft

class CallCenterPermissionListener(
    private val csPhone: String,
    private val activity: AboutUsActivity,
    private val onClose: () -> Unit
) : PermissionListener {

    @SuppressLint("MissingPermission")
    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        val intent = Intent(
            Intent.ACTION_CALL,
            Uri.parse("tel:$csPhone")
        )
        // Permission is checked again right before dialing. If it is not granted, the method
        // returns without calling or closing the dialog.
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.CALL_PHONE
            ) != PackageManager.PERMISSION_GRANTED
        )
            return
        activity.startActivity(intent)
        activity.startAnimLeft()
        onClose()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {
        // A non-permanent denial is ignored, since the system prompt can still be shown on the
        // next attempt.
        if (response.isPermanentlyDenied)
            activity.showAppSettingDialog(activity.getString(R.string.need_phone_permission))
    }

    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest,
        token: PermissionToken
    ) {
        // Continues without showing a rationale first, so the system permission prompt appears at
        // once.
        token.continuePermissionRequest()
    }
}
