/*
 * Shows contact rows and an invite header in one RecyclerView list, with updates diffed through
 * DIFF_CALLBACK. getItemViewType returns a layout resource id for each item, and
 * onCreateViewHolder uses that id to pick the matching holder. Both holders get the same listener.
 * The listener must be set before the first holder is created.
 */
package rw.afrikastream.afrikastream.ui.messages.createChat.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter.MyContactInviteHeader

class CreateChatAdapter : BaseListAdapter<ContactItem>(
    DIFF_CALLBACK
) {
    /**
     * Set this before the list is shown: onCreateViewHolder reads it, and reading a lateinit
     * property before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var listener: CreateChatListener

    interface CreateChatListener {
        fun onAvatarClick(contact: ContactItem)
        fun onLoadingClick(contact: ContactItem)
        fun onInviteClick(contact: ContactItem)
        fun onItemClick(contact: ContactItem)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContactItem>() {
            override fun areItemsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean {
                // Any two invite headers count as the same row, so a list update keeps the header
                // in place instead of removing and re-adding it.
                if (oldItem is MyContactInviteHeader && newItem is MyContactInviteHeader) {
                    return true
                }

                if (oldItem is Contact && newItem is Contact) {
                    // Contacts match by android_id alone. A header paired with a contact, or any
                    // other mix of types, is never the same item.
                    return oldItem.android_id == newItem.android_id
                }

                return false
            }

            // DiffUtil calls this only after areItemsTheSame returned true.
            override fun areContentsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean {
                if (oldItem is MyContactInviteHeader && newItem is MyContactInviteHeader) {
                    return true
                }

                // Here both items are Contacts, so Contact equality decides whether the row is
                // rebound.
                return oldItem as? Contact == newItem as? Contact
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the view type, so every id returned here needs its own case in
        // onCreateViewHolder.
        return when (getItem(position)) {
            is Contact -> R.layout.item_create_chat
            is MyContactInviteHeader -> R.layout.biso_item_mycontacts_inviteheader
            else -> throw java.lang.IllegalArgumentException("unknown item view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ContactItem> {
        return when (viewType) {
            R.layout.item_create_chat -> CreateChatViewHolder(parent, listener)
            R.layout.biso_item_mycontacts_inviteheader -> CreateChatInviteHeaderViewHolder(parent, listener)
            else -> {
                throw java.lang.IllegalArgumentException("unknown item view type")
            }
        }
    }
}
