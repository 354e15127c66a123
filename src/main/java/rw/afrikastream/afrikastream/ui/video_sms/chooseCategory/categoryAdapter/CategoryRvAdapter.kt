/*
 * Adapter for the category list that keeps a map from id to selected Category next to currentList.
 * Selection state lives on each Category's isSelected flag. The map is updated from that flag per
 * item, or rebuilt by the select-all, clear-all and restore methods. For diffing, a row is
 * identified by id, and its contents are compared with equality.
 */
package rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.categoryAdapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.models.VideoSmsCategoriesResponse

class CategoryRvAdapter : BaseListAdapter<VideoSmsCategoriesResponse.Category>(DIFF_CALLBACK) {
    lateinit var listener: CategoryRvListener
    /**
     * Keyed by id, so two categories with the same id share one entry; the `!!` calls that insert
     * here throw if a selected category has a null id.
     */
    var selectedItems: HashMap<Int, VideoSmsCategoriesResponse.Category> = hashMapOf()

    interface CategoryRvListener {
        fun onItemClick(category: VideoSmsCategoriesResponse.Category)
        fun onItemSelected(
            category: VideoSmsCategoriesResponse.Category,
            position: Int
        )
    }

    /**
     * Adds or removes the category according to its current flag, then redraws only that row,
     * passing its position as the payload.
     */
    private fun onItemSelected(item: VideoSmsCategoriesResponse.Category) {
        if (item.isSelected) {
            selectedItems[item.id!!] = item
        } else {
            selectedItems.remove(item.id)
        }
        val position = currentList.indexOf(item)
        notifyItemChanged(position, position)
    }


    /**
     * Only adds entries; a category that is now unselected but still in the map is not removed
     * here.
     */
    fun addSelectedItems() {
        currentList?.forEach {
            if (it.isSelected) {
                selectedItems[it.id!!] = it
            }
        }
    }

    /**
     * Check all items
     */
    fun checkAllSelections() {
        // Cleared first so that afterwards the map holds exactly the categories in currentList.
        selectedItems.clear()
        currentList?.forEach {
            it.isSelected = true
            selectedItems[it.id!!] = it
        }
        notifyDataSetChanged()
    }

    /**
     * Uncheck all items
     */
    fun uncheckAllSelections() {
        selectedItems.clear()
        currentList?.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * split holds ids as strings, so ["3","7"] selects the categories whose id prints as "3" or
     * "7"; categories not listed keep their current flag.
     */
    fun setSelections(split: List<String>) {
        currentList!!.forEach { category ->
            if (split.contains(category.id.toString())) {
                category.isSelected = true
                onItemSelected(category)
            }
        }
        // A full redraw follows the per-row notifications made by onItemSelected.
        notifyDataSetChanged()
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoSmsCategoriesResponse.Category>() {
            override fun areContentsTheSame(
                oldItem: VideoSmsCategoriesResponse.Category,
                newItem: VideoSmsCategoriesResponse.Category
            ): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(
                oldItem: VideoSmsCategoriesResponse.Category,
                newItem: VideoSmsCategoriesResponse.Category
            ): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<VideoSmsCategoriesResponse.Category> {
        // Every view holder gets the same listener; because it is lateinit, it must be assigned
        // before the first holder is created, or reading it throws.
        return CategoryViewHolder(
            parent,
            listener
        )
    }
}
