/*
 * Builder collects the settings, and build passes them to the private constructor, which wires
 * both optional views. On each view a click steps once, and a long click sets that view's auto
 * flag and posts the repeat runnable on the main-thread handler. A release or cancel clears the
 * flag, so the runnable stops. number is the only counter state, and it changes only through
 * increment and decrement.
 */
package com.valtero.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * A +/- counter on two views: a tap moves the number one step, holding a view repeats the step
 * every counterDelay ms. The number stays within minRange..maxRange and each change is reported to
 * the listener.
 */
class CounterHandler private constructor(builder: Builder) {

    interface CounterListener {
        fun onIncrement(view: View, number: Long)
        fun onDecrement(view: View, number: Long)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val incrementalView = builder.incrementalView
    private val decrementalView = builder.decrementalView
    private val minRange = builder.minRange
    private val maxRange = builder.maxRange
    private val counterDelay = builder.counterDelay
    private val counterStep = builder.counterStep
    private val listener = builder.listener
    private var number = builder.startNumber.toLong()
    /**
     * Set while a view is held; repeat reads them on each run to pick the direction or to stop.
     */
    private var autoIncrement = false
    private var autoDecrement = false

    private val repeat = object : Runnable {
        override fun run() {
            // Once both flags are false it returns before reposting, so the loop ends on the first
            // run after the release.
            if (autoIncrement) increment() else if (autoDecrement) decrement() else return
            handler.postDelayed(this, counterDelay)
        }
    }

    init {
        incrementalView?.let { view -> bind(view, { increment() }, { autoIncrement = it }) }
        decrementalView?.let { view -> bind(view, { decrement() }, { autoDecrement = it }) }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bind(view: View, step: () -> Unit, setAuto: (Boolean) -> Unit) {
        view.setOnClickListener { step() }
        view.setOnLongClickListener {
            setAuto(true)
            handler.post(repeat)
            // Returning true consumes the long click, so the release after a hold is not also
            // taken as a tap.
            true
        }
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                setAuto(false)
            }
            // Returning false leaves the event to the view, so click and long-click detection
            // still run.
            false
        }
    }

    private fun increment() {
        // A step that would pass maxRange is dropped whole, with no callback. For example, with
        // max 10, number 9 and step 2, the sum 11 is above 10, so number stays 9.
        if (number + counterStep > maxRange) return
        number += counterStep
        incrementalView?.let { listener?.onIncrement(it, number) }
    }

    private fun decrement() {
        if (number - counterStep < minRange) return
        number -= counterStep
        decrementalView?.let { listener?.onDecrement(it, number) }
    }

    class Builder {
        internal var incrementalView: View? = null
        internal var decrementalView: View? = null
        internal var startNumber = 0
        internal var minRange = Long.MIN_VALUE
        internal var maxRange = Long.MAX_VALUE
        internal var counterDelay = 50L
        internal var counterStep = 1L
        internal var listener: CounterListener? = null

        fun incrementalView(view: View) = apply { incrementalView = view }
        fun decrementalView(view: View) = apply { decrementalView = view }
        fun startNumber(number: Int) = apply { startNumber = number }
        fun minRange(range: Long) = apply { minRange = range }
        fun maxRange(range: Long) = apply { maxRange = range }
        fun counterDelay(delay: Long) = apply { counterDelay = delay }
        fun counterStep(step: Long) = apply { counterStep = step }
        fun listener(listener: CounterListener) = apply { this.listener = listener }
        fun build() = CounterHandler(this)
    }
}
