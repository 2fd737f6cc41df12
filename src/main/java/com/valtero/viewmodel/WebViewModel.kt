/*
 * Holds mutable settings for a web view screen in a ViewModel, so they outlive configuration
 * changes.
 */
package com.valtero.viewmodel

import androidx.lifecycle.ViewModel

import com.valtero.activity.WebViewActivity

class WebViewModel() : ViewModel() {
    //region variable
    var title: String? = null
    var useTitleWeb: Boolean = false

    var webType: WebViewActivity.WebType? = null
    var url: String? = null
    var pendingClear: Boolean = false
    var showError: Boolean = true
    var zoom: Boolean = true
    //endregion
}
