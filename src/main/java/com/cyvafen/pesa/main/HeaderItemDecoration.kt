/*
 * Draws a sticky copy of the section header for the topmost visible item over a RecyclerView.
 * onDrawOver finds that item's header position, builds and binds a detached view holder for it,
 * measures it to the list width and draws it at the top. When the row touching the header's bottom
 * edge is itself a header, the copy is pushed up. The cached holder in currentHeader is cleared on
 * adapter data or layout changes. The adapter must be set before construction, because the data
 * observer is registered only once, in init.
 */
package com.cyvafen.pesa.main

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class HeaderItemDecoration constructor(parent: RecyclerView,
                                       private val isHeader: (itemPosition: Int) -> Boolean) : RecyclerView.ItemDecoration() {

    /**
     * Holds the adapter position of the drawn header and the detached holder bound to it, so
     * binding happens only when either changes.
     */
    private var currentHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        //an observer for handle data changes
        parent.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                currentHeader = null
            }
        })

        //a layout change listener to drop the cached header
        parent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> currentHeader = null }
        //a touch listener for handle clicks on headers
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent): Boolean {
                return when {
                    // Down events at or above the drawn header's bottom are intercepted, so taps
                    // there don't reach the rows underneath; for example, with a bottom of 120, y
                    // = 80 is intercepted. With no cached header, the limit is 0.
                    motionEvent.action == MotionEvent.ACTION_DOWN -> motionEvent.y <= (currentHeader?.second?.itemView?.bottom ?: 0)
                    else -> false
                }

            }
        })
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        val headerView = getHeaderViewForItem(topChildPosition, parent) ?: return
        // Without a row straddling the header's bottom edge, nothing is drawn this frame.
        val childInContact = getChildInContact(parent, headerView.bottom) ?: return
        val nextPosition = parent.getChildAdapterPosition(childInContact)
        if (isHeader(nextPosition)) {
            moveHeader(c, headerView, childInContact)
            return
        }
        drawHeader(c, headerView)
    }

    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View? {
        parent.adapter ?: return null

        val headerPosition = getHeaderPositionForItem(itemPosition)
        val layoutResId = parent.adapter?.getItemViewType(headerPosition) ?: return null
        // Compares the adapter view type as well, so a position that now uses a different type
        // gets a fresh holder. A null cache always fails the position check, so the cache is set
        // by the next line.
        if (currentHeader?.first != headerPosition || currentHeader?.second?.itemViewType != layoutResId) {
            val viewHolder = parent.adapter?.createViewHolder(parent, layoutResId) ?: return null
            parent.adapter?.onBindViewHolder(viewHolder, headerPosition)
            // The holder is never attached to the list, so it must be measured and laid out here
            // before draw can render it.
            fixLayoutSize(parent, viewHolder.itemView)
            currentHeader = headerPosition to viewHolder
        }
        return currentHeader!!.second.itemView
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        // A zero offset pins the header to the top edge of the list.
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // For example, a next header at top 40 and a current header of height 100 translate by
        // -60, so the old header's bottom meets the new one's top.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    /**
     * Matches the visible child whose decorated bounds, margins included, satisfy top <=
     * contactPoint < bottom.
     */
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? = (0 until parent.childCount)
            .map { parent.getChildAt(it) }
            .map { it to Rect().apply { parent.getDecoratedBoundsWithMargins(it, this) } }
            .firstOrNull { (_, rect) -> rect.bottom > contactPoint && rect.top <= contactPoint }?.first


    /**
     * Scans backward from the item for the nearest header; for example, item 7 with headers at 0
     * and 5 gives 5. If none is found, it falls back to 0.
     */
    private fun getHeaderPositionForItem(itemPosition: Int): Int = (itemPosition downTo 0).firstOrNull { isHeader(it) } ?: 0

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        // Width is exactly the list's width minus horizontal padding, and height is unconstrained,
        // so the header takes its natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.paddingLeft + parent.paddingRight,
                view.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.paddingTop + parent.paddingBottom,
                view.layoutParams.height)
        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

}
