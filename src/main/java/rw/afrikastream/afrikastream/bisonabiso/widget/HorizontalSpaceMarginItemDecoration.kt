package rw.afrikastream.afrikastream.bisonabiso.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a horizontal list, in pixels: [spaceBetween] between two items, [edgeMargin] before
 * the first and after the last, [verticalMargin] above and below each item.
 */
class HorizontalSpaceMarginItemDecoration(
    private val spaceBetween: Int,
    private val edgeMargin: Int,
    private val verticalMargin: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lastPosition = state.itemCount - 1
        outRect.left = if (position == 0) edgeMargin else spaceBetween / 2
        outRect.right = if (position == lastPosition) edgeMargin else spaceBetween - spaceBetween / 2
        outRect.top = verticalMargin
        outRect.bottom = verticalMargin
    }
}
