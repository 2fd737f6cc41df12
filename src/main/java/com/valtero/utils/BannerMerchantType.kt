package com.valtero.utils

/**
 * Values of a mission's banner field that MissionView shows as a merchant-confirmation banner.
 */
enum class BannerMerchantType(val banner: String) {
    WAITING_MERCHANT_CONFIRM("waiting_merchant_confirm"),
    MERCHANT_CONFIRMED("merchant_confirmed"),
    DRIVER_CONFIRMED("driver_confirmed")
}
