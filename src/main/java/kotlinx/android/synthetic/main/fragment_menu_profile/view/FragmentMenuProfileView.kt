package kotlinx.android.synthetic.main.fragment_menu_profile.view

import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> View.viewById(id: Int): T = findViewById<View>(id) as T

val View.avatar: androidx.appcompat.widget.AppCompatImageView
    get() = viewById(R.id.avatar)

val View.avatar_full: androidx.appcompat.widget.AppCompatImageView
    get() = viewById(R.id.avatar_full)

val View.overlay_transparent: android.view.View
    get() = viewById(R.id.overlay_transparent)

val View.player_container: im.ene.toro.widget.Container
    get() = viewById(R.id.player_container)

val View.toolbar: androidx.appcompat.widget.Toolbar
    get() = viewById(R.id.toolbar)
