package kotlinx.android.synthetic.main.fragment_menu_profile

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.app_bar: com.google.android.material.appbar.AppBarLayout
    get() = requireView().findViewById(R.id.app_bar)

val Fragment.avatar: androidx.appcompat.widget.AppCompatImageView
    get() = requireView().findViewById(R.id.avatar)

val Fragment.cl_counters: androidx.constraintlayout.widget.ConstraintLayout
    get() = requireView().findViewById(R.id.cl_counters)

val Fragment.create_post_fab: com.google.android.material.floatingactionbutton.FloatingActionButton
    get() = requireView().findViewById(R.id.create_post_fab)

val Fragment.followers_title_tv: android.widget.TextView
    get() = requireView().findViewById(R.id.followers_title_tv)

val Fragment.followers_value_tv: android.widget.TextView
    get() = requireView().findViewById(R.id.followers_value_tv)

val Fragment.following_title_tv: android.widget.TextView
    get() = requireView().findViewById(R.id.following_title_tv)

val Fragment.following_value_tv: android.widget.TextView
    get() = requireView().findViewById(R.id.following_value_tv)

val Fragment.location_tv: android.widget.TextView
    get() = requireView().findViewById(R.id.location_tv)

val Fragment.nick_name_tv: android.widget.TextView
    get() = requireView().findViewById(R.id.nick_name_tv)

val Fragment.posts_value_tv: android.widget.TextView
    get() = requireView().findViewById(R.id.posts_value_tv)

val Fragment.toolbar: androidx.appcompat.widget.Toolbar
    get() = requireView().findViewById(R.id.toolbar)

val Fragment.toolbar_title: android.widget.TextView
    get() = requireView().findViewById(R.id.toolbar_title)

val Fragment.user_name_tv: android.widget.TextView
    get() = requireView().findViewById(R.id.user_name_tv)
