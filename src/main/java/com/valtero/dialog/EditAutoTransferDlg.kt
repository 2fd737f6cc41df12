/*
 * Shows a dialog for picking an auto-transfer amount, starting at min and changed with plus and
 * minus buttons in steps of 100 up to 50000. The local amt holds the current value: the counter
 * listener writes it and the OK button reads it. OK passes the dialog and the chosen amount to
 * onOk, then dismisses. Both the Cancel button and a back or outside cancel call onCancel.
 */
package com.valtero.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valtero.R
import com.valtero.databinding.DialogEditAutoTransferBinding
import com.valtero.utils.CounterHandler
import com.valtero.utils.ValteroLog
import com.valtero.utils.extensions.formatCurrency

class EditAutoTransferDlg(
    private val context: Context,
    private val min: Int,
    private val onOk: ((Dialog, Int) -> Unit)?,
    private val onCancel: () -> Unit
) {
    /**
     * Assigned only inside show(), so reading it before show() has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogEditAutoTransferBinding

    fun show() {
        try {
            val alert: androidx.appcompat.app.AlertDialog.Builder = MaterialAlertDialogBuilder(
                context,
                R.style.AppThemeDialog
            )
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = DialogEditAutoTransferBinding.bind(
                inflater.inflate(
                    R.layout.dialog_edit_auto_transfer,
                    null, false
                )
            )
            alert.setView(binding.getRoot())
            alert.setCancelable(true)
            // Runs only on a real cancel (back press or outside touch); the explicit dismiss()
            // calls below do not fire it, so onCancel runs once on each path.
            alert.setOnCancelListener({
                onCancel.invoke()
            })

            val dialog = alert.create()
            // Captured by both the OK click and the counter listener, so OK always sends the last
            // value the counter reported, or min if no button was pressed.
            var amt = min
            binding.btnOk.setOnClickListener({
                // onOk runs before dismiss(), so the callback gets a dialog that is still showing;
                // when onOk is null, OK only closes it.
                onOk?.invoke(dialog, amt)
                dialog.dismiss()
            })
            binding.btnCancel.setOnClickListener({
                onCancel.invoke()
                dialog.dismiss()
            })
            binding.tvAutoTransferMin.setText(min.formatCurrency())
            binding.tvRemark.setText(
                context.getString(
                    R.string.deposit_warning,
                    min.formatCurrency()
                )
            )

            // The lower bound is min, so the amount can never go below the starting value.
            CounterHandler.Builder()
                .incrementalView(binding.btnIncrease)
                .decrementalView(binding.btnDecrease)
                .startNumber(min)
                .minRange(min.toLong())
                .maxRange(50000)
                .counterDelay(100)
                .counterStep(100)
                .listener(object : CounterHandler.CounterListener {
                    override fun onIncrement(counterView: View, number: Long) {
                        // The upper bound of 50000 keeps this Long-to-Int conversion within range.
                        amt = number.toInt()
                        binding.tvAutoTransferMin.setText(
                            number.formatCurrency()
                        )
                    }

                    override fun onDecrement(counterView: View, number: Long) {
                        amt = number.toInt()
                        binding.tvAutoTransferMin.setText(
                            number.formatCurrency()
                        )
                    }
                })
                .build()
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            // If the window cannot be attached, for example because the host is finishing, the
            // exception is logged and no dialog appears.
            ValteroLog.e(TAG, e.message, e)
        }
    }

    companion object {
        private const val TAG = "javaClass"

        /**
         * Only constructs the dialog; the caller must still call show().
         */
        fun build(
            context: Context,
            min: Int,
            onOk: ((Dialog, Int) -> Unit)?,
            onCancel: () -> Unit
        ): EditAutoTransferDlg = EditAutoTransferDlg(context, min, onOk, onCancel)
    }
}
