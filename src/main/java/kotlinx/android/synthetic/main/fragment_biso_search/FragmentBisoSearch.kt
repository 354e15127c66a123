package kotlinx.android.synthetic.main.fragment_biso_search

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.videos_list: im.ene.toro.widget.Container
    get() = requireView().findViewById(R.id.videos_list)
