/*
 * Binds a LayoutRow holding two content categories into the two_items_row layout, showing each
 * category's cover and its name as given, under the row's capitalized name. The view fields are
 * declared with threadUnsafeLazy blocks that call findViewById on itemView. onBind calls the base
 * bind first and reads both categories from the row. It then starts a Glide load for each category
 * that is present, fills the titles and styles the group heading. Last, it wires each image to
 * send its category to the OnRowClickListener through onCategoryClick.
 */
package rw.afrikastream.afrikastream.adapters.layout

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import org.apache.commons.text.WordUtils

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.LayoutRow

class TwoItemsLayoutHolder(
    parent: ViewGroup,
    private val listener: LayoutAdapter.OnRowClickListener,
    private val isKidsMode: Boolean,
    contextThemeWrapper: ContextThemeWrapper
) : BaseViewHolder<LayoutRow>(parent, R.layout.two_items_row, null, contextThemeWrapper) {

    private val first_category_image: ImageView by threadUnsafeLazy {
        itemView.findViewById<ImageView>(R.id.item_one_image)
    }
    private val second_category_image: ImageView by threadUnsafeLazy {
        itemView.findViewById<ImageView>(R.id.item_two_image)
    }
    private val first_category_title: TextView by threadUnsafeLazy {
        itemView.findViewById<TextView>(R.id.item_one_title)
    }
    private val second_Category_title: TextView by threadUnsafeLazy {
        itemView.findViewById<TextView>(R.id.item_two_title)
    }
    private val group_title: TextView by threadUnsafeLazy {
        itemView.findViewById<TextView>(R.id.group_title)
    }

    private val column_one_item_container: CardView by threadUnsafeLazy {
        itemView.findViewById<androidx.cardview.widget.CardView>(R.id.column_one_item_container)
    }

    /**
     * Runs each time this holder is bound to a row, and the base onBind runs before any view is
     * filled.
     */
    override fun onBind(item: LayoutRow) {
        super.onBind(item)
        /// here set image
        val firstContentCategory = item.getFirstContentCategory()
        val secondContentCategory = item.getSecondContentCategory()

        // Glide ties the request to itemView's context, DiskCacheStrategy.ALL keeps both the
        // fetched and the resized image on disk, and the placeholder drawable shows until the
        // category cover loads.
        if (firstContentCategory != null) {
            Glide.with(
                itemView.context
            ).load(firstContentCategory.cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.content_preview_placeholder)
                .into(first_category_image)
        }
        if (secondContentCategory != null) Glide.with(
            itemView.context
        ).load(secondContentCategory.cover)
            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.content_preview_placeholder)
            .into(second_category_image)

        // Category names are shown unchanged, with no capitalization, and a missing category gives
        // an empty title.
        first_category_title.text = if(firstContentCategory != null) firstContentCategory.name else ""
        second_Category_title.text = if(secondContentCategory != null) secondContentCategory.name else ""

        // Both branches set the same row name through WordUtils.capitalize, so "kids corner"
        // becomes "Kids Corner", and kids mode also switches the heading to the nunito_extrabold
        // font.
        if (isKidsMode) {
            group_title.text = WordUtils.capitalize(item.name)
            group_title.typeface =
                ResourcesCompat.getFont(itemView.context, R.font.nunito_extrabold)
        } else {
            group_title.text = WordUtils.capitalize(item.name)
        }

        // Each lambda captures the category read in this bind, so rebinding replaces it, and a
        // missing category reaches onCategoryClick as null.
        first_category_image.setOnClickListener {
            listener.onCategoryClick(firstContentCategory)
        }
        second_category_image.setOnClickListener {
            listener.onCategoryClick(secondContentCategory)
        }
    }
}
