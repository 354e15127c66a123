package kotlinx.android.synthetic.main.fragment_favorites

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.cl_empty_favorites: androidx.constraintlayout.widget.ConstraintLayout
    get() = requireView().findViewById(R.id.cl_empty_favorites)

val Fragment.progress_overlay: android.widget.FrameLayout
    get() = requireView().findViewById(R.id.progress_overlay)

val Fragment.rv_favorites: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.rv_favorites)

val Fragment.toolbar: androidx.appcompat.widget.Toolbar
    get() = requireView().findViewById(R.id.toolbar)

val Fragment.tv_no_favorites: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_no_favorites)
