/*
 * Builds the category rows: setLayoutId picks the row layout, onCreateViewHolder inflates it, and
 * CategoryHolder looks up the optional name and list. onBindViewHolder fills them and nests a
 * horizontal ContentAdapter for the category's contents. Row taps and content taps both go out
 * through onClickListener, and content taps are tagged with the row's category.
 */
package rw.afrikastream.afrikastream.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategory

/**
 * One row per category, in the layout set with setLayoutId: its name (category_name) and, when the
 * layout has a content_listing list, its contents. A tap on the row opens the category, a tap on a
 * content opens that content.
 */
class ContentCategoryAdapter(
    private val activity: Activity,
    private val categories: List<ContentCategory>,
    private val listener: onClickListener
) : RecyclerView.Adapter<ContentCategoryAdapter.CategoryHolder>() {

    interface onClickListener {
        fun onCategoryClick(category: ContentCategory?)
        fun onContentClick(content: Content?, category: ContentCategory?)
    }

    /**
     * Zero until setLayoutId runs; it must run before the list creates rows, since inflating
     * resource 0 throws Resources.NotFoundException.
     */
    @LayoutRes
    private var layoutId: Int = 0

    fun setLayoutId(@LayoutRes layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun getItemCount(): Int = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder =
        CategoryHolder(LayoutInflater.from(activity).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val category = categories[position]
        holder.name?.text = category.name
        holder.itemView.setOnClickListener { listener.onCategoryClick(category) }
        // Each bind gives the row a fresh layout manager and ContentAdapter, so a recycled row
        // shows only the new category's contents.
        holder.contents?.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = ContentAdapter(activity, category, false, object : ContentAdapter.onContentClickListener {
                override fun onContentClick(content: Content?, parentCategory: ContentCategory?) {
                    // The category reported is this row's, not the parentCategory that
                    // ContentAdapter passes.
                    listener.onContentClick(content, category)
                }

                // The rows offer no content options.
                override fun onContentOptions(content: Content, menuItem: MenuItem) {}
            }).also { it.addContents(category.contents) }
        }
    }

    class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both are nullable: findViewById returns null when the chosen layout lacks the id, and
         * the bind then skips that part.
         */
        val name: TextView? = view.findViewById(R.id.category_name)
        val contents: RecyclerView? = view.findViewById(R.id.content_listing)
    }
}
