package kotlinx.android.synthetic.main.fragment_biso_search.view

import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> View.viewById(id: Int): T = findViewById<View>(id) as T

val View.empty_results: android.view.View
    get() = viewById(R.id.empty_results)

val View.search_view: com.miguelcatalan.materialsearchview.MaterialSearchView
    get() = viewById(R.id.search_view)

val View.videos_list: im.ene.toro.widget.Container
    get() = viewById(R.id.videos_list)
