/*
 * The dots are drawn from pageCount and currentPage, which setViewPager first takes from the
 * pager. A DataSetObserver on the pager's adapter resets the count when the adapter's data
 * changes, and onPageSelected moves the highlight. The observer is removed on detach and
 * registered again on attach, so it stays registered only while the view is attached.
 */
package rw.afrikastream.afrikastream.views

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import rw.afrikastream.afrikastream.bisonabiso.internal.toPx

/**
 * A row of dots, one a page of a ViewPager, centred in the view; the dot of the current page is
 * drawn in full colour, the others faded. Follows the pager's page changes and page count.
 */
class FixedInkPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private val dotDiameter = 8.toPx()
    private val gap = 8.toPx()

    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    /**
     * Half-opaque white: alpha 0x80 out of 0xFF.
     */
    private val unselectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x80, 0xFF, 0xFF, 0xFF) }

    private var viewPager: ViewPager? = null
    private var observedAdapter: PagerAdapter? = null
    private var pageCount = 0
    private var currentPage = 0

    private val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            // A missing pager or adapter counts as zero pages.
            setPageCount(viewPager?.adapter?.count ?: 0)
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        // Unhooks the previous pager so page changes come from one pager at a time.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        observeAdapter(viewPager.adapter)
        currentPage = viewPager.currentItem
        setPageCount(viewPager.adapter?.count ?: 0)
    }

    private fun observeAdapter(adapter: PagerAdapter?) {
        // The identity check stops the same observer from being registered twice on one adapter.
        if (adapter === observedAdapter) return
        observedAdapter?.unregisterDataSetObserver(dataSetObserver)
        adapter?.registerDataSetObserver(dataSetObserver)
        observedAdapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers the observer again after a detach, and picks up any count change made while
        // detached.
        viewPager?.let {
            observeAdapter(it.adapter)
            setPageCount(it.adapter?.count ?: 0)
        }
    }

    override fun onDetachedFromWindow() {
        observeAdapter(null)
        super.onDetachedFromWindow()
    }

    private fun setPageCount(count: Int) {
        pageCount = count
        // Falls back to the first page when the current one no longer exists, e.g. on page 4 when
        // the count drops from 5 to 3.
        if (currentPage >= count) currentPage = 0
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For 3 pages this is 3 dots and 2 gaps, 3×8 + 2×8 = 40 dp, plus padding. The coerce keeps
        // 0 pages from giving a negative gap.
        val width = paddingLeft + paddingRight + pageCount * dotDiameter + (pageCount - 1).coerceAtLeast(0) * gap
        val height = paddingTop + paddingBottom + dotDiameter
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // With no pages there is nothing to draw, and the row width below would be negative.
        if (pageCount == 0) return
        val radius = dotDiameter / 2f
        val rowWidth = pageCount * dotDiameter + (pageCount - 1) * gap
        // Centres the row on the view's full width. For 3 pages the first centre is at (width − 40
        // dp) / 2 + 4 dp, and each next one is 16 dp further right.
        var cx = (width - rowWidth) / 2f + radius
        val cy = height / 2f
        for (page in 0 until pageCount) {
            canvas.drawCircle(cx, cy, radius, if (page == currentPage) selectedPaint else unselectedPaint)
            cx += dotDiameter + gap
        }
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
    }

    /**
     * The scroll offset is not used, so the highlight moves only when a page is selected.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
