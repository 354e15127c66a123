package kotlinx.android.synthetic.main.fragment_biso_edit_post.view

import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> View.viewById(id: Int): T = findViewById<View>(id) as T

val View.emoji_toggle_btn: androidx.appcompat.widget.AppCompatImageButton
    get() = viewById(R.id.emoji_toggle_btn)

val View.et_title: rw.afrikastream.afrikastream.views.emoji.EmojiEditText
    get() = viewById(R.id.et_title)

val View.progress_overlay: android.widget.FrameLayout
    get() = viewById(R.id.progress_overlay)

val View.toolbar: androidx.appcompat.widget.Toolbar
    get() = viewById(R.id.toolbar)
