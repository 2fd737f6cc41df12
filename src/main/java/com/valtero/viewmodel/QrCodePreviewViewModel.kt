/*
 * Holds the QR code text to preview, null until set, plus the application context.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

class QrCodePreviewViewModel(application: Application) : AndroidViewModel(application) {

	val context: Context by lazy { getApplication<Application>().applicationContext }

	var content: String? = null
}
