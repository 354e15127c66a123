package kotlinx.android.synthetic.main.fragment_chat_messages.view

import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> View.viewById(id: Int): T = findViewById<View>(id) as T

val View.civ_avatar: de.hdodenhof.circleimageview.CircleImageView
    get() = viewById(R.id.civ_avatar)

val View.et_message: rw.afrikastream.afrikastream.views.emoji.EmojiEditText
    get() = viewById(R.id.et_message)

val View.iv_attach: android.widget.ImageView
    get() = viewById(R.id.iv_attach)

val View.iv_emoji: android.widget.ImageView
    get() = viewById(R.id.iv_emoji)

val View.iv_send_message: android.widget.ImageView
    get() = viewById(R.id.iv_send_message)

val View.rv_messages: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.rv_messages)

val View.toolbar: androidx.appcompat.widget.Toolbar
    get() = viewById(R.id.toolbar)

val View.typing_ll: android.widget.LinearLayout
    get() = viewById(R.id.typing_ll)
