/*
 * Feeds a list of User items to rows built by TrendingContactsViewHolder, handing each row the
 * listener so that a tap reports that row's user back to the screen.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class TrendingContactsAdapter(private val listener: TrendingContactsListener) : BaseListAdapter<User>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<User>() {
            // Identity is the userId, so a user whose other fields change keeps its row and is
            // rebound rather than removed and reinserted.
            override fun areItemsTheSame(oldItem: User, newItem: User) = oldItem.userId == newItem.userId
            override fun areContentsTheSame(oldItem: User, newItem: User) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return TrendingContactsViewHolder(parent, listener)
    }

    interface TrendingContactsListener {
        fun onTrendingContactClick(user: User)
    }
}
