/*
 * A bottom-sheet menu that reports the chosen option as a number through MenuDialogCallback, 1 for
 * hide and 2 for report, and then closes. Cancel closes the sheet without calling back.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rw.afrikastream.afrikastream.R

/**
 * The options of another user's video in a feed: hide it (item 1) or report it (item 2). Cancel
 * only closes.
 */
class VideoPostDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Held only in this field, not in the arguments, so a sheet the system re-creates has no
     * callback, and its items then only close it.
     */
    private var menuDialogCallback: MenuDialogCallback? = null

    fun menuDialogCallback(menuDialogCallback: MenuDialogCallback) {
        this.menuDialogCallback = menuDialogCallback
    }

    /**
     * Builds a new sheet without touching the instance it is called on; the bundle becomes the new
     * sheet's arguments.
     */
    fun newInstance(bundle: Bundle?): VideoPostDialogFragment {
        return VideoPostDialogFragment().apply {
            arguments = bundle
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_hide_video -> menuDialogCallback?.onClickMenu(1)
            R.id.txt_report_video -> menuDialogCallback?.onClickMenu(2)
            R.id.txt_cancel -> {}
            else -> return
        }
        // Reached only for the three menu views; a click on any other id returns early and leaves
        // the sheet open.
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dialog_biso_video_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.txt_hide_video).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_report_video).setOnClickListener(this)
        view.findViewById<View>(R.id.txt_cancel).setOnClickListener(this)
    }

    interface MenuDialogCallback {
        fun onClickMenu(meuItemId: Int?)
    }
}
