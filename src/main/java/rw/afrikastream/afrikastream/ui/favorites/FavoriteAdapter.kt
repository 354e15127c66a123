/*
 * Builds favorite rows as FavoritesViewHolder instances that carry the kids-mode flag and the
 * listener. DiffUtil compares submitted lists first by id, then by equality. The listener must be
 * set before any row is created.
 */
package rw.afrikastream.afrikastream.ui.favorites

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.FavoriteContent

class FavoriteAdapter(private val isKidsMode: Boolean) : BaseListAdapter<FavoriteContent>(DIFF_CALLBACK) {
    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException, which
     * happens on the first onCreateViewHolder call.
     */
    lateinit var listener: FavoritesListener

    override fun onBindViewHolder(
            holder: BaseViewHolder<FavoriteContent>,
            position: Int,
            payloads: MutableList<Any>
    ) {
        // Payloads get no special handling here; binding is left entirely to the base adapter.
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): BaseViewHolder<FavoriteContent> {
        return FavoritesViewHolder(parent, isKidsMode, listener)
    }

    interface FavoritesListener {
        fun onItemClick(favoriteContent: FavoriteContent)
        fun onDeleteClick(favoriteContent: FavoriteContent)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FavoriteContent>() {
            // Two entries with the same id count as the same row, so a changed item keeps its
            // position instead of being removed and inserted again.
            override fun areItemsTheSame(
                    oldItem: FavoriteContent,
                    newItem: FavoriteContent
            ) = oldItem.id == newItem.id

            // Contents are compared with ==, so FavoriteContent's equals decides whether a row is
            // bound again.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                    oldItem: FavoriteContent,
                    newItem: FavoriteContent
            ) = oldItem == newItem
        }
    }
}
