/*
 * Checks each location for a mock provider in production builds and, on a hit, signs the user out.
 * It posts a close event, clears the app's user, cancels notifications and opens a location
 * dialog. It then reports the user off service to the server in the background.
 */
package com.valtero.utils

import android.app.NotificationManager
import android.content.Context
import android.location.Location

import com.valtero.BuildConfig
import com.valtero.ValteroApp
import com.valtero.activity.LocationDialogActivity
import com.valtero.eventbus.CloseAppEvent
import com.valtero.preferences.UserPreference
import com.valtero.repository.UserRepository

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class MockLocationUtils(private val context: Context, private val userRepository: UserRepository, private val userPreference: UserPreference) {
    fun check(location: Location): Boolean {
        // Outside production builds mock locations pass and false is returned; true tells the
        // caller the user was kicked.
        if (location.isFromMockProvider && BuildConfig.PRODUCTION) {
            kickUser(location)
            return true
        }
        return false
    }

    private fun kickUser(location: Location) {
        // Read before the app's user is cleared; its id and token feed the off-service call below.
        val user = userPreference.load()
        EventBus.getDefault().post(CloseAppEvent())
        ValteroApp.app.clearUser()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancelAll()
        LocationDialogActivity.startActivity(context)
        user?.let {
            // GlobalScope is not tied to any screen's lifecycle; with no stored user no call is
            // made, and catch only logs errors without rethrowing them.
            GlobalScope.launch {
                userRepository.offService(it.valteroId, it.tokenNo, location.longitude, location.latitude)
                    .onStart { Timber.d("start call api off service") }
                    .catch { e -> Timber.e(e) }
                    .collect { Timber.d("call api off service success") }
            }
        }
    }
}
