package kotlinx.android.synthetic.main.fragment_chat_messages.view

import android.view.View
import rw.afrikastream.afrikastream.R

val View.civ_avatar: de.hdodenhof.circleimageview.CircleImageView
    get() = findViewById(R.id.civ_avatar)

val View.et_message: rw.afrikastream.afrikastream.views.emoji.EmojiEditText
    get() = findViewById(R.id.et_message)

val View.iv_attach: android.widget.ImageView
    get() = findViewById(R.id.iv_attach)

val View.iv_emoji: android.widget.ImageView
    get() = findViewById(R.id.iv_emoji)

val View.iv_send_message: android.widget.ImageView
    get() = findViewById(R.id.iv_send_message)

val View.rv_messages: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.rv_messages)

val View.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById(R.id.toolbar)

val View.typing_ll: android.widget.LinearLayout
    get() = findViewById(R.id.typing_ll)
