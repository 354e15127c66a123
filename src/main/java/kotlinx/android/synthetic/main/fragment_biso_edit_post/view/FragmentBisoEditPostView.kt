package kotlinx.android.synthetic.main.fragment_biso_edit_post.view

import android.view.View
import rw.afrikastream.afrikastream.R

val View.emoji_toggle_btn: androidx.appcompat.widget.AppCompatImageButton
    get() = findViewById(R.id.emoji_toggle_btn)

val View.et_title: rw.afrikastream.afrikastream.views.emoji.EmojiEditText
    get() = findViewById(R.id.et_title)

val View.progress_overlay: android.widget.FrameLayout
    get() = findViewById(R.id.progress_overlay)

val View.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById(R.id.toolbar)
