package rw.afrikastream.afrikastream.adapters.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.afrikastream.mtnci.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.util.ArrayList

import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.PaymentPlan

/**
 * A view pager adapter that inflates a configurable layout
 * for its items.
 */
class CustomPagerAdapter<T>(
    private val mCtx: Context,
    private val mItems: ArrayList<T>,
    mLayoutId: Int,
    private val mListener: LayoutAdapter.OnRowClickListener
) :
    PagerAdapter() {
    /**
     * The inflater this adapter uses to inflate the layout
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(mCtx)

    /**
     * The resource id of the layout to be inflated
     * and shown by the adapter.
     */
    private var mLayoutId = mLayoutId

    /**
     * Set the layout resource id for this pager adapter.
     *
     *
     * @param layout the layout resource id.
     *
     */
    fun setLayout(layout: Int) {
        // Only pages instantiated after this call use the new layout. Existing pages keep the old
        // one.
        mLayoutId = layout
    }

    /**
     * Add a pager item to the adapter. The item is represented
     * by a model.
     *
     *
     * @param item the item for this page.
     *
     */
    fun addItem(item: T) {
        // This mutates the caller's list. ViewPager throws if getCount changes without
        // notifyDataSetChanged, so call it after adding.
        mItems.add(item)
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        // The object is the page view returned by instantiateItem, so the cast holds.
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mItems.size
    }

    /**
     * Get the item model at a given position in the
     * adapter.
     *
     *
     *
     * @param position the position of the item.
     *
     * @return the item model.
     */
    fun getItemAt(position: Int): T {
        return mItems[position]
    }

    /**
     * The page is inflated unattached and added here. The view itself is returned as the key that
     * isViewFromObject compares against.
     */
    override fun instantiateItem(
        view: ViewGroup,
        position: Int
    ): Any = setupContentView(mItems[position], mInflater.inflate(mLayoutId, view, false) as ViewGroup).also { view.addView(it) }

    /**
     * Every non-null item is cast to Content, so any other type throws ClassCastException. A null
     * item leaves the inflated layout unbound.
     */
    private fun setupContentView(b: T?, layout: ViewGroup): ViewGroup {
        if (b != null) {
            val content = b as Content
            val name = layout.findViewById<TextView>(R.id.content_name)
            name.text = content.name
            val mThumbnail = layout.findViewById<ImageView>(R.id.content_thumbnail)
            // The cover image is requested under the "pos_1" key. DiskCacheStrategy.ALL caches
            // both the source and the transformed image.
            Glide.with(mCtx)
                .load(content.getImage(POSITION_ONE_COVER))
                .placeholder(rw.afrikastream.afrikastream.R.drawable.featured_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mThumbnail)
            mThumbnail.setOnClickListener { mListener.onItemClick(b as Content) }
            (layout.findViewById<View>(rw.afrikastream.afrikastream.R.id.content_description) as TextView).text =
                content.description
        }
        return layout
    }

    private fun setupPaymentPlanView(item: T?, layout: ViewGroup): ViewGroup {
        val model = item as PaymentPlan
        Glide.with(mCtx).load(model.cover).into(
            layout.findViewById<ImageView>(rw.afrikastream.afrikastream.R.id.plan_cover)
        )
        (layout.findViewById<View>(rw.afrikastream.afrikastream.R.id.plan_name) as TextView).text = model.name
        (layout.findViewById<View>(rw.afrikastream.afrikastream.R.id.plan_price) as TextView).text = model.display_price
        (layout.findViewById<View>(rw.afrikastream.afrikastream.R.id.plan_validity) as TextView).text = model.validity
        (layout.findViewById<View>(rw.afrikastream.afrikastream.R.id.plan_duration) as TextView).text = model.duration
        return layout
    }



    override fun isViewFromObject(
        view: View,
        `object`: Any
    ): Boolean {
        // A page and its key are the same view object.
        return view == `object`
    }

    interface Listener<T> {
        fun onPageClick(item: T?)
    }

    companion object {
        internal var POSITION_ONE_COVER = "pos_1"
    }
}
