/*
 * Renders one mission row by filling an inflated ViewMissionBinding from either a
 * MissionNewListItem (setData) or a MissionHistory (setHistoryData). Both entry points share
 * setPaymentBadge for the cash or credit badge, setBadgeFixed for the fixed-driver badge and
 * clickInfo for the info dialogs behind the badges. setData switches banners, distance, time text
 * and badges on the MissionTabs value parsed from its string argument. Each call sets visibility
 * and style explicitly on the views it touches, so a reused instance can be bound again. Koin
 * supplies the UserPreference used to pass user.attribute.isDeliveryType to the job type subview.
 */
package com.valtero.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valtero.R
import com.valtero.databinding.ViewMissionBinding
import com.valtero.model.MissionHistory
import com.valtero.model.MissionNewListItem
import com.valtero.preferences.UserPreference
import com.valtero.utils.BannerMerchantType
import com.valtero.utils.FixedDriverLevel
import com.valtero.utils.JobUtil
import com.valtero.utils.MissionStatus
import com.valtero.utils.MissionTabs
import com.valtero.utils.PaymentType
import com.valtero.utils.Utils
import com.valtero.utils.extensions.formatDateDefault
import com.valtero.utils.extensions.formattedJobId
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.isDarkMode
import com.valtero.utils.extensions.resolveColorAttr
import com.valtero.utils.extensions.visible
import kotlin.math.abs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MissionView : FrameLayout, KoinComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )

    /**
     * Inflated without a parent; Kotlin runs property initializers and init blocks in declaration
     * order after whichever super constructor ran, so binding exists before init attaches its
     * root.
     */
    private val binding = ViewMissionBinding.inflate(LayoutInflater.from(context))

    private val userPreference: UserPreference by inject()

    companion object {
        private const val FULL_DAY = "4"
        private const val NOW = "ทันที"
    }

    init {
        addView(binding.root)
    }

    /**
     * Fills every row view for a list item; missionType must match a MissionTabs constant name
     * ignoring case, because valueOf throws IllegalArgumentException otherwise.
     */
    fun setData(mission: MissionNewListItem, missionType: String) {
        val missionTab: MissionTabs = MissionTabs.valueOf(missionType.uppercase())

        // set price
        val cashPrice = mission.netPrice.toInt()
        // In the NEW tab the price string is empty, which makes setPaymentBadge show the
        // collect-cash label alone at 20sp; elsewhere netPrice 149.9 truncates to "149".
        val printPrices = if (missionTab != MissionTabs.NEW) {
            "$cashPrice"
        } else ""

        if (mission.missionStatus == MissionStatus.WAITING_FOR_ADMIN.status) {
            binding.tvBanner.apply {
                text = context.getString(R.string.waiting_for_admin)
                setBackgroundColor(ContextCompat.getColor(context, R.color.pink))
                visible()
            }
        } else if (mission.missionStatus == MissionStatus.EDIT_JOB_COMPLETED.status) {
            binding.tvBanner.apply {
                text = context.getString(R.string.completed_for_admin)
                setBackgroundColor(ContextCompat.getColor(context, R.color.green))
                visible()
            }
        } else {
            binding.tvBanner.gone()
        }

        // The merchant banner for ACCEPT uses the "start" variants of the confirmed texts; other
        // tabs use the plain ones.
        if (mission.banner == BannerMerchantType.WAITING_MERCHANT_CONFIRM.banner) {
            binding.tvBannerConfirm.apply {
                text = context.getString(R.string.waiting_merchant_confirm)
                setBackgroundColor(ContextCompat.getColor(context, R.color.pink))
                visible()
            }
        } else if (mission.banner == BannerMerchantType.MERCHANT_CONFIRMED.banner) {
            binding.tvBannerConfirm.apply {
                text = if (MissionTabs.ACCEPT == missionTab) {
                    context.getString(R.string.merchant_confirmed_start)
                } else {
                    context.getString(R.string.merchant_confirmed)
                }
                setBackgroundColor(ContextCompat.getColor(context, R.color.green))
                visible()
            }
        } else if (mission.banner == BannerMerchantType.DRIVER_CONFIRMED.banner) {
            binding.tvBannerConfirm.apply {
                text = if (MissionTabs.ACCEPT == missionTab) {
                    context.getString(R.string.driver_confirmed_start)
                } else {
                    context.getString(R.string.driver_confirmed)
                }
                setBackgroundColor(ContextCompat.getColor(context, R.color.green))
                visible()
            }
        } else {
            binding.tvBannerConfirm.gone()
        }
        // Runs after the banner branches so that the NEW tab always ends with the confirm banner
        // hidden, whatever the banner value is.
        if (MissionTabs.NEW == missionTab) {
            binding.tvBannerConfirm.gone()
        }

        setPaymentBadge(mission.missionId, mission.paymentType, printPrices)

        // Truncates toward zero, so 250.99 is shown as 250 in the baht_net string.
        val missionPrice = mission.missionPrice.toInt()
        binding.tvAddress.text = mission.missionDetail
        binding.tvPrices.text = context.getString(R.string.baht_net, "$missionPrice")

        // A negative distance hides both the value and its title, while the text is still
        // formatted; zero counts as visible.
        val visibleDistance = if (mission.distanceMyLocation >= 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.tvDistanceFrom.apply {
            text = context.getString(R.string.distance_2f, mission.distanceMyLocation)
            visibility = visibleDistance
        }
        binding.tvTitleDistanceFrom.visibility = visibleDistance

        // Only an exact 0.0 hides the tag; the sign is written explicitly, so 12.7 shows "+12" and
        // -3.4 gives toInt -3, abs 3, "-3", while 0.4 shows "+0".
        if (mission.bonus == 0.0) {
            binding.tvBonus.gone()
        } else {
            val bonusTag = if (mission.bonus > 0) {
                "+${mission.bonus.toInt()}"
            } else {
                "-${abs(mission.bonus.toInt())}"
            }
            binding.tvBonus.text = bonusTag
            binding.tvBonus.visible()

        }

        // An unrated history mission shows only the rating prompt; every other case hides it and
        // shows favorite and fixed-driver badges, with the favorite tag set here for clickInfo.
        if (MissionTabs.HISTORY == missionTab && !mission.isRating) {
            binding.tvRating.visible()
            binding.tvFixDriver.gone()
            binding.tvFavorite.gone()
        } else {
            binding.tvRating.gone()
            binding.tvFavorite.visibility = if (mission.isFavorite) View.VISIBLE else View.GONE
            binding.tvFavorite.tag = context.getString(R.string.info_icon_fav)
            setBadgeFixed(FixedDriverLevel.from(mission.fixedDriverLevel))
        }

        binding.tvPrefix.apply {
            // FULL_DAY is compared with the raw, possibly null deliveryType, before it is
            // defaulted to an empty string further down.
            if (mission.deliveryType == FULL_DAY) {
                visible()
                text = "(เหมา)"
            } else {
                gone()
            }
        }

        binding.tvTime.apply {
            // Resets the color first so that a row previously given the remark color for NOW does
            // not keep it.
            val color = context.resolveColorAttr(android.R.attr.textColorPrimary)
            setTextColor(color)

            // History rows show only the formatted date; other tabs show the NOW value in the
            // remark color, keep relative-day texts as they are, and otherwise prefix the
            // formatted date to the time.
            if (MissionTabs.HISTORY == missionTab) {
                text = Utils.toDateFormat(mission.missionDate)
            } else {
                val time = mission.missionTime ?: ""
                if (NOW == time) {
                    setTextColor(ContextCompat.getColor(context, R.color.text_remark))
                    text = time
                } else if (time.contains(context.getString(R.string.tomorrow))
                    or time.contains(context.getString(R.string.today))
                    or time.contains(context.getString(R.string.tonight))
                ) {
                    text = time
                } else {
                    text = "${Utils.toDateFormat(mission.missionDate)} $time"
                }
            }
        }

        binding.tvFixDriver.setOnClickListener { clickInfo(it) }
        binding.tvFavorite.setOnClickListener { clickInfo(it) }

        // Writes the empty-string defaults back into the item itself, so the non-null values
        // persist in the model after this call.
        mission.deliveryType = mission.deliveryType ?: ""
        mission.jobExtra = mission.jobExtra ?: ""

        val jobImage = JobUtil.getImageJobType(mission.deliveryType, mission.objectType)
        val user = userPreference.forceLoad()
        binding.customJobTypeExtraView.setDataOld(
            jobImage,
            mission.objectType,
            mission.vehicleType,
            mission.jobOptions,
            user.attribute.isDeliveryType
        )
    }

    /**
     * Reads the dialog message from the view's tag, which setBadgeFixed and the favorite branches
     * set as a String before the badge can be visible; the title is the badge text for the fixed
     * badge and a fixed string for the favorite one.
     */
    private fun clickInfo(v: View) {
        val message = v.tag as String
        when (v.id) {
            R.id.tv_fix_driver -> Utils.showInfoIcon(
                context,
                binding.tvFixDriver.text.toString(),
                binding.tvFixDriver.background,
                binding.tvFixDriver.currentTextColor,
                message
            )
            R.id.tv_favorite -> Utils.showInfoIcon(
                context,
                context.getString(R.string.favorite),
                binding.tvFavorite.background,
                binding.tvFavorite.currentTextColor,
                message
            )
        }
    }

    /**
     * Credit styling shared by every payment type that is not cash or PromptPay: credit card
     * color, 20sp label and black mission id.
     */
    private fun setViewPaymentTypeCredit() {
        binding.cashLayout.setCardBackgroundColor(ContextCompat.getColor(context, R.color.job_credit))
        binding.cashPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
        binding.tvMissionId.setTextColor(ContextCompat.getColor(context, R.color.black))
    }

    /**
     * Null hides the badge; any non-null level makes it visible, and each of the three handled
     * levels sets its own background, text color, label and info tag.
     */
    private fun setBadgeFixed(fixLevel: FixedDriverLevel?) {
        binding.apply {
            tvFixDriver.visibility = if (fixLevel == null) View.GONE else View.VISIBLE
            when (fixLevel) {
                FixedDriverLevel.FIXED -> {
                    tvFixDriver.apply {
                        setBackgroundResource(R.drawable.shape_bg_ff9900_round)
                        setTextColor(ContextCompat.getColor(context, R.color.black))
                        setText(R.string.fixed)
                        tag = context.getString(R.string.info_icon_fix)
                    }
                }
                FixedDriverLevel.FIXED_IN_REMARK -> {
                    tvFixDriver.apply {
                        setBackgroundResource(R.drawable.shape_bg_red_round)
                        setTextColor(ContextCompat.getColor(context, R.color.white))
                        setText(R.string.fixed_in_remark)
                        tag = context.getString(R.string.info_icon_fix_in_remark)
                    }
                }
                FixedDriverLevel.BYPASS -> {
                    tvFixDriver.apply {
                        setBackgroundResource(R.drawable.shape_bg_aa0000_round)
                        setTextColor(ContextCompat.getColor(context, R.color.white))
                        setText(R.string.bypass)
                        tag = context.getString(R.string.info_icon_bypass)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Binds a history record. Both banners and the distance are always hidden, and the price comes
     * from payValtero rather than missionPrice.
     */
    fun setHistoryData(mission: MissionHistory) {
        // set price
        val cashPrice = mission.netPrice.toInt()
        // Never blank here, so a cash or PromptPay history row always shows the amount at 16sp.
        val printPrices = cashPrice.toString()

        binding.tvBannerConfirm.gone()
        binding.tvBanner.gone()

        setPaymentBadge(mission.missionId, mission.paymentType, printPrices)

        // For example payValtero 320.5 is shown as 320 in the baht_net string.
        val missionPrice = mission.payValtero.toInt()
        binding.tvAddress.text = mission.missionDetail
        binding.tvPrices.text = context.getString(R.string.baht_net, "$missionPrice")
        binding.tvDistanceFrom.gone()
        binding.tvTitleDistanceFrom.gone()

        if (!mission.isRating) {
            binding.tvRating.visible()
            binding.tvFixDriver.gone()
            binding.tvFavorite.gone()
        } else {
            binding.tvRating.gone()
            binding.tvFavorite.visibility = if (mission.isFavorite) View.VISIBLE else View.GONE
            binding.tvFavorite.tag = context.getString(R.string.info_icon_fav)
            setBadgeFixed(FixedDriverLevel.from(mission.fixedDriverLevel))
        }

        // The time color depends on dark mode rather than the textColorPrimary attribute used by
        // setData.
        binding.root.apply {
            val color = if (context.isDarkMode()) {
                ContextCompat.getColor(context, R.color.text_primary)
            } else {
                ContextCompat.getColor(context, R.color.black_87)
            }

            if (mission.bonus == 0.0) {
                binding.tvBonus.gone()
            } else {
                val bonusTag = if (mission.bonus > 0) {
                    "+${mission.bonus.toInt()}"
                } else {
                    "-${abs(mission.bonus.toInt())}"
                }
                binding.tvBonus.text = bonusTag
                binding.tvBonus.visible()
            }

            binding.tvTime.apply {
                text = mission.missionDate.formatDateDefault()
                setTextColor(color)
            }

            // Only this method sets the tips icon; setData leaves it in whatever state it already
            // has.
            if (mission.isTips) {
                binding.ivTips.visible()
            } else {
                binding.ivTips.gone()
            }

            binding.tvFixDriver.setOnClickListener { clickInfo(it) }
            binding.tvFavorite.setOnClickListener { clickInfo(it) }
        }


        // History rows pass deliveryType, options and vehicle type to the subview's setHistoryData
        // instead of the job image computed in setData.
        val user = userPreference.forceLoad()
        binding.customJobTypeExtraView.setHistoryData(
            mission.deliveryType,
            mission.jobOptions,
            mission.vehicleType,
            user.attribute.isDeliveryType
        )
    }

    /**
     * Chooses badge color, label and text size from the payment type, then always writes the label
     * and the formatted mission id, so both stay in sync on every bind.
     */
    private fun setPaymentBadge(missionId: String, paymentType: String, cashPay: String) {
        var textCash: String
        val typePayment = PaymentType.from(paymentType)
        when (typePayment) {
            // PROMPT_PAY and CASH share the orange cash styling; a blank cashPay gives the bare
            // collect-cash label at 20sp, while "149" gives the label, the amount and the baht
            // sign at 16sp.
            PaymentType.PROMPT_PAY,
            PaymentType.CASH -> {
                binding.cashLayout.setCardBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.orange
                    )
                )
                textCash = if (cashPay.isBlank()) {
                    binding.cashPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                    context.getString(R.string.collect_cash)
                } else {
                    binding.cashPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
                    "${context.getString(R.string.collect_cash)} $cashPay ฿"
                }
                binding.tvMissionId.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            else -> {
                // Every other payment type, including any value PaymentType.from does not match,
                // shows the cycle fee label with credit styling.
                textCash = context.getString(R.string.cycle_fee)
                setViewPaymentTypeCredit()
            }
        }
        binding.cashPay.text = textCash
        binding.tvMissionId.text = missionId.formattedJobId()
    }
}
