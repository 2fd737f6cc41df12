/*
 * View model that keeps the application context and two nullable selections, vehicle type and
 * area.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

class TermsAndConditionsViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Resolved on first read, then reused.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    /**
     * Both stay null until a caller assigns them.
     */
    var vehicleType: String? = null
    var area: String? = null
}
