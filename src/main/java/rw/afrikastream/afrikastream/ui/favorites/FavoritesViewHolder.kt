/*
 * Binds one favorite into a row whose theme is fixed when the holder is built. The
 * ContextThemeWrapper picks the kids or adults style from isKidsMode, and onBind sets the kids
 * font only in that mode. onBind fills the name and cover from item.content and wires both clicks
 * to the shared listener, each passing the bound item.
 */
package rw.afrikastream.afrikastream.ui.favorites

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import org.apache.commons.text.WordUtils
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.FavoriteContent

/**
 * One entry of the user's list: the content's cover and name, a tap to open it and a button to
 * remove it; in kids mode with the kids theme and font.
 */
class FavoritesViewHolder(
    parent: ViewGroup,
    private val isKidsMode: Boolean,
    private val listener: FavoriteAdapter.FavoritesListener
) : BaseViewHolder<FavoriteContent>(
    parent,
    R.layout.item_favorite,
    null,
    ContextThemeWrapper(parent.context, if (isKidsMode) R.style.AppKidsTheme else R.style.AppAdultsTheme)
) {

    private val thumbnail by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.content_thumbnail) }
    private val name by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.content_name) }
    private val deleteButton by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.delete_favorite) }

    override fun onBind(item: FavoriteContent) {
        super.onBind(item)
        val content = item.content
        // A null content or name gives an empty label; WordUtils.capitalize upper-cases the first
        // letter of each word, so "the lion king" shows as "The Lion King".
        name.text = WordUtils.capitalize(content?.name ?: "")
        if (isKidsMode) {
            name.typeface = ResourcesCompat.getFont(itemView.context, R.font.nunito_extrabold)
        }
        Glide.with(itemView.context).load(content?.landscapeCover)
            .placeholder(R.drawable.video_placeholder)
            .into(thumbnail)

        // Listeners are set again on every bind so that a recycled row reports its current item,
        // not the one it showed before.
        itemView.setOnClickListener { listener.onItemClick(item) }
        deleteButton.setOnClickListener { listener.onDeleteClick(item) }
    }
}
