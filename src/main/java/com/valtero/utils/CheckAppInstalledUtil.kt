package com.valtero.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import com.valtero.model.ReqInstalledApp
import com.valtero.preferences.AppPreference
import com.valtero.repository.CommonRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Reports the apps installed on the device. The list is sent only when it differs from the one
 * last reported, which AppPreference.appInstalled keeps.
 */
class CheckAppInstalledUtil(
    private val context: Context,
    private val appPreference: AppPreference,
    private val commonRepository: CommonRepository
) {
    fun run(valteroId: String) {
        val apps = context.packageManager.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
            .map { it.packageName }
            .sorted()
        val installed = apps.joinToString(",")
        if (installed == appPreference.appInstalled) return
        GlobalScope.launch {
            commonRepository.installedApps(ReqInstalledApp(valteroId, apps))
                .catch { e -> Timber.e(e) }
                .collect { appPreference.appInstalled = installed }
        }
    }
}
