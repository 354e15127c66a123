/*
 * Lists sub-categories and keeps at most one marked as selected through selectedItem. Each row's
 * item state reports clicks to onItemSelected, which clears the previous selection. selectItemById
 * sets the selection from outside, for example to restore a chosen id.
 */
package rw.afrikastream.afrikastream.ui.video_sms.subCategoryAdapter

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseRecyclerViewAdapter
import rw.afrikastream.afrikastream.databinding.ItemSubCategoryBinding
import rw.afrikastream.afrikastream.repository.models.VideoSmsCategoriesResponse

class SubCategoryRvAdapter(
    list: List<VideoSmsCategoriesResponse.Category.SubCategory>,
    listener: BaseRecyclerViewAdapter.Listener<VideoSmsCategoriesResponse.Category.SubCategory>
) : BaseRecyclerViewAdapter<SubCategoryItemState, ItemSubCategoryBinding, VideoSmsCategoriesResponse.Category.SubCategory>(
    list,
    listener
) {

    private var selectedItem: VideoSmsCategoriesResponse.Category.SubCategory? = null

    /**
     * Only a newly selected item triggers work here. Deselecting a row leaves selectedItem
     * unchanged and does not refresh the list.
     */
    private fun onItemSelected(item: VideoSmsCategoriesResponse.Category.SubCategory) {
        if (item.isSelected) {
            selectedItem?.isSelected = false
            selectedItem = item
            // Every row is marked as changed, so the row that was unselected above is redrawn as
            // well.
            notifyDataSetChanged()
        }
    }

    override fun itemState(
        item: VideoSmsCategoriesResponse.Category.SubCategory,
        listener: BaseRecyclerViewAdapter.Listener<VideoSmsCategoriesResponse.Category.SubCategory>
    ): SubCategoryItemState {
        return SubCategoryItemState(item, listener, this::onItemSelected)
    }

    override fun getLayoutResId(): Int {
        return R.layout.item_sub_category
    }

    fun selectItemById(id: Int) {
        // Each item's flag is rewritten, so only items whose id matches stay selected. If no id
        // matches, selectedItem keeps its old value. If getItems() returns null, nothing is
        // marked, but the list is still refreshed.
        getItems()?.forEach {
            if (id == it.id) {
                it.isSelected = true
                selectedItem = it
            } else {
                it.isSelected = false
            }
        }

        notifyDataSetChanged()
    }
}
