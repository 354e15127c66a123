/*
 * Supplies a RecyclerView list adapter for Comment rows, and every row uses a CommentsViewHolder.
 * DIFF_CALLBACK decides how list updates animate: it matches rows by comment id, then compares
 * contents with equals. Each holder gets the adapter's shared listener and the viewer's user id,
 * so the listener must be assigned before the first row is created.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.comments.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class CommentsAdapter(
    private val myUserId: Int
) : BaseListAdapter<Comment>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows count as the same item only when their ids match, and only then are contents
         * compared with Comment's equals.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Comment>() {
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean
                    = oldItem == newItem
        }
    }

    interface CommentsListener {
        fun onItemClick(comment: Comment)
        fun onLongItemClick(comment: Comment): Boolean
        fun onUserClick(user: User)
        fun onEditClick(comment: Comment)
        fun onDeleteClick(comment: Comment)
        fun onMentionClick(mention: String)
        fun onHashtagClick(hashtag: String)
        fun onHyperlinkClick(hyperlink: String)
    }

    /**
     * This must be set before the list first renders, because reading it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: CommentsListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Comment> {
        // viewType is ignored, so every row gets the same holder type.
        return CommentsViewHolder(parent, listener, myUserId)
    }
}
