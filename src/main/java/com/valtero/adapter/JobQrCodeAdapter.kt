/*
 * Shows QR tracking entries as a checklist of checkboxes. Unchecking a row is always allowed.
 * Checking a row whose cached status is not 1 is undone, and onConfirmDialog gets the QR code and
 * position instead. The row then becomes checked only through setCheckAt or a matching checkQr
 * scan. Each change that leaves every entry at status 1 through a tap or setCheckAt calls
 * onAllCheck. checkQr does not make that check.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ItemJobQrCodeBinding
import com.valtero.model.QrCodeTracking

class JobQrCodeAdapter(
    private var items: List<QrCodeTracking>,
    private val onConfirmDialog: (String, Int) -> Unit,
    private val onAllCheck: () -> Unit
) : RecyclerView.Adapter<JobQrCodeAdapter.ViewHolder>() {
    // cacheStatus for maintained checked-status
    private var cacheStatus: MutableList<Int> = items.map { it.status }.toMutableList()

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemJobQrCodeBinding.bind(v)

        fun bind(item: QrCodeTracking, position: Int) {
            binding.checkbox.apply {
                text = item.qrCode + " : " + item.description
                isChecked = item.status == 1
                // A new listener replaces the old one on each bind, so position always refers to
                // the row's current place.
                setOnCheckedChangeListener { compoundButton, checked ->
                    // เพราะติ๊กเอง
                    if (compoundButton.isPressed) {
                        // Example: cacheStatus[2] is 0 and the user ticks row 2, so the dialog
                        // path runs. Unticking row 2 goes through here and sets status 0.
                        if (cacheStatus[position] == 1 || !checked) {
                            item.status = if (checked) 1 else 0
                            if (isAllCheck()) {
                                onAllCheck()
                            }
                        } else {
                            onConfirmDialog(item.qrCode, position)
                            // Visually reverts the tap. The isPressed check stops this
                            // programmatic change, and the isChecked set while binding, from
                            // re-entering the logic.
                            compoundButton.isChecked = false
                            return@setOnCheckedChangeListener
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_job_qr_code, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    /**
     * Marks the first entry whose code equals qrCode and refreshes that row. It returns false for
     * null or for no match.
     */
    fun checkQr(qrCode: String?): Boolean {
        qrCode?.let {
            items.forEachIndexed { i, qrCodeTracking ->
                if (qrCodeTracking.qrCode == qrCode) {
                    qrCodeTracking.status = 1
                    // cacheStatus for maintained checked-status
                    cacheStatus[i] = 1
                    notifyItemChanged(i)
                    return true
                }
            }
        }
        return false
    }

    fun getItems(): List<QrCodeTracking> {
        // Returns a new list of the same entry objects, so status changes made later still show
        // through it.
        return items.toList()
    }

    fun isAllCheck(): Boolean {
        return items.all { it.status == 1 }
    }

    /**
     * Call after the dialog is confirmed. position must be a valid index into items.
     */
    fun setCheckAt(position: Int) {
        items[position].status = 1
        notifyItemChanged(position)
        if (isAllCheck()) {
            onAllCheck()
        }
    }
}
