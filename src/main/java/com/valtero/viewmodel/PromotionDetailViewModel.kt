/*
 * Holds data for a promotion detail screen as plain mutable fields: a link, a description, a date
 * range, and a pending WebView file chooser callback with a camera photo path. Callers set and
 * read these fields; the class holds no logic of its own.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import androidx.lifecycle.AndroidViewModel
import java.time.LocalDateTime

class PromotionDetailViewModel(application: Application) : AndroidViewModel(application) {

	val context: Context by lazy { getApplication<Application>().applicationContext }
	var url: String? = null
	var promoDesc: String? = null
	var startDate: LocalDateTime? = null
	var endDate: LocalDateTime? = null

	var filePathCallback: ValueCallback<Array<Uri>>? = null
	var cameraPhotoPath: String? = null
}
