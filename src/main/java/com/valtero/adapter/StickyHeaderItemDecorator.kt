/*
 * Pins the header of the section holding the topmost visible row to the top of a RecyclerView.
 * attachRecyclerView must run first to supply the adapter, the list and the header test, and it
 * registers the decoration. Until then onDrawOver returns without drawing. One view holder is
 * reused and rebound only when the section changes. It is drawn onto the canvas, never added to
 * the layout. refreshHeader forces a rebind, and clearReferences detaches the decoration and drops
 * every reference.
 */
package com.valtero.adapter

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header row of the section at the top of the list over the list, so the current
 * section's header stays in view while its rows scroll. The next header pushes it up.
 */
class StickyHeaderItemDecorator : RecyclerView.ItemDecoration() {

    interface StickyHeaderInterface {
        fun isHeader(itemPosition: Int): Boolean
    }

    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private var recyclerView: RecyclerView? = null
    private var stickyHeaderInterface: StickyHeaderInterface? = null
    private var headerViewHolder: RecyclerView.ViewHolder? = null
    /**
     * Adapter position currently bound into headerViewHolder; NO_POSITION means the next draw must
     * bind again.
     */
    private var headerPosition = RecyclerView.NO_POSITION

    fun attachRecyclerView(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        recyclerView: RecyclerView,
        stickyHeaderInterface: StickyHeaderInterface
    ) {
        this.adapter = adapter
        this.recyclerView = recyclerView
        this.stickyHeaderInterface = stickyHeaderInterface
        recyclerView.addItemDecoration(this)
    }

    /**
     * The header is bound again on the next draw, e.g. after the list data changed.
     */
    fun refreshHeader() {
        headerPosition = RecyclerView.NO_POSITION
        recyclerView?.invalidateItemDecorations()
    }

    fun clearReferences() {
        recyclerView?.removeItemDecoration(this)
        adapter = null
        recyclerView = null
        stickyHeaderInterface = null
        headerViewHolder = null
        headerPosition = RecyclerView.NO_POSITION
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val adapter = adapter ?: return
        val sticky = stickyHeaderInterface ?: return
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return

        var position = topPosition
        // Walks back from the top row to the nearest header at or above it. For example, top row 7
        // with headers at 0 and 5 gives 5. With no header above, nothing is drawn.
        while (position >= 0 && !sticky.isHeader(position)) position--
        if (position < 0) return

        // The cached holder is reused only while its view type matches the header's. Otherwise a
        // new one is created, and headerPosition is reset so it gets bound below.
        val holder = headerViewHolder?.takeIf { it.itemViewType == adapter.getItemViewType(position) }
            ?: adapter.createViewHolder(parent, adapter.getItemViewType(position)).also {
                headerViewHolder = it
                headerPosition = RecyclerView.NO_POSITION
            }
        val header = holder.itemView
        if (headerPosition != position) {
            adapter.bindViewHolder(holder, position)
            headerPosition = position
            // The header is never attached to the list, so it is measured and laid out by hand. It
            // gets an exact width inside the list's horizontal padding and any height it needs.
            header.measure(
                View.MeasureSpec.makeMeasureSpec(parent.width - parent.paddingLeft - parent.paddingRight, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
            )
            header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        }

        // The next header row, once it reaches the bottom of the drawn header, pushes it up.
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val childPosition = parent.getChildAdapterPosition(child)
            // Only a different header whose top lies strictly between 0 and the drawn header's
            // height pushes. For example, header height 60 and next header top 25 give offset -35,
            // sliding the drawn header up by 35 pixels.
            if (childPosition != position && childPosition != RecyclerView.NO_POSITION &&
                sticky.isHeader(childPosition) && child.top in 1 until header.height
            ) {
                offset = child.top - header.height
                break
            }
        }

        c.save()
        // The x shift places the header inside the left padding, matching the width used when
        // measuring.
        c.translate(parent.paddingLeft.toFloat(), offset.toFloat())
        header.draw(c)
        c.restore()
    }
}
