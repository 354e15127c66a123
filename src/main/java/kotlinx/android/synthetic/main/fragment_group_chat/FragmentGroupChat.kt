package kotlinx.android.synthetic.main.fragment_group_chat

import androidx.fragment.app.Fragment
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.rv_selected_users: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.rv_selected_users)

val Fragment.rv_users: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.rv_users)

val Fragment.search_view: android.widget.EditText
    get() = viewById(R.id.search_view)

val Fragment.tv_next: android.widget.TextView
    get() = viewById(R.id.tv_next)
