/*
 * Holds the observable row state for one sub-category. Clicking a row flips its selection, writes
 * the new value back into the model, and then calls the adapter's selection callback before the
 * general click listener.
 */
package rw.afrikastream.afrikastream.ui.video_sms.subCategoryAdapter

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.architecture.BaseItemState
import rw.afrikastream.afrikastream.architecture.BaseRecyclerViewAdapter
import rw.afrikastream.afrikastream.repository.models.VideoSmsCategoriesResponse

class SubCategoryItemState(
    private val item: VideoSmsCategoriesResponse.Category.SubCategory,
    private val listener: BaseRecyclerViewAdapter.Listener<VideoSmsCategoriesResponse.Category.SubCategory>,
    private val selectedListener: (VideoSmsCategoriesResponse.Category.SubCategory) -> Unit
) : BaseItemState() {

    val categoryName = MutableLiveData<String>()
    var isLastDivider = MutableLiveData<Boolean>()
    val isSubCategorySelected = MutableLiveData<Boolean>()

    init {
        // Only the last word is kept and its first letter is capitalised, so "Live Sports news"
        // becomes "News". A name with no space is kept whole, and a null name gives null.
        categoryName.value = item.name?.substringAfterLast(" ")?.capitalize()
        isLastDivider.value = false
        isSubCategorySelected.value = item.isSelected
    }

    fun onItemClick() {
        // The new value is copied into item.isSelected so the adapter's callback, which runs next,
        // sees the new state.
        isSubCategorySelected.value = !isSubCategorySelected.value!!
        item.isSelected = isSubCategorySelected.value!!
        selectedListener.invoke(item)
        listener.onItemClick(item)
    }
}
