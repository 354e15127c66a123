/*
 * Binds one User to a row showing a nickname and a round photo. The base holder gets the layout
 * and the listener's click method, and onBind fills the views after the base binding runs.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.util.GlideApp

class TrendingContactsViewHolder(
    parent: ViewGroup,
    listener: TrendingContactsAdapter.TrendingContactsListener
) : BaseViewHolder<User>(parent, R.layout
    .biso_item_trending_top_users, listener::onTrendingContactClick) {
    private val userName by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.user_name) }
    private val userPhoto by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.user_photo) }

    override fun onBind(item: User) {
        super.onBind(item)
        // A missing tnnUser or nickname sets an empty name, so a recycled row never keeps an
        // earlier user's text.
        userName.text = item.tnnUser?.nickName ?: ""
        // The user icon shows while loading and on failure, including a null thumbnail.
        GlideApp.with(userPhoto)
            .load(item.tnnUser?.userPhotoThumb)
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(userPhoto)
    }
}
