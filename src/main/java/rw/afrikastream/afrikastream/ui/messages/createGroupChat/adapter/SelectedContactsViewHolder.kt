/*
 * Binds one selected Contact into a chip row: the base holder inflates item_select_chip and routes
 * taps to the listener's onItemClick, and this class sets the name text on each bind.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChat.adapter

import android.view.ViewGroup
import android.widget.TextView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class SelectedContactsViewHolder(parent: ViewGroup, private val listener: SelectedContactsAdapter.SelectedContactsListener) :
    BaseViewHolder<Contact>(parent, R.layout.item_select_chip, listener::onItemClick) {

    /**
     * Looked up once, on first access, and reused for every later bind of this holder.
     */
    private val tvName: TextView by threadUnsafeLazy {
        itemView.findViewById<TextView>(R.id.tv_name)
    }

    override fun onBind(item: Contact) {
        super.onBind(item)
        // A null full_name writes an empty string, which clears any name left from a previous
        // bind.
        tvName.text = item.full_name ?: ""
    }
}
