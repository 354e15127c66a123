/*
 * Binds a layout row that shows a single category. It displays the first category's name and
 * cover, and shows the row name with each word capitalised as a group title. A tap on the image
 * reports that category to the listener. The three views are found from itemView the first time
 * each is used.
 */
package rw.afrikastream.afrikastream.adapters.layout

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import org.apache.commons.text.WordUtils
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.LayoutRow

class OneItemLayoutHolder(
    parent: ViewGroup,
    private val listener: LayoutAdapter.OnRowClickListener,
    private val isKidsMode: Boolean,
    contextThemeWrapper: ContextThemeWrapper
) : BaseViewHolder<LayoutRow>(parent, R.layout.one_item_layout, null, contextThemeWrapper) {

    private val imageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.item_image) }
    private val group_title by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.group_title) }
    private val textView by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.item_title) }

    override fun onBind(item: LayoutRow) {
        super.onBind(item)

        // Rows with no categories skip all binding, so a recycled holder keeps the previous row's
        // text, image and click listener.
        if (!item.categories.isNullOrEmpty()) {
            // Only the first category is used. contentCategory can still be null when that
            // category has no content_category, and it is then passed on as is to the text view,
            // Glide and the click listener.
            val contentCategory = item.categories?.getOrNull(0)?.content_category
            textView.text = contentCategory?.name

          // Both modes set the text, capitalising each word, so "top picks" shows as "Top Picks";
          // kids mode also changes the group title font.
          if(isKidsMode) {
              group_title.text = WordUtils.capitalize(item.name)
              group_title.typeface =
                  ResourcesCompat.getFont(itemView.context, R.font.nunito_extrabold)
          } else
              group_title.text = WordUtils.capitalize(item.name)



            Glide.with(itemView.context).load(contentCategory?.cover)
                .placeholder(R.drawable.content_preview_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)

            imageView.setOnClickListener {
                listener.onCategoryClick(contentCategory)
            }
        }
    }
}
