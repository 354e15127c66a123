package kotlinx.android.synthetic.main.fragment_chat_paricipants

import androidx.fragment.app.Fragment
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.rv_participants: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.rv_participants)
