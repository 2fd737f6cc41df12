/*
 * Shows a bottom sheet with gallery, camera and cancel buttons. Gallery and camera run their
 * callback and then dismiss the sheet; cancel only dismisses it.
 */
package com.valtero.dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.valtero.R

class SelectPhotoDialog(
    private val context: Context,
    private val onSelectPhoto: () -> Unit,
    private val onTakePhoto: () -> Unit
) {

    fun show() {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.dialog_select_photo)

        // findViewById returns null if the layout lacks the id, and the ?. calls below then leave
        // that button without a click handler.
        val btnGallery = dialog.findViewById<MaterialButton>(R.id.btn_gallery)
        val btnTakePhoto = dialog.findViewById<MaterialButton>(R.id.btn_take_photo)
        val btnCancel = dialog.findViewById<MaterialButton>(R.id.btn_cancel)

        btnGallery?.setOnClickListener {
            // The callback runs before the sheet is dismissed.
            onSelectPhoto()
            dialog.dismiss()
        }

        btnTakePhoto?.setOnClickListener {
            onTakePhoto()
            dialog.dismiss()
        }

        btnCancel?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
