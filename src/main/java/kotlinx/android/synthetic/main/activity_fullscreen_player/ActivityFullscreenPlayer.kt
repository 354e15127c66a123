package kotlinx.android.synthetic.main.activity_fullscreen_player

import android.app.Activity
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Activity.viewById(id: Int): T = findViewById<View>(id) as T

val Activity.videos_list: im.ene.toro.widget.Container
    get() = viewById(R.id.videos_list)
