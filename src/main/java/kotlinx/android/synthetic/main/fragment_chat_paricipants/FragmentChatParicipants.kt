package kotlinx.android.synthetic.main.fragment_chat_paricipants

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.rv_participants: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.rv_participants)
