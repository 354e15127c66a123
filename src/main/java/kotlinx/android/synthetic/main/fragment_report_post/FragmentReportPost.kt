package kotlinx.android.synthetic.main.fragment_report_post

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.reports_list: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.reports_list)

val Fragment.toolbar: androidx.appcompat.widget.Toolbar
    get() = requireView().findViewById(R.id.toolbar)

val Fragment.tv_no_report_types: android.widget.TextView
    get() = requireView().findViewById(R.id.tv_no_report_types)
