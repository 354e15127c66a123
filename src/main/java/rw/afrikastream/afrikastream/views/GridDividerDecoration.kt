/*
 * Reads android.R.attr.listDivider from the theme once. getItemOffsets reserves that thickness at
 * the right and bottom of every item, and onDraw paints the divider into that space. With no
 * divider in the theme the offsets are zero and nothing is drawn.
 */
package rw.afrikastream.afrikastream.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider lines between the cells of a grid: the theme's list divider below and at the right of
 * each cell.
 */
class GridDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).let {
        val drawable = it.getDrawable(0)
        it.recycle()
        drawable
    }

    /**
     * The drawable's intrinsic height is used as the thickness of both the horizontal and the
     * vertical lines. A height of 0 or −1 is raised to 1 px.
     */
    private val size: Int get() = divider?.intrinsicHeight?.coerceAtLeast(1) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, size, size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Below the cell.
            val top = child.bottom + params.bottomMargin
            // The line below runs size pixels past the child's right edge, so it also fills the
            // corner under the vertical line.
            divider.setBounds(child.left, top, child.right + size, top + size)
            divider.draw(c)
            // At its right.
            val left = child.right + params.rightMargin
            divider.setBounds(left, child.top, left + size, child.bottom)
            divider.draw(c)
        }
    }
}
