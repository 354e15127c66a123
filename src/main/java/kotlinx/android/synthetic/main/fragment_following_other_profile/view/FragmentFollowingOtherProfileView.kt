package kotlinx.android.synthetic.main.fragment_following_other_profile.view

import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> View.viewById(id: Int): T = findViewById<View>(id) as T

val View.cl_empty_feed: androidx.constraintlayout.widget.ConstraintLayout
    get() = viewById(R.id.cl_empty_feed)

val View.progress_overlay: android.widget.FrameLayout
    get() = viewById(R.id.progress_overlay)

val View.rv_following_contacts: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.rv_following_contacts)
