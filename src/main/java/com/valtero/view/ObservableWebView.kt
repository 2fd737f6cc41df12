/*
 * Extends WebView with a single callback, fired from onOverScrolled, so a caller can react when
 * the user reaches the bottom of the page.
 */
package com.valtero.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A [WebView] that reports when it is over-scrolled at the bottom
 */
class ObservableWebView : WebView {
    interface OnScrollChangedCallback {
        fun onBottom()
    }

    var onScrollChangedCallback: OnScrollChangedCallback? = null
        set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // clampedY is set when the vertical scroll hits either edge, and scrollY 0 means the top,
        // so only the bottom edge fires onBottom.
        if (clampedY && scrollY != 0) {
            onScrollChangedCallback?.onBottom()
        }
    }
}
