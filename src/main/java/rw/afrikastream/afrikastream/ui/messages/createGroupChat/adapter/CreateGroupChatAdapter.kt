/*
 * Shows a list of ContactItem entries for creating a group chat, with Contact entries and
 * MyContactInviteHeader entries drawn as two kinds of row. The diff callback lets the list adapter
 * match rows across list updates. getItemViewType picks a layout id for each item, and
 * onCreateViewHolder maps that id back to the matching holder. Both holders get the shared
 * listener.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChat.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter.MyContactInviteHeader

class CreateGroupChatAdapter : BaseListAdapter<ContactItem>(CreateGroupChatAdapter.DIFF_CALLBACK) {

    /**
     * Must be set before the first row is created, because onCreateViewHolder reads it. Reading it
     * while unset throws UninitializedPropertyAccessException.
     */
    lateinit var listener: CreateChatListener

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContactItem>() {

            override public fun areItemsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean {
                // Any two headers count as the same row, two Contacts match on android_id, and a
                // header never matches a Contact.
                if (oldItem is MyContactInviteHeader && newItem is MyContactInviteHeader) return true
                return if (oldItem is Contact && newItem is Contact)
                    oldItem.android_id == newItem.android_id else false
            }

            override public fun areContentsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean {
                if (oldItem is MyContactInviteHeader && newItem is MyContactInviteHeader) return true
                // Safe casts turn non-Contact items into null, so two Contacts compare with their
                // own equals, while a Contact against any other kind compares with null and
                // differs.
                return oldItem as? Contact == newItem as? Contact
            }
        }
    }

    override public fun getItemViewType(position: Int): Int {
        // The layout resource id also serves as the view type, so onCreateViewHolder switches on
        // the same constants.
        return when (getItem(position)) {
            is Contact -> R.layout.item_create_chat
            is MyContactInviteHeader -> R.layout.biso_item_mycontacts_inviteheader
            else -> throw IllegalArgumentException("unknown item view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ContactItem> {
        return when (viewType) {
            R.layout.biso_item_mycontacts_inviteheader -> CreateGroupChatInviteHeaderViewHolder(parent, listener)
            R.layout.item_create_chat -> CreateGroupChatViewHolder(parent, listener)
            else -> throw IllegalArgumentException("unknown item view type")
        }
    }

    interface CreateChatListener {
        fun onItemClick(contact: ContactItem)
        fun onAvatarClick(contact: ContactItem)
        fun onSelectClick(contact: ContactItem, selected: Boolean)
        fun onLoadingClick(contact: ContactItem)
        fun onInviteClick(contact: ContactItem)
    }
}
