/*
 * Shows a list of transaction log rows, each with its balances after the change, one adjustment
 * amount and a detail section that opens and closes on tap. The adapter reads straight from the
 * mutable list it is given, and setList empties and refills that list in place before redrawing
 * every row. Each row's expanded flag is stored on the log object itself, so a recycled view
 * restores the open or closed state when it is bound again.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ItemTransactionLogV2Binding
import com.valtero.model.ResTransactionLogs
import com.valtero.utils.extensions.formatDefault
import com.valtero.utils.extensions.formattedJobId
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible

class TransactionLogsAdapter(
    private val transactionLogs: MutableList<ResTransactionLogs>
) : RecyclerView.Adapter<TransactionLogsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transaction_log_v2, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(transactionLogs[position])
    }

    override fun getItemCount() = transactionLogs.size

    /**
     * Replaces the contents, not the list reference, so the list passed to the constructor changes
     * too; notifyDataSetChanged redraws all rows because no per-item difference is worked out.
     */
    fun setList(logs: List<ResTransactionLogs>) {
        transactionLogs.clear()
        transactionLogs.addAll(logs)
        notifyDataSetChanged()
    }


    inner class ViewHolder(val v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemTransactionLogV2Binding.bind(v)

        fun bind(log: ResTransactionLogs) {
            // A null mission id and an empty one both hide the label.
            if (log.missionsId.isNullOrEmpty()) {
                binding.tvMissionId.gone()
            } else {
                binding.tvMissionId.visible()
                binding.tvMissionId.text = log.missionsId.formattedJobId()
            }
            binding.tvTransName.text = log.transName
            binding.tvDateTime.text = log.createdDateTime.formatDefault()
            binding.tvId.text = v.context.getString(R.string.id_x, log.id)

            binding.tvDeposit.apply {
                text = v.context.getString(R.string.x_baht, log.afterDeposit)
                // The text shows the balance after the change, while its colour follows the sign
                // of the adjustment; for example, a deposit adjustment of -50.0 turns the deposit
                // text pink.
                setTextColor(ContextCompat.getColor(context, getTextColor(log.adjustDeposit)))
            }
            binding.tvPayDriver.apply {
                text = v.context.getString(R.string.x_baht, log.afterPayDriver)
                setTextColor(ContextCompat.getColor(context, getTextColor(log.adjustPayDriver)))
            }

            // Only a positive value gets a "+" added by hand. Negative and zero values get no
            // extra prefix.
            val adjustPrice = getAdjustPrice(log)
            binding.tvAdjustPrice.apply {
                text = if (adjustPrice > 0.0) {
                    "+" + v.context.getString(R.string.x_baht, adjustPrice)
                } else {
                    v.context.getString(R.string.x_baht, adjustPrice)
                }
                setTextColor(ContextCompat.getColor(context, getTextColor(adjustPrice)))
            }

            // The rotation is set directly here, with no animation, so a recycled view does not
            // spin when it is rebound; -90 is the closed pose and -270 the open one.
            if (log.expanded) {
                binding.layoutDetail.visible()
                binding.ivArrow.rotation = -270f
            } else {
                binding.layoutDetail.gone()
                binding.ivArrow.rotation = -90f
            }

            v.setOnClickListener {
                //when not expanded rotate to up, expanded rotate to down
                if (binding.layoutDetail.visibility == View.VISIBLE) {
                    // The visibility the view has now decides which way to toggle, and the flag is
                    // written back to the log so the state survives scrolling.
                    log.expanded = false
                    binding.layoutDetail.gone()
                    binding.ivArrow.animate().rotation(-90f)
                        .start()
                } else {
                    log.expanded = true
                    binding.layoutDetail.visible()
                    binding.ivArrow.animate().rotation(-270f) //-90f+-180f
                        .start()
                }
            }
        }

        @ColorRes
        private fun getTextColor(money: Double): Int {
            // Returns a colour resource id, not a colour value, which the callers resolve with
            // ContextCompat.getColor: zero maps to text_unselected, a positive amount to green and
            // a negative one to pink.
            return if (money == 0.0) {
                R.color.text_unselected
            } else if (money > 0.0) {
                R.color.green
            } else {
                R.color.pink
            }
        }

        private fun getAdjustPrice(log: ResTransactionLogs): Double {
            // Picks the one adjustment to show: a nonzero deposit change wins, otherwise the
            // pay-driver change is used, and that is already 0.0 when both are zero. For example,
            // deposit 100.0 with pay-driver 20.0 gives 100.0, and deposit 0.0 with pay-driver
            // -30.0 gives -30.0.
            return if (log.adjustDeposit == 0.0) {
                if (log.adjustPayDriver == 0.0) {
                    0.0
                } else {
                    log.adjustPayDriver
                }
            } else {
                log.adjustDeposit
            }
        }

    }
}
