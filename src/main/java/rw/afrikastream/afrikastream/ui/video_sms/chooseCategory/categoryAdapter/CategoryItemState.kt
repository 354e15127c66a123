/*
 * Holds the display state for one category row: the Category's name, selection flag and text color
 * are copied into LiveData for the layout. A click toggles the flag and writes the new flag and
 * color back onto the same Category object. It then calls the selection callback before the
 * adapter listener.
 */
package rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.categoryAdapter

import androidx.lifecycle.MutableLiveData

import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseItemState
import rw.afrikastream.afrikastream.architecture.BaseRecyclerViewAdapter
import rw.afrikastream.afrikastream.bisonabiso.internal.toColor
import rw.afrikastream.afrikastream.repository.models.VideoSmsCategoriesResponse

class CategoryItemState(
    private val item: VideoSmsCategoriesResponse.Category,
    private val listener: BaseRecyclerViewAdapter.Listener<VideoSmsCategoriesResponse.Category>,
    private val selectedListener: (VideoSmsCategoriesResponse.Category) -> Unit
) : BaseItemState() {
    val categoryName = MutableLiveData<String>()
    var isSelected = MutableLiveData<Boolean>()
    var selectedTextColor = MainApplication.getAppContext().toColor(R.color.black)
    var unSelectedTextColor = MainApplication.getAppContext().toColor(R.color.white)
    var textColor = MutableLiveData<Int>()

    init {
        categoryName.value = item.name ?: ""
        isSelected.value = item.isSelected

        // Black when selected and white otherwise; the color is stored on the Category too, so
        // other holders of that object see it.
        item.textColor = if (item.isSelected) selectedTextColor else unSelectedTextColor
        textColor.value = item.textColor
    }

    fun onItemClick() {
        // The `!!` relies on init having set isSelected, so a row starting at false becomes true
        // on the first click and false on the second.
        isSelected.value = !isSelected.value!!
        item.isSelected = isSelected.value!!
        item.textColor = if (item.isSelected) selectedTextColor else unSelectedTextColor
        textColor.value = item.textColor
        item.textColor.toString()
        // The selection callback runs before listener.onItemClick, so selection bookkeeping
        // already sees the new flag when the click listener fires.
        selectedListener(item)
        listener.onItemClick(item)
    }
}
