package kotlinx.android.synthetic.main.fragment_biso_search.view

import android.view.View
import rw.afrikastream.afrikastream.R

val View.empty_results: android.view.View
    get() = findViewById(R.id.empty_results)

val View.search_view: com.miguelcatalan.materialsearchview.MaterialSearchView
    get() = findViewById(R.id.search_view)

val View.videos_list: im.ene.toro.widget.Container
    get() = findViewById(R.id.videos_list)
