package kotlinx.android.synthetic.main.fragment_group_chat_avatar

import androidx.fragment.app.Fragment
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.btn_done: android.widget.Button
    get() = viewById(R.id.btn_done)

val Fragment.et_group_name: android.widget.EditText
    get() = viewById(R.id.et_group_name)

val Fragment.iv_avatar: android.widget.ImageView
    get() = viewById(R.id.iv_avatar)

val Fragment.progressBar: android.widget.ProgressBar
    get() = viewById(R.id.progressBar)
