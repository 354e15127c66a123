/*
 * Adapts a list of Comment items for a RecyclerView, with every row built as a CommentViewHolder
 * that gets myUserId and the shared listener. DIFF_CALLBACK matches items by id and redraws a row
 * when equals reports a change. updateLikes requests a partial rebind tagged "LIKES".
 * removeComment submits a new list without the comment.
 */
package rw.afrikastream.afrikastream.ui.video_sms.comments

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.Comment
import rw.afrikastream.afrikastream.models.User

class CommentsAdapter(private val myUserId: Int) :
    BaseListAdapter<Comment>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Comment> =
            object : DiffUtil.ItemCallback<Comment>() {
                override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                    return oldItem.id == newItem.id
                }

                @SuppressLint("DiffUtilEquals")
                override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean {
                    return oldItem == newItem
                }



            }
    }

    interface CommentListener {
        fun onItemClick(comment:Comment)
        fun onLongItemClick(comment:Comment): Boolean
        fun onEditClick(comment: Comment)
        fun onDeleteClick(comment: Comment)
        fun onUserClick(user: User)
        fun onMentionClick(mention: String)
        fun onHashtagClick(hashtag: String)
        fun onHyperlinkClick(hyperlink: String)
    }

    /**
     * This must be assigned before the first holder is created, or onCreateViewHolder throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: CommentListener

    override fun onBindViewHolder(holder: BaseViewHolder<Comment>, position: Int, payloads: MutableList<Any>) {
        // A bind with no payloads runs the full onBind. A bind with a payload skips it and looks
        // only at payloads[0].
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (holder is CommentViewHolder) {
            payloads[0].let {
                when (it) {
                    "LIKES" -> {
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Comment> {
        return CommentViewHolder(parent,myUserId, listener)
    }

    fun updateLikes(comment: Comment) {
        // indexOf uses equals, so a comment whose fields differ from the listed copy gets index -1
        // and no notification is sent.
        val index = currentList.indexOf(comment)
        if (index >= 0) {
            notifyItemChanged(index, "LIKES")
        }
    }

    fun removeComment(comment: Comment) {

        val index = currentList.indexOf(comment)
        if (index >= 0) {
            // The minus operator returns a new list without the first element equal to comment.
            // That list then replaces the current one.
            submitList(currentList - comment)
        }
    }
}
