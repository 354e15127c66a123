package kotlinx.android.synthetic.main.fragment_menu_profile.view

import android.view.View
import rw.afrikastream.afrikastream.R

val View.avatar: androidx.appcompat.widget.AppCompatImageView
    get() = findViewById(R.id.avatar)

val View.avatar_full: androidx.appcompat.widget.AppCompatImageView
    get() = findViewById(R.id.avatar_full)

val View.overlay_transparent: android.view.View
    get() = findViewById(R.id.overlay_transparent)

val View.player_container: im.ene.toro.widget.Container
    get() = findViewById(R.id.player_container)

val View.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById(R.id.toolbar)
