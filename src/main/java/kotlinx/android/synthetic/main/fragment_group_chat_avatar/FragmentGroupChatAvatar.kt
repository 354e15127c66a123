package kotlinx.android.synthetic.main.fragment_group_chat_avatar

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.btn_done: android.widget.Button
    get() = requireView().findViewById(R.id.btn_done)

val Fragment.et_group_name: android.widget.EditText
    get() = requireView().findViewById(R.id.et_group_name)

val Fragment.iv_avatar: android.widget.ImageView
    get() = requireView().findViewById(R.id.iv_avatar)

val Fragment.progressBar: android.widget.ProgressBar
    get() = requireView().findViewById(R.id.progressBar)
