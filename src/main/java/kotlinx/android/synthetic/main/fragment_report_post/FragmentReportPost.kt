package kotlinx.android.synthetic.main.fragment_report_post

import androidx.fragment.app.Fragment
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.reports_list: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.reports_list)

val Fragment.toolbar: androidx.appcompat.widget.Toolbar
    get() = viewById(R.id.toolbar)

val Fragment.tv_no_report_types: android.widget.TextView
    get() = viewById(R.id.tv_no_report_types)
