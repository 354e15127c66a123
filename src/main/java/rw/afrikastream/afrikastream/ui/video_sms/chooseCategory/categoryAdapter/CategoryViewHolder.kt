/*
 * Shows one video-SMS category as a MaterialButton in a list, coloring its background, text and
 * stroke by the item's isSelected flag. onBind sets the label and colors, then installs a
 * throttled click handler. That handler flips isSelected on the bound item in place, repaints the
 * button and passes the item and its adapter position to the listener's onItemSelected.
 */
package rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.categoryAdapter

import android.content.res.ColorStateList
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.toColor
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.models.VideoSmsCategoriesResponse

/**
 * The item layout and listener::onItemClick go to BaseViewHolder, and the listener is also kept
 * for the selection callback.
 */
class CategoryViewHolder(parent: ViewGroup, private val listener: CategoryRvAdapter.CategoryRvListener) : BaseViewHolder<VideoSmsCategoriesResponse.Category>(parent, R.layout.item_choose_category, listener::onItemClick) {

    /**
     * Found once on first access and reused on every later bind of this holder.
     */
    private val categoryBtn by threadUnsafeLazy { itemView.findViewById<MaterialButton>(R.id.category_btn) }

    /**
     * The six colors are resolved on first use and shared by onBind and the click handler, so both
     * paint the same way.
     */
    private val selectedBtnBgColor by threadUnsafeLazy { itemView.context.toColor(R.color.choose_cat_frag_category_bg_selected) }
    private val unSelectedBtnBgColor by threadUnsafeLazy { itemView.context.toColor(R.color.choose_cat_frag_category_bg_unselected) }
    private val selectedBtnStrokeColor by threadUnsafeLazy { itemView.context.toColor(R.color.choose_cat_frag_category_stroke_selected) }
    private val unSelectedBtnStrokeColor by threadUnsafeLazy { itemView.context.toColor(R.color.choose_cat_frag_category_stroke_unselected) }
    private val selectedBtnTextColor by threadUnsafeLazy { itemView.context.toColor(R.color.choose_cat_frag_category_text_selected) }
    private val unSelectedBtnTextColor by threadUnsafeLazy { itemView.context.toColor(R.color.choose_cat_frag_category_text_unselected) }

    override fun onBind(item: VideoSmsCategoriesResponse.Category) {
        super.onBind(item)
        categoryBtn.text = item.name
        // Both branches set all three properties because a recycled holder keeps the colors of the
        // item it showed before.
        if (item.isSelected) {
            categoryBtn.backgroundTintList = ColorStateList.valueOf(selectedBtnBgColor)
            categoryBtn.setTextColor(selectedBtnTextColor)
            categoryBtn.strokeColor = ColorStateList.valueOf(selectedBtnStrokeColor)
        } else {
            categoryBtn.backgroundTintList = ColorStateList.valueOf(unSelectedBtnBgColor)
            categoryBtn.setTextColor(unSelectedBtnTextColor)
            categoryBtn.strokeColor = ColorStateList.valueOf(unSelectedBtnStrokeColor)
        }
        // Toggles the selection state and reports it to the listener
        categoryBtn.setThrottleOnClickListener {
            // Reads the flag at click time, so repeated clicks alternate: an unselected item
            // becomes true, then false.
            if (item.isSelected) {
                item.isSelected = false
                categoryBtn.backgroundTintList = ColorStateList.valueOf(unSelectedBtnBgColor)
                categoryBtn.setTextColor(unSelectedBtnTextColor)
                categoryBtn.strokeColor = ColorStateList.valueOf(unSelectedBtnStrokeColor)
            } else {
                item.isSelected = true
                categoryBtn.backgroundTintList = ColorStateList.valueOf(selectedBtnBgColor)
                categoryBtn.setTextColor(selectedBtnTextColor)
                categoryBtn.strokeColor = ColorStateList.valueOf(selectedBtnStrokeColor)
            }
            // The item is changed before this call, so the listener sees the new state;
            // adapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is no longer
            // bound.
            listener.onItemSelected(item, this.adapterPosition)
        }
    }

}
