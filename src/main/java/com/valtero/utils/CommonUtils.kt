package com.valtero.utils

import android.content.Context
import android.content.pm.PackageManager
import com.valtero.BuildConfig
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.toUrlParameter
import java.time.ZoneId

object CommonUtils {

    /**
     * The zone the server's dates and months are counted in.
     */
    @JvmField
    val ZONE_BKK: ZoneId = ZoneId.of("Asia/Bangkok")

    /**
     * The installed version name, or "" when the package cannot be read.
     */
    @JvmStatic
    fun getAppVersion(): String {
        return try {
            val app = ValteroApp.app
            app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Opens the driver-info edit form, the same form as the profile screen's edit button, filled
     * with the saved user.
     */
    @JvmStatic
    fun openEditDriverInfo(context: Context, userPreference: UserPreference, commonPreference: CommonPreference) {
        val url = StringBuilder("https://form.valtero.com/221377842780462")
        userPreference.load()?.let {
            url.append("?valtero_id=${it.valteroId.toUrlParameter()}")
            url.append("&name=${listOfNotNull(it.titleName, it.firstName, it.lastName).joinToString(" ").toUrlParameter()}")
            url.append("&vehicle_type=${it.vehicle?.id ?: "null"}")
            url.append("&citizen_id=${it.citizenId.orEmpty().toUrlParameter()}")
            url.append("&mobile=${it.mobile.orEmpty().toUrlParameter()}")
            url.append(
                "&environment=${
                    when {
                        commonPreference.accountDemo -> "demo"
                        !BuildConfig.PRODUCTION -> "dev"
                        else -> "prod"
                    }
                }",
            )
        }
        WebViewActivity.startActivity(context = context, title = "", url = url.toString())
    }
}
