/*
 * A SwipeRefreshLayout with a fixed four-colour spinner and helpers that start and stop
 * refreshing.
 */
package com.valtero.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valtero.R

class SwipeRefreshAdapter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs) {

    init {
        setColorSchemeResources(
            R.color.circular_color1,
            R.color.circular_color2,
            R.color.circular_color3,
            R.color.circular_color4
        )
    }

    fun startRefresh() {
        // Posted rather than set directly, so the change runs later on the UI thread.
        post {
            isRefreshing = true
        }
    }

    fun refreshComplete(activity: Activity?) {
        // With a null activity nothing runs and the spinner keeps turning.
        activity?.runOnUiThread {
            isRefreshing = false
        }
    }
}
