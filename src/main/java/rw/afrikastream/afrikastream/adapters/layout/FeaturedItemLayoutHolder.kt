/*
 * A RecyclerView holder that shows a featured row as one large image with a title and description,
 * using only the row's first content. Kids mode changes the title font and hides the details text.
 * Clicking the image passes that content to the shared row-click listener.
 */
package rw.afrikastream.afrikastream.adapters.layout

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide

import org.apache.commons.text.WordUtils

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.LayoutRow

class FeaturedItemLayoutHolder(
    parent: ViewGroup,
    val listener: LayoutAdapter.OnRowClickListener,
    private val isKidsMode: Boolean,
    contextThemeWrapper: ContextThemeWrapper
) :
    BaseViewHolder<LayoutRow>(
        parent,
        R.layout.featured_item_layout,
        contextThemeWrapper = contextThemeWrapper
    ) {
    private val image_featured: AppCompatImageView by threadUnsafeLazy {
        itemView.findViewById<AppCompatImageView>(
            R.id.image_featured
        )
    }
    private val text_movie_title: AppCompatTextView by threadUnsafeLazy {
        itemView.findViewById<AppCompatTextView>(
            R.id.text_movie_title
        )
    }
    private val text_movie_details: AppCompatTextView by threadUnsafeLazy {
        itemView.findViewById<AppCompatTextView>(
            R.id.text_movie_details
        )
    }
    @SuppressLint("CheckResult")
    override fun onBind(item: LayoutRow) {
        super.onBind(item)
        // Only the first content is shown. A null list or null content skips binding and leaves
        // the recycled views as they were. An empty list is skipped the same way.
        item.contents?.firstOrNull()?.content?.let {
            // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word,
            // so "the lion king" becomes "The Lion King".
            text_movie_title.text = WordUtils.capitalize(it.name)
            // isKidsMode is fixed when the holder is built, so every bind of one holder takes the
            // same branch.
            if(isKidsMode) {
                text_movie_title.typeface = ResourcesCompat.getFont(itemView.context,R.font.nunito_extrabold)
                gone(text_movie_details)
            } else {
                text_movie_details.text = it.description
            }

            // thumbnail(0.1f) first shows a copy at a tenth of the full size, and the placeholder
            // covers the view until any image arrives.
            Glide.with(itemView.context)
                .load(it.thumbnail)
                .thumbnail(0.1f)
                .placeholder(R.drawable.featured_placeholder)
                .into(image_featured)

            // The lambda ignores its view argument so that it refers to this bind's content. Each
            // bind sets a new listener, so a recycled holder reports the item it currently shows.
            image_featured.setOnClickListener { _ ->
                listener.onItemClick(it)
            }
        }
    }
}
