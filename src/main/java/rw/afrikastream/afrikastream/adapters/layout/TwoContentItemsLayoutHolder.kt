/*
 * Binds a LayoutRow holding two content items into the two_items_row layout, showing each item's
 * portrait cover and capitalized name side by side under the row's capitalized name. The view
 * fields are declared with threadUnsafeLazy blocks that call findViewById on itemView. onBind
 * calls the base bind first and reads both items from the row. It then starts a Glide load for
 * each item that is present, fills the titles and styles the group heading. Last, it wires each
 * image to send its item to the OnRowClickListener through onContentClick.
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

class TwoContentItemsLayoutHolder(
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
        itemView.findViewById<CardView>(R.id.column_one_item_container)
    }

    /**
     * Runs each time this holder is bound to a row, and the base onBind runs before any view is
     * filled.
     */
    override fun onBind(item: LayoutRow) {
        super.onBind(item)
        /// here set image
        val firstContentItem = item.getFirstContentItem()
        val secondContentItem = item.getSecondContentItem()

        // Glide ties the request to itemView's context, DiskCacheStrategy.ALL keeps both the
        // fetched and the resized image on disk, and the placeholder drawable shows until
        // portraitCover loads.
        if (firstContentItem != null) {
            Glide.with(
                itemView.context
            ).load(firstContentItem.portraitCover)
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.content_preview_placeholder)
                .into(first_category_image)
        }
        if (secondContentItem != null) Glide.with(
            itemView.context
        ).load(secondContentItem.portraitCover)
            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.content_preview_placeholder)
            .into(second_category_image)

        // A missing item gives an empty title; otherwise WordUtils.capitalize upper-cases the
        // first letter of each whitespace-separated word and leaves the other letters as they are,
        // so "my KIDS show" becomes "My KIDS Show".
        first_category_title.text = if(firstContentItem != null) WordUtils.capitalize(firstContentItem.name) else ""
        second_Category_title.text = if(secondContentItem != null) WordUtils.capitalize(secondContentItem.name) else ""

        // Both branches set the same capitalized row name, and kids mode also switches the heading
        // to the nunito_extrabold font.
        if (isKidsMode) {
            group_title.text = WordUtils.capitalize(item.name)
            group_title.typeface =
                ResourcesCompat.getFont(itemView.context, R.font.nunito_extrabold)
        } else {
            group_title.text = WordUtils.capitalize(item.name)
        }

        // Each lambda captures the item read in this bind, so rebinding replaces it; a missing
        // item reaches onContentClick as null, and the second argument is always null here.
        first_category_image.setOnClickListener {
            listener.onContentClick(firstContentItem, null)
        }
        second_category_image.setOnClickListener {
            listener.onContentClick(secondContentItem, null)
        }
    }
}
