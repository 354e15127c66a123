package kotlinx.android.synthetic.main.fragment_following_other_profile.view

import android.view.View
import rw.afrikastream.afrikastream.R

val View.cl_empty_feed: androidx.constraintlayout.widget.ConstraintLayout
    get() = findViewById(R.id.cl_empty_feed)

val View.progress_overlay: android.widget.FrameLayout
    get() = findViewById(R.id.progress_overlay)

val View.rv_following_contacts: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.rv_following_contacts)
