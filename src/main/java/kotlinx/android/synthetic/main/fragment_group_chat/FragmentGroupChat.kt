package kotlinx.android.synthetic.main.fragment_group_chat

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.rv_selected_users: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.rv_selected_users)

val Fragment.rv_users: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.rv_users)

val Fragment.search_view: android.widget.EditText
    get() = requireView().findViewById(R.id.search_view)

val Fragment.tv_next: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_next)
