/*
 * Shows a two-button warning dialog with a transparent window background and reports which button
 * was tapped to a registered CategoryDialogCallback. The host passes the callback through
 * categoryDialogCallback() before showing the dialog. onCreateView inflates the data-bound layout
 * and wires both buttons to onClick, which forwards 1 for the later button or 2 for the choose
 * button and then dismisses. onResume sets the window width from a dimension resource each time
 * the dialog comes back to the foreground.
 */
package rw.afrikastream.afrikastream.ui.video_sms

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.databinding.FragmentDialogCategoryWarningBinding

class CategoryDialogFragment : DialogFragment(), View.OnClickListener {
    interface CategoryDialogCallback {
        /**
         * Receives 1 or 2 from onClick; the parameter is nullable, but this class never passes
         * null.
         */
        fun onClickMenu(meuItemId: Int?)
    }

    private val TAG = CategoryDialogFragment::class.java.simpleName

    private var binding: FragmentDialogCategoryWarningBinding? = null

    /**
     * Not kept in arguments or saved state; while it is null, the buttons still dismiss the dialog
     * but report nothing.
     */
    private var categoryDialogCallback: CategoryDialogCallback? = null

    fun categoryDialogCallback(categoryDialogCallback: CategoryDialogCallback) {
        this.categoryDialogCallback = categoryDialogCallback
    }

    fun newInstance(
        bundle: Bundle?
    ): CategoryDialogFragment {
        val f = CategoryDialogFragment()
        f.arguments = bundle
        return f
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.warning_later_btn -> {
                categoryDialogCallback?.onClickMenu(1)
            }
            R.id.warning_choose_btn -> {
                categoryDialogCallback?.onClickMenu(2)

            }
            // Clicks on other views leave the dialog open
            else -> return

        }
        // Reached only after one of the two buttons, so the callback has already run when the
        // dialog closes.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = Dialog(requireContext(), theme)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate<FragmentDialogCategoryWarningBinding>(
                inflater,
                R.layout.fragment_dialog_category_warning,
                null,
                false
            )

        binding?.warningLaterBtn?.setOnClickListener(this)
        binding?.warningChooseBtn?.setOnClickListener(this)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Non-null here because it was assigned just above.
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()

        val width = resources.getDimensionPixelSize(R.dimen.width_create_menu_dialog)
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

        if (dialog != null && dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
