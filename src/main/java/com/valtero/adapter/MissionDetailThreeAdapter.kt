/*
 * Shows each task (point) of one mission as a row with arrive, complete, call, QR and eCOD
 * buttons, deciding each button's look and enabled state from the task's timestamps, QR and eCOD
 * status, the current tab and the merchant confirmation value. Nothing is shown until setData
 * supplies the mission and tab; it copies the confirmation value and computes a single guide,
 * which is one row position plus the button on that row to highlight green as the next step. Row
 * clicks go out through the constructor callbacks, while call clicks and the update methods write
 * timestamps and confirmation changes into the held mission, recompute the guide and redraw every
 * row.
 */
package com.valtero.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.valtero.R
import com.valtero.databinding.MissionLocationItemBinding
import com.valtero.model.MissionDetail
import com.valtero.model.Task
import com.valtero.services.PhoneCallFloating
import com.valtero.utils.DialogBuilder
import com.valtero.utils.EcodStatus
import com.valtero.utils.MissionTabs
import com.valtero.utils.PaymentType
import com.valtero.utils.extensions.ContextExtension
import com.valtero.utils.extensions.formatCurrency
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import com.valtero.utils.extensions.createConfirmDialog
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * onClickArriveOrCall receives the row position for an arrive click and -1 when a call is started,
 * so the receiver can tell the two apart. With offlineMode set, calculateGuide never runs its
 * logic, so guidePosition keeps its starting -1 and no button gets the green highlight.
 */
class MissionDetailThreeAdapter(
    private val onClickAddress: (Double, Double) -> Unit,
    private val onClickCompletePoint: (MissionDetail, Int) -> Unit,
    private val onClickPaymentCard: (MissionDetail) -> Unit,
    private val onClickArriveOrCall: (Task, Int) -> Unit,
    private val onClickAddPhoto: (MissionDetail, Int) -> Unit,
    private val onAllPointCompleted: () -> Unit,
    private val onCallCustomer: (String) -> Unit,
    private val onCallConfirmed: (MissionDetail) -> Unit,
    private val onJobQr: (Task)->Unit,
    private val onPayEcod: (Task) -> Unit,
    private val offlineMode: Boolean = false,
) : RecyclerView.Adapter<MissionDetailThreeAdapter.ViewHolder>() {

    companion object {
        /**
         * Value of task.cashFee that marks a point where a cash fee is collected.
         */
        private const val YES = "Y"
        /**
         * Day without zero padding, two-digit month and year, then 24-hour time; used for the
         * arrive, complete, QR and eCOD timestamps.
         */
        private val FORMAT_DATE_TIME = DateTimeFormatter.ofPattern("d/MM/yy HH:mm")
    }

    /**
     * Visual state passed to setButton. ENABLE, GUIDE and VISIBLE leave the button clickable.
     * DISABLE and COMPLETE grey it out on a transparent background, and COMPLETE also adds a check
     * icon. GUIDE paints it green with white text. GONE hides the button or its wrapping layout.
     */
    private enum class PointState {
        ENABLE, DISABLE, COMPLETE, GUIDE, GONE, VISIBLE,
    }

    /**
     * Selects which button on row guidePosition gets the GUIDE look; NONE pairs with position -1
     * once every point is completed.
     */
    private enum class GuideState {
        NONE, ARRIVE, CONFIRM_PHONE, COMPLETE_POINT, CHECK_QR,ECOD
    }

    /**
     * Held by reference, so the call-time, arrive, complete and confirmation writes below also
     * change the caller's object.
     */
    private var mission: MissionDetail? = null
    private var missionTab: MissionTabs? = null
    /**
     * Copied from the mission in setData. A value of 1 disables the arrive and complete buttons
     * until the first point's call moves it to 2, and only 2 or 3 count as a confirmed start.
     */
    private var merchantConfirm: Int = 0
    /**
     * -1 means no row is highlighted; only calculateGuide sets it.
     */
    private var guidePosition = -1
    private var guideState = GuideState.NONE

    /**
     * Each button's visibility is set explicitly on every bind because recycled rows keep the
     * previous task's view states.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = MissionLocationItemBinding.bind(v)

        fun bind(task: Task, position: Int) {
            // Rows render nothing until setData has supplied a mission.
            val missionForce = mission ?: return
            // The arrive button starts as COMPLETE once the point has an arrive or complete time;
            // otherwise it depends on merchant confirmation.
            var btnArriveState = if (task.actualCompleteTime != null || task.actualArriveTime != null) {
                PointState.COMPLETE
            } else {
                getPointState()
            }
            var btnCallCustomerState = PointState.ENABLE
            // A point has eCOD only with a positive amount that is not cancelled; a null amount
            // counts as 0.
            val hasEcod = task.run {
                (ecod ?: 0.0) > 0.0 && EcodStatus.CANCEL.status != ecodStatus
            }
            var btnEcodState = if(hasEcod) {
                if(EcodStatus.SUCCESS.status == task.ecodStatus) {
                    PointState.COMPLETE
                } else {
                    PointState.VISIBLE
                }
            } else {
                PointState.GONE
            }
            // The QR button exists only for tasks with at least one QR code.
            var btnCheckQrState = if(task.qrCodeList.isNotEmpty()) {
                PointState.VISIBLE
            } else {
                PointState.GONE
            }
            var btnCompletePointState = PointState.COMPLETE
            // COMPLETE stays only when a complete time exists. Before arrival, the complete, QR
            // and eCOD buttons are all disabled, and the QR and eCOD buttons stay hidden if they
            // were GONE.
            if (task.actualArriveTime == null && task.actualCompleteTime == null) {
                btnCompletePointState = PointState.DISABLE
                btnCheckQrState = if(btnCheckQrState != PointState.GONE) {
                    PointState.DISABLE
                } else {
                    btnCheckQrState
                }
                btnEcodState = if(btnEcodState != PointState.GONE) {
                    PointState.DISABLE
                } else {
                    btnEcodState
                }
            } else if (task.actualArriveTime != null && task.actualCompleteTime == null) {
                // After arrival, an unpaid eCOD (VISIBLE) keeps the complete button disabled, so
                // payment has to come first.
                btnCompletePointState = if(PointState.VISIBLE == btnEcodState) {
                    PointState.DISABLE
                } else {
                   getPointState()
                }
            }
            // The guide overrides one button on the guide row only. Arrive and complete keep their
            // check mark if already done, so an ARRIVE guide on an arrived row leaves that button
            // COMPLETE.
            if (guidePosition == position) {
                if (guideState == GuideState.ARRIVE && btnArriveState != PointState.COMPLETE) {
                    btnArriveState = PointState.GUIDE
                } else if (guideState == GuideState.COMPLETE_POINT && btnCompletePointState != PointState.COMPLETE) {
                    btnCompletePointState = PointState.GUIDE
                } else if (guideState == GuideState.CONFIRM_PHONE) {
                    btnCallCustomerState = PointState.GUIDE
                } else if(guideState == GuideState.CHECK_QR) {
                    btnCheckQrState = PointState.GUIDE
                } else if(guideState == GuideState.ECOD) {
                    btnEcodState = PointState.GUIDE
                }
            }

            // These run before the tab switch and the setButton calls, which can still hide the
            // call button afterwards.
            setupRemark(task)
            setupBtnCallCenter(task, position, missionForce)
            setupAddressName(task)

            // NEW hides the new and start groups plus call, QR and eCOD. ACCEPT hides the start
            // group, QR and eCOD. Arrive and complete times are filled in only on ACTIVE. Any
            // other tab keeps the computed states.
            when (missionTab) {
                MissionTabs.NEW -> {
                    binding.groupNew.gone()
                    binding.groupStart.gone()
                    binding.btnCallCustomer.gone()
                    btnCallCustomerState = PointState.GONE
                    btnCheckQrState = PointState.GONE
                    btnEcodState = PointState.GONE
                }
                MissionTabs.ACCEPT -> {
                    binding.groupStart.gone()
                    btnCheckQrState = PointState.GONE
                    btnEcodState = PointState.GONE
                }
                MissionTabs.ACTIVE -> {
                    setTimestamps(binding.tvArriveTime, task.actualArriveTime)
                    setTimestamps(binding.tvCompletePointTime, task.actualCompleteTime)
                }
                else -> {}
            }

            // Any QR code with status 0 keeps the complete button disabled, overriding even a
            // guide highlight; calculateGuide points at CHECK_QR in that case instead.
            if(task.qrCodeList.any { qrCode -> qrCode.status == 0 }) {
                btnCompletePointState = PointState.DISABLE
            }

            setButton(binding.btnCompletePoint, btnCompletePointState, binding.layoutCompletePoint)
            setButton(binding.btnArrive, btnArriveState, binding.layoutArrive)
            // A missing or empty phone hides the call button regardless of tab or guide.
            if (task.contactPhone.isNullOrEmpty()) {
                btnCallCustomerState = PointState.GONE
            }
            setButton(binding.btnCallCustomer, btnCallCustomerState)
            setButton(binding.btnCheckQr, btnCheckQrState, binding.layoutCheckQr)
            setButton(binding.btnEcod, btnEcodState, binding.layoutEcodBtn)

            // Only the first QR code's update time is shown, and only while the QR button is not
            // hidden.
            val qrScanned = if(task.qrCodeList.isNotEmpty()) {
                task.qrCodeList.first().updatedDatetime
            } else {
                null
            }
            if(btnCheckQrState != PointState.GONE && qrScanned != null) {
                binding.tvQrTime.text = FORMAT_DATE_TIME.format(qrScanned)
                binding.tvQrTime.visible()
            } else {
                binding.tvQrTime.gone()
            }

            if(btnEcodState != PointState.GONE && task.ecodPaidTime != null) {
                binding.tvEcodDatetime.text = FORMAT_DATE_TIME.format(task.ecodPaidTime)
                binding.tvEcodDatetime.visible()
            } else {
                binding.tvEcodDatetime.gone()
            }

            // The lambdas capture this bind's task and position, so a row must be rebound after
            // its data changes; the update methods below do this with notifyDataSetChanged.
            binding.btnArrive.setOnClickListener { onClickArriveOrCall(task, position) }
            binding.btnCompletePoint.setOnClickListener { onClickCompletePoint(missionForce, position) }
            binding.btnAddPhoto.setOnClickListener { onClickAddPhoto(missionForce, position) }
            binding.btnCheckQr.setOnClickListener {  onJobQr(task) }

            binding.ivPoint.apply {
                // taskNo is the pin label; type "S" selects the start icon and any other type
                // selects the end icon.
                tvPin.text = task.taskNo.toString()
                imgPin.setImageResource(if (("S" == task.type)) R.drawable.ic_start_point else R.drawable.ic_end_point)
            }
            binding.tvAddress.text = task.name
            binding.tvCustomer.text = (task.contactName ?: "")

            // The cash fee card shows the mission's netPrice truncated to whole units, so 150.75
            // gives "150" before the baht label; the amount is hidden on the NEW tab. The card
            // turns orange for CASH or PROMPT_PAY payment types.
            val hasCashFee = (YES == task.cashFee)

            if (hasCashFee) {
                binding.layoutCash.apply {
                    this.visible()
                    binding.tvCollect.text = context.getString(R.string.cash_fee)
                    binding.tvCollectPrice.apply {
                        visibility = if (missionTab != MissionTabs.NEW) View.VISIBLE else View.GONE
                        text = "${missionForce.netPrice.toInt()} ${context.getString(R.string.baht)}"
                    }

                    when (PaymentType.from(missionForce.paymentType)) {
                        PaymentType.CASH, PaymentType.PROMPT_PAY -> setCardBackgroundColor(
                            ContextCompat.getColor(context, R.color.orange)
                        )
                        else -> {}
                    }
                }
                binding.layoutCash.setOnClickListener { onClickPaymentCard(missionForce) }
            } else {
                binding.layoutCash.gone()
            }

            if(hasEcod) {
                val ecod = task.ecod ?: 0.0
                binding.layoutEcod.apply {
                    this.visible()
                    binding.tvECod.apply {
                        visibility = if (missionTab != MissionTabs.NEW) View.VISIBLE else View.GONE
                        // The flag passed to formatCurrency is true only for a fractional amount:
                        // 120.5 gives true and 120.0 gives false.
                        text = "${ecod.formatCurrency(ecod % 1 != 0.0)} ${context.getString(R.string.baht)}"
                    }
                }
            } else {
                binding.layoutEcod.gone()
            }

            // Both listeners capture btnEcodState as finalised above, including tab and guide
            // overrides, and they are set even when the eCOD card is hidden.
            binding.layoutEcod.setOnClickListener { onClickEcod(task, btnEcodState) }
            binding.btnEcod.setOnClickListener { onClickEcod(task, btnEcodState) }
        }

        /**
         * On the ACTIVE tab, an unpaid eCOD (VISIBLE or GUIDE) starts payment and a paid one
         * (COMPLETE) shows the success message. Every other case, including a button disabled
         * before arrival or any other tab, shows the eCOD info dialog.
         */
        private fun onClickEcod(task: Task, btnEcodState: PointState) {
            val context = binding.layoutEcod.context
            if(MissionTabs.ACTIVE == missionTab) {
                if(btnEcodState == PointState.VISIBLE || btnEcodState == PointState.GUIDE) {
                    onPayEcod(task)
                    return
                } else if(btnEcodState == PointState.COMPLETE) {
                    context.createConfirmDialog(
                        title = null,
                        desc = context.getString(R.string.ecod_pay_success),
                        confirmText = context.getString(R.string.OK),
                        onConfirmClick = { it.dismiss() }
                    ).show()
                    return
                }
            }
            context.createConfirmDialog(
                null, desc = context.getString(R.string.ecod_info),
                confirmText = context.getString(R.string.OK),
                onConfirmClick = { it.dismiss() }
            ).show()
        }

        /**
         * The remark appears only on the ACTIVE tab with non-empty text. Points with both arrive
         * and complete times start collapsed (arrow at 90) and all others start expanded (arrow at
         * 270); tapping the arrow toggles between the two.
         */
        private fun setupRemark(task: Task) {
            val hasRemark = MissionTabs.ACTIVE == missionTab && task.remark?.isNotEmpty() == true
            val isEndPoint = task.run { actualArriveTime != null && actualCompleteTime != null }

            binding.imageView7.isVisible = hasRemark
            binding.tvTitleRemark.isVisible = hasRemark
            binding.ivRemark.isVisible = hasRemark
            if (hasRemark) {
                binding.ivRemark.rotation = if (isEndPoint) 90f else 270f
            }
            binding.tvRemark.text = task.remark
            binding.tvRemark.isVisible = (hasRemark && !isEndPoint)
            binding.ivRemark.setOnClickListener {
                if (binding.tvRemark.isVisible) {
                    binding.ivRemark.rotation = 90f
                    binding.tvRemark.gone()
                } else {
                    binding.ivRemark.rotation = 270f
                    binding.tvRemark.visible()
                }
            }
        }

        private fun setupAddressName(task: Task) {
            binding.tvAddressName.apply {
                // The trimmed detail text is shown only when addressName is non-empty, and an
                // empty string otherwise; tapping it hands the task's latitude and longitude to
                // onClickAddress.
                text = if (task.addressName.isNullOrEmpty()) "" else task.addressDetail?.trim().orEmpty()
                setOnClickListener { onClickAddress(task.latitude, task.longitude) }
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            }
        }

        /**
         * The label numbers points from 1, so position 2 ends in " 3". The click records
         * phoneCallTime on the held mission's task, which calculateGuide and
         * isConfirmedStartMission read for the first task, so it must be written before
         * onCallFirstPoint recalculates.
         */
        private fun setupBtnCallCenter(task: Task, position: Int, missionForce: MissionDetail) {
            with(binding.btnCallCustomer) {
                val phoneNumber = task.contactPhone ?: ""
                val isValidPhoneNumber = PhoneCallFloating.isMobileNumber(phoneNumber)
                // Only numbers PhoneCallFloating accepts as mobile are reformatted and later
                // dialled through onCallCustomer; other numbers are kept as given and shown in a
                // phone-link alert.
                val formatPhone = if (isValidPhoneNumber) {
                    PhoneCallFloating.reformMobileNumber(phoneNumber)
                } else {
                    phoneNumber
                }
                if (formatPhone.isNotEmpty()) {
                    text = context.getString(R.string.call_location_point).plus(" ${position + 1}")
                    setOnClickListener {
                        mission?.tasks?.get(position)?.phoneCallTime = LocalDateTime.now()
                        if (position == 0) {
                            onCallFirstPoint(context, task, isValidPhoneNumber, formatPhone)
                        } else {
                            showCallDialog(context, task, isValidPhoneNumber, formatPhone)
                        }
                    }
                } else {
                    this.gone()
                }
            }
        }

        /**
         * Calling the first point is what confirms the start. A merchantConfirm of 1 becomes 2 in
         * both the adapter and the mission, which re-enables arrive and complete through
         * getPointState. onCallConfirmed runs whatever the value, and because phoneCallTime is
         * already set, the recalculated guide moves past CONFIRM_PHONE and all rows redraw before
         * the call begins.
         */
        private fun onCallFirstPoint(
            context: Context,
            task: Task,
            isValidPhoneNumber: Boolean,
            customerPhone: String
        ) {
            if (merchantConfirm == 1) {
                merchantConfirm = 2
                mission?.merchantConfirm = 2
            }
            mission?.let {
                onCallConfirmed(it)
            }
            calculateGuide() // setup state again
            notifyDataSetChanged()
            showCallDialog(context, task, isValidPhoneNumber, customerPhone)
        }

        private fun showCallDialog(
            context: Context,
            task: Task,
            isValidPhoneNumber: Boolean,
            customerPhone: String
        ) {
            // Position -1 tells the receiver this is a call, not an arrive click.
            onClickArriveOrCall(task, -1)
            if (isValidPhoneNumber) {
                onCallCustomer(customerPhone)
            } else {
                DialogBuilder.createAlertWithPhoneLink(context, customerPhone).show()
            }
        }

        /**
         * When a layout is given, the layout's visibility follows the state and the button's own
         * visibility is left alone; without a layout, the button itself is hidden for GONE. The
         * call button gets a dark icon tint only for ENABLE and white otherwise, while other
         * buttons show a check icon only for COMPLETE.
         */
        private fun setButton(
            button: MaterialButton,
            pointState: PointState,
            layout: View? = null
        ) {
            button.isEnabled =
                (pointState == PointState.ENABLE || pointState == PointState.GUIDE || pointState == PointState.VISIBLE)
            if (button.id == R.id.btn_call_customer) {
                button.iconTint =
                    if (pointState == PointState.ENABLE) ColorStateList.valueOf(
                        ContextCompat.getColor(
                            button.context,
                            R.color.text_primary
                        )
                    ) else ColorStateList.valueOf(
                        ContextCompat.getColor(button.context, R.color.white)
                    )
            } else {
                val icon =
                    if (pointState == PointState.COMPLETE) {
                        R.drawable.ic_check
                    } else {
                        0
                    }
                button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            }
            val background = button.background
            when (pointState) {
                PointState.DISABLE, PointState.COMPLETE -> {
                    button.setBackgroundColor(
                        ContextCompat.getColor(
                            button.context,
                            R.color.trans_parent
                        )
                    )
                    button.setTextColor(
                        ContextExtension.resolveColorAttr(button.context, android.R.attr.textColorSecondary)
                    )

                    button.disable()
                }
                PointState.GUIDE -> {
                    button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.green))
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
                    button.enable()
                }
                else -> {
                    button.setBackgroundColor(
                        ContextCompat.getColor(
                            button.context,
                            R.color.trans_parent
                        )
                    )
                    button.setTextColor(ContextCompat.getColor(button.context, R.color.text_primary))
                    button.enable()
                }
            }
            if (layout == null) {
                button.isVisible = (pointState != PointState.GONE)
            }
            button.background = background
            layout?.isVisible = (pointState != PointState.GONE)
        }

        /**
         * A merchant confirmation of 1 keeps arrive and complete disabled; every other value
         * enables them.
         */
        private fun getPointState(): PointState {
            return if (merchantConfirm == 1) {
                PointState.DISABLE
            } else {
                PointState.ENABLE
            }
        }

        /**
         * Clearing the text as well as hiding it stops a recycled row from keeping an earlier
         * time.
         */
        private fun setTimestamps(tv: TextView, date: LocalDateTime?) {
            if (date != null) {
                tv.text = FORMAT_DATE_TIME.format(date)
                tv.visible()
            } else {
                tv.text = ""
                tv.gone()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mission_location_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rows are left unbound while there is no mission.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mission?.tasks?.get(position)?.let { task ->
            holder.bind(task, position)
        }
    }

    override fun getItemCount(): Int {
        return mission?.tasks?.size ?: 0
    }

    /**
     * Must be called before any row shows. merchantConfirm is copied here, so changes made to
     * mission.merchantConfirm outside this class are not seen until setData runs again.
     */
    fun setData(mission: MissionDetail, missionTab: MissionTabs) {
        this.mission = mission
        this.missionTab = missionTab
        merchantConfirm = mission.merchantConfirm
        calculateGuide()
        notifyDataSetChanged()
    }

    /**
     * Stores the arrive time on the held task, so the recalculated guide can move that row to
     * CHECK_QR, ECOD or COMPLETE_POINT, and then redraws all rows.
     */
    fun updateArriveComplete(position: Int, arrivedDate: LocalDateTime) {
        mission?.tasks?.get(position)?.actualArriveTime = arrivedDate
        calculateGuide() // setup state again for next point
        notifyDataSetChanged()
    }

    /**
     * The completion time is the current clock. The all-completed check runs after that time is
     * written, so completing the last point fires onAllPointCompleted before the guide is
     * recomputed.
     */
    fun updateCompletePoint(position: Int) {
        mission?.tasks?.get(position)?.actualCompleteTime = LocalDateTime.now()
        if (isAllPointCompleted()) {
            onAllPointCompleted()
        }
        calculateGuide() // setup state again for next point
        notifyDataSetChanged()
    }

    /**
     * Returns true when there is no mission. A merchantConfirm of 1 on the mission, or a
     * deliveryType id "4" with a single task, returns false. Otherwise it is true only when no
     * task lacks a complete time, which includes an empty task list.
     */
    fun isAllPointCompleted(): Boolean {
        return mission?.let {
            if (it.merchantConfirm == 1) {
                false
            } else if (it.deliveryType.id == "4" && it.tasks.size == 1) {
                false
            } else {
                it.tasks.find { task -> task.actualCompleteTime == null } == null
            }
        } ?: true
    }

    /**
     * Returns at once in offline mode, leaving the previous guide in place. While merchantConfirm
     * is 0 or 1 and the first task has no phoneCallTime, the guide is CONFIRM_PHONE on row 0.
     * Otherwise the guide moves past the leading run of completed tasks, defaulting to ARRIVE on
     * the first uncompleted row, or to NONE at -1 if every task is complete.
     */
    private fun calculateGuide() {
        if (offlineMode) {
            return
        }
        var guidePosition = 0
        var guideState = GuideState.ARRIVE
        var actualArriveTime: LocalDateTime? = null
        val phoneCallTime = mission?.tasks?.let { tasks -> tasks[0].phoneCallTime }
        val isMakePhoneCall = phoneCallTime != null
        if ((merchantConfirm == 0 || merchantConfirm == 1) && !isMakePhoneCall) {
            // the first point has to be confirmed by a phone call before anything else
            guideState = GuideState.CONFIRM_PHONE
        } else {
            // Take three tasks: if task 0 is completed and the others are untouched, the guide is
            // ARRIVE on row 1. If tasks 1 and 2 arrived at 10:00 and 10:05 without completing, row
            // 2 wins. Completed tasks after the first uncompleted one no longer move the guide.
            var isFirstPoint = true
            mission?.tasks?.forEachIndexed { index, task ->
                if (task.actualCompleteTime != null) {
                    if (isFirstPoint) {
                        if (index == (mission?.tasks?.size ?: 0) - 1) {
                            guidePosition = -1
                            guideState = GuideState.NONE
                        } else {
                            guidePosition = index + 1
                        }
                    }
                } else {
                    isFirstPoint = false
                    if (task.actualArriveTime != null) {
                        // Only a strictly later arrive time replaces the current pick, so when two
                        // times are equal the earlier row stays.
                        if (actualArriveTime == null || task.actualArriveTime!!.isAfter(actualArriveTime)) {
                            actualArriveTime = task.actualArriveTime
                            guidePosition = index
                            // A pending QR code (status 0) takes priority; ECOD is chosen only for
                            // a positive amount whose status is neither success nor cancel.
                            guideState = if(task.qrCodeList.any { qrCode -> qrCode.status == 0 }) {
                                GuideState.CHECK_QR
                            } else {
                                task.run {
                                    if((ecod ?: 0.0) <= 0.0 || EcodStatus.SUCCESS.status == ecodStatus
                                        || EcodStatus.CANCEL.status == ecodStatus) {
                                        GuideState.COMPLETE_POINT
                                    } else {
                                        GuideState.ECOD
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        this.guidePosition = guidePosition
        this.guideState = guideState
    }

    /**
     * A stored value of 1 returns false even after a call, though onCallFirstPoint turns that
     * value into 2; only 2 or 3 count as confirmed. With 0, the start counts as confirmed once the
     * first task has a phoneCallTime.
     */
    fun isConfirmedStartMission(): Boolean {
        if (merchantConfirm > 0) {
            return merchantConfirm == 2 || merchantConfirm == 3
        }
        val phoneCallTime = mission?.tasks?.let { tasks -> tasks[0].phoneCallTime }
        return (phoneCallTime != null)
    }
}
