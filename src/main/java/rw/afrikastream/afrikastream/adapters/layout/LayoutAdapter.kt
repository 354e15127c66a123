/*
 * Renders a list of LayoutRow items, each as one of several row layouts chosen by the row's type.
 * getItemViewType maps LayoutRow type codes to the companion constants, and onCreateViewHolder
 * builds the matching holder from that constant. Each holder gets the listener, the kids flag and
 * a context wrapped in the kids or adults theme. Multi-item rows share one of two view pools. When
 * such a holder is recycled, its first visible inner position is saved in positionList under the
 * row's adapter position.
 */
package rw.afrikastream.afrikastream.adapters.layout

import android.content.Context
import android.util.SparseIntArray
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.ContentAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.LayoutRow

class LayoutAdapter(private val isKidsMode: Boolean) : BaseListAdapter<LayoutRow>(DIFF_CALLBACK), ContentAdapter.onContentClickListener {

    companion object {
        val MULTIPLE_ITEMS = 1

        val ONE_ITEM = 2

        val CURRENTLY_WATCHING_POSITION = 3

        val TWO_ITEMS = 4

        val ONE_FEATURED = 5

        val MULTIPLE_FEATURED = 6

        val TWO_CONTENT_ITEMS = 7


        val MULTIPLE_CIRCLE_ITEMS = 8

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LayoutRow>() {

            // Relies on LayoutRow's equals; when it returns false for rows with matching ids,
            // DiffUtil rebinds that row in place.
            override fun areContentsTheSame(oldItem: LayoutRow, newItem: LayoutRow): Boolean {
                return oldItem == newItem
            }

            // A matching id is enough to count two rows as the same item.
            override fun areItemsTheSame(oldItem: LayoutRow, newItem: LayoutRow): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    interface OnRowClickListener {

        fun onContentClick(content: Content?, contentCategory: ContentCategory?)

        fun onCategoryClick(contentCategory: ContentCategory?)

        fun onItemClick(content: Content?)
    }

    /**
     * Must be assigned before the first row is created, since onCreateViewHolder and
     * onContentClick read it and an unassigned lateinit property throws.
     */
    lateinit var listener: OnRowClickListener

    /**
     * Shared by every MultipleItemsLayoutHolder this adapter creates; the lambda in
     * onCreateViewHolder returns viewPoolCircle when asked with isCircle true and viewPool
     * otherwise, so circle and regular item views stay apart.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    private val viewPoolCircle = RecyclerView.RecycledViewPool()
    /**
     * Maps a row's adapter position to the first visible inner position captured at its last
     * recycle; a later recycle at the same position overwrites the entry.
     */
    val positionList: SparseIntArray = SparseIntArray()

    /**
     * A row type matching none of these codes throws IllegalStateException, so a new LayoutRow
     * type needs a branch here and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            LayoutRow.getTYPE_MULTIPLE_ITEMS() -> MULTIPLE_ITEMS
            LayoutRow.getTYPE_MULTIPLE_CIRCLE_ITEMS() -> MULTIPLE_CIRCLE_ITEMS
            LayoutRow.getTYPE_ONE_ITEM() -> ONE_ITEM
            LayoutRow.getTYPE_TWO_ITEMS() -> TWO_ITEMS
            LayoutRow.getTYPE_ONE_FEATURED() -> ONE_FEATURED
            LayoutRow.getTYPE_MULTIPLE_FEATURED() -> MULTIPLE_FEATURED
            LayoutRow.getTYPE_TWO_CONTENT_ITEMS() -> TWO_CONTENT_ITEMS


            else -> throw  IllegalStateException("Unknown item view type")
        }

    }

    override fun onContentClick(content: Content?, parentCategory: ContentCategory?) {
        listener.onContentClick(content, parentCategory)
    }

    override fun onContentOptions(content: Content, menuItem: MenuItem) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LayoutRow> {
        val context = parent.context
        val style = if (isKidsMode) R.style.AppKidsTheme else R.style.AppAdultsTheme
        val contextThemeWrapper = ContextThemeWrapper(context, style)
        val viewHolder: BaseViewHolder<LayoutRow>
        // Both multi-item view types share one holder class, which picks its pool through the
        // lambda.
        if (viewType == MULTIPLE_ITEMS || viewType == MULTIPLE_CIRCLE_ITEMS) {

            viewHolder = MultipleItemsLayoutHolder(
                    parent,
                    listener,
                    { isCircle ->
                        if (isCircle) viewPoolCircle else viewPool
                    },
                    isKidsMode,
                    contextThemeWrapper
            )

        } else if (viewType == ONE_ITEM) {
            viewHolder = OneItemLayoutHolder(
                    parent,
                    listener,
                    isKidsMode,

                    contextThemeWrapper
            )
        } else if (viewType == TWO_ITEMS) {
            viewHolder = TwoItemsLayoutHolder(
                    parent,
                    listener,
                    isKidsMode,
                    contextThemeWrapper
            )
        } else if (viewType == ONE_FEATURED) {
            viewHolder = FeaturedItemLayoutHolder(
                    parent,
                    listener,
                    isKidsMode,
                    contextThemeWrapper
            )
        }
        else if (viewType == MULTIPLE_FEATURED) {
            viewHolder = MultipleFeaturedItemLayoutHolder(
                    parent,
                    listener,
                    isKidsMode,
                    contextThemeWrapper
            )
        }
        else if (viewType == TWO_CONTENT_ITEMS) {
            viewHolder = TwoContentItemsLayoutHolder(
                    parent,
                    listener,
                    isKidsMode,
                    contextThemeWrapper
            )
        }


        else {
            throw RuntimeException("The type has to be ONE or TWO")
        }
        return viewHolder
    }

    override fun onViewRecycled(holder: BaseViewHolder<LayoutRow>) {

        try {
            // NO_POSITION means the row was removed or the data changed before recycling; nothing
            // is saved then.
            val position = holder.adapterPosition

            if (position != RecyclerView.NO_POSITION) {
                if (holder is MultipleItemsLayoutHolder) {
                    // For example, a row at adapter position 4 whose seventh item is first on
                    // screen stores 4 -> 6.
                    val currentPosition = (holder ).layoutManager.findFirstVisibleItemPosition()
                    positionList.put(position, currentPosition)
                }
            }
        } catch (iobe: IndexOutOfBoundsException) {
            iobe.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        super.onViewRecycled(holder)
    }
}
