package kotlinx.android.synthetic.main.fragment_video_sms_comments

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.comments_list: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.comments_list)

val Fragment.emoji_toggle_btn: androidx.appcompat.widget.AppCompatImageView
    get() = requireView().findViewById(R.id.emoji_toggle_btn)

val Fragment.et_comment: rw.afrikastream.afrikastream.views.emoji.EmojiEditText
    get() = requireView().findViewById(R.id.et_comment)

val Fragment.iv_post_comment: androidx.appcompat.widget.AppCompatImageView
    get() = requireView().findViewById(R.id.iv_post_comment)

val Fragment.progress_overlay: android.widget.FrameLayout
    get() = requireView().findViewById(R.id.progress_overlay)

val Fragment.til_edit: com.google.android.material.textfield.TextInputLayout
    get() = requireView().findViewById(R.id.til_edit)

val Fragment.tv_no_comments: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_no_comments)
