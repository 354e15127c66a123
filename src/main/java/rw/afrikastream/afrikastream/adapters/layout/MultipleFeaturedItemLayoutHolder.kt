/*
 * Binds a LayoutRow as a self-scrolling carousel of featured contents with a page indicator. Each
 * bind builds a new CustomPagerAdapter over the row's sorted contents, using the content_featured
 * layout and the row listener. It then sets the pager to advance every 4000, stop when touched,
 * scroll at a duration factor of five, move right and loop, and links the indicator to it.
 */
package rw.afrikastream.afrikastream.adapters.layout

import androidx.appcompat.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.LayoutRow
import rw.afrikastream.afrikastream.views.AutoScrollViewPager
import rw.afrikastream.afrikastream.views.FixedInkPageIndicator

class MultipleFeaturedItemLayoutHolder(
        parent: ViewGroup,
        private val listener: LayoutAdapter.OnRowClickListener,
        private val isKidsMode: Boolean,
        contextThemeWrapper: ContextThemeWrapper
) : BaseViewHolder<LayoutRow>(parent, R.layout.multiple_featured_item_layout, null, contextThemeWrapper) {




    /**
     * Looked up once on first use and kept for the life of this holder, so repeated binds skip
     * findViewById.
     */
    private val featured_content_listing by threadUnsafeLazy {
        itemView.findViewById<AutoScrollViewPager>(R.id.featured_content_listing)
    }

    private val indicator by threadUnsafeLazy { itemView.findViewById<FixedInkPageIndicator>(R.id.indicator) }


    override fun onBind(item: LayoutRow) {
        super.onBind(item)
       val context = itemView.context
        val contents = item.getSortedContents()


        // Replaces any adapter from an earlier bind, so a recycled holder shows only the new row's
        // contents.
        featured_content_listing.adapter = CustomPagerAdapter(context,contents,R.layout.content_featured, listener)
        featured_content_listing.interval = 4000

        featured_content_listing.isStopScrollWhenTouch
        featured_content_listing.setStopScrollWhenTouch(true)
        featured_content_listing.setScrollDurationFactor(5.toDouble())
       featured_content_listing.setDirection(AutoScrollViewPager.Direction.RIGHT)

        // This AutoScrollViewPager will wait some time before begin moving
        featured_content_listing.startAutoScroll(3000)
        featured_content_listing.setCycle(true)

        // Linked after the new adapter is set, so the indicator follows the pager that holds this
        // row's pages.
        indicator.setViewPager(featured_content_listing)
        indicator.visibility = View.VISIBLE

        featured_content_listing.visibility = View.VISIBLE




    }




}
