package com.valtero.widget

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores clicks coming within MIN_CLICK_INTERVAL ms of the last accepted
 * one, so a double tap runs onSingleClick once.
 */
abstract class OnSingleClickListener : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return
        lastClickTime = now
        onSingleClick(v)
    }

    companion object {
        private const val MIN_CLICK_INTERVAL = 1000L
    }
}
