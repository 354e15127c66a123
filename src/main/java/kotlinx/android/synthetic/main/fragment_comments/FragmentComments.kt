package kotlinx.android.synthetic.main.fragment_comments

import androidx.fragment.app.Fragment
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.comments_list: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.comments_list)

val Fragment.emoji_toggle_btn: androidx.appcompat.widget.AppCompatImageView
    get() = viewById(R.id.emoji_toggle_btn)

val Fragment.et_comment: rw.afrikastream.afrikastream.views.emoji.EmojiEditText
    get() = viewById(R.id.et_comment)

val Fragment.iv_post_comment: androidx.appcompat.widget.AppCompatImageView
    get() = viewById(R.id.iv_post_comment)

val Fragment.toolbar: androidx.appcompat.widget.Toolbar
    get() = viewById(R.id.toolbar)

val Fragment.tv_no_comments: android.widget.TextView
    get() = viewById(R.id.tv_no_comments)
