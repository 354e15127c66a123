/*
 * Shows a bottom sheet of chat actions for one room and reports the chosen action as a number.
 * onViewCreated reads the RoomEntity stored in the arguments under ROOM_KEY. It labels the block
 * item as block or unblock, shows either the member list item (groups) or the block item (direct
 * chats), and hides report, search and clear history. It then routes every item's clicks to
 * onClick, which passes a code to the registered MenuDialogCallback and dismisses the sheet. A
 * callback must be registered through menuDialogCallback before a click, or the click is silently
 * dropped.
 */
package rw.afrikastream.afrikastream.ui.messages.messages

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity

class MessagesMenuDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Filled from the arguments in onViewCreated; isBlocked falls back to false when no room was
     * passed.
     */
    private var roomEntity: RoomEntity? = null
    private var isBlocked = false

    private var menuDialogCallback: MenuDialogCallback? = null
    private val TAG = MessagesMenuDialog::class.java.simpleName

    companion object {
        const val ROOM_KEY = "ROOM_KEY"
    }

    /**
     * The callback is kept only in this field, not in the arguments bundle.
     */
    fun menuDialogCallback(menuDialogCallback: MenuDialogCallback) {
        this.menuDialogCallback = menuDialogCallback
    }

    /**
     * Runs on an existing instance but returns a fresh dialog that carries only the bundle, so
     * register the callback on the returned object.
     */
    fun newInstance(bundle: Bundle?): MessagesMenuDialog {
        return MessagesMenuDialog().apply {
            arguments = bundle
        }
    }

    // Reports the clicked item's index to the callback; clicks on other views leave the dialog open
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_show_users -> {
                // Codes: 5 show users, 0 block or unblock (the same code for either label), 1
                // report, 2 search, 3 clear history, 4 delete chat.
                menuDialogCallback?.onClickMenu(5)
            }

            R.id.txt_block_user -> {
                menuDialogCallback?.onClickMenu(0)
            }

            R.id.txt_report -> {
                menuDialogCallback?.onClickMenu(1)
            }

            R.id.txt_search -> {
                menuDialogCallback?.onClickMenu(2)
            }

            R.id.txt_clear_history -> {
                menuDialogCallback?.onClickMenu(3)
            }

            R.id.txt_delete_chat -> {
                menuDialogCallback?.onClickMenu(4)
            }

            // Cancel sends nothing to the callback but still reaches dismiss below.
            R.id.txt_cancel -> {}

            else -> return
        }
        // Reached only for the listed ids, because unknown views return early.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the fragment's theme and a transparent window so the inflated layout's own
        // background is what shows.
        return BottomSheetDialog(requireContext(), theme).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_dialog_messages, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        resources.getDimensionPixelSize(R.dimen.width_create_menu_dialog)
        // Full screen width, with height sized to the menu items.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing key gives null, which yields the block label and the direct-chat item set.
        roomEntity = arguments?.getParcelable(ROOM_KEY)
        isBlocked = roomEntity?.isBlocked ?: false
        requireView().findViewById<AppCompatTextView>(R.id.txt_block_user)?.text =
            getString(
                if (isBlocked)
                    R.string.txt_messages_menu_unblock_user
                else
                    R.string.txt_messages_menu_block_user
            )
        // Compared with true so that a null room or null flag counts as a direct chat.
        if (roomEntity?.isGroup == true) {
            requireView().findViewById<AppCompatTextView>(R.id.txt_block_user)?.gone()
            requireView().findViewById<AppCompatTextView>(R.id.txt_show_users)?.visible()
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.txt_block_user)?.visible()
            requireView().findViewById<AppCompatTextView>(R.id.txt_show_users)?.gone()
        }
        // These items are hidden but still receive listeners below, so showing them again makes
        // them clickable without other changes.
        requireView().findViewById<AppCompatTextView>(R.id.txt_report)?.gone()
        requireView().findViewById<AppCompatTextView>(R.id.txt_search)?.gone()
        requireView().findViewById<AppCompatTextView>(R.id.txt_clear_history)?.gone()

        requireView().findViewById<AppCompatTextView>(R.id.txt_show_users)
            ?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_block_user)
            ?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_report)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_search)?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_clear_history)
            ?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_delete_chat)
            ?.setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.txt_cancel)?.setOnClickListener(this)
    }

    /**
     * The parameter receives one of the codes 0 to 5 sent from onClick.
     */
    interface MenuDialogCallback {
        fun onClickMenu(meuItemId: Int?)
    }
}
