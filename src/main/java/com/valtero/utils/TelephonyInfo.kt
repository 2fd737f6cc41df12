package com.valtero.utils

import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager

/**
 * SIM information of the device, sent at login.
 */
class TelephonyInfo private constructor(private val context: Context) {

    /**
     * Number of SIM cards in use. Without the phone-state permission the active subscriptions
     * cannot be read, so the ready SIM slots are counted instead.
     */
    val simAmount: Int
        get() {
            try {
                val subscriptionManager =
                    context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
                if (subscriptionManager != null) {
                    return subscriptionManager.activeSubscriptionInfoCount
                }
            } catch (e: SecurityException) {
                // falls through to the slot count
            }
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                ?: return 0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return if (telephonyManager.simState == TelephonyManager.SIM_STATE_READY) 1 else 0
            }
            return (0 until telephonyManager.phoneCount).count {
                telephonyManager.getSimState(it) == TelephonyManager.SIM_STATE_READY
            }
        }

    companion object {
        private var instance: TelephonyInfo? = null

        @JvmStatic
        fun getInstance(context: Context): TelephonyInfo =
            instance ?: TelephonyInfo(context.applicationContext).also { instance = it }
    }
}
