package com.valtero.utils

import android.content.Context
import android.content.pm.PackageManager
import com.valtero.BuildConfig
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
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
            url.append("?valtero_id=${it.valteroId}")
            url.append("&name=${it.titleName} ${it.firstName} ${it.lastName}")
            url.append("&vehicle_type=${it.vehicle?.id ?: "null"}")
            url.append("&citizen_id=${it.citizenId}")
            url.append("&mobile=${it.mobile}")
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
