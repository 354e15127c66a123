package kotlinx.android.synthetic.main.fragment_favorites

import androidx.fragment.app.Fragment
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.cl_empty_favorites: androidx.constraintlayout.widget.ConstraintLayout
    get() = viewById(R.id.cl_empty_favorites)

val Fragment.progress_overlay: android.widget.FrameLayout
    get() = viewById(R.id.progress_overlay)

val Fragment.rv_favorites: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.rv_favorites)

val Fragment.toolbar: androidx.appcompat.widget.Toolbar
    get() = viewById(R.id.toolbar)

val Fragment.tv_no_favorites: android.widget.TextView
    get() = viewById(R.id.tv_no_favorites)
