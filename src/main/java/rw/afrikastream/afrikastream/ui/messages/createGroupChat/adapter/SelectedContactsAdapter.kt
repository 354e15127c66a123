/*
 * Lists the selected contacts, diffing rows by android_id identity and full equality for contents.
 * Each row holder receives the adapter's listener.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChat.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class SelectedContactsAdapter :
    BaseListAdapter<Contact>(DIFF_CALLBACK) {

    /**
     * Must be assigned before the first onCreateViewHolder call, or reading the lateinit property
     * throws.
     */
    lateinit var listener: SelectedContactsListener

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Contact>() {
            override fun areContentsTheSame(oldItem: Contact, newItem: Contact): Boolean =
                oldItem == newItem

            // The same android_id counts as the same row, so changes to other fields rebind it in
            // place instead of removing and reinserting it.
            override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean =
                oldItem.android_id == newItem.android_id
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Contact> =
        SelectedContactsViewHolder(parent, listener)

    interface SelectedContactsListener {
        fun onItemClick(contact: Contact)
    }
}
