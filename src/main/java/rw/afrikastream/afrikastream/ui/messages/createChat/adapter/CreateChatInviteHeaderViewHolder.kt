/*
 * Builds the invite header row from the header layout and passes BaseViewHolder a lambda that
 * forwards its argument to the adapter listener's onItemClick.
 */
package rw.afrikastream.afrikastream.ui.messages.createChat.adapter

import android.view.ViewGroup
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class CreateChatInviteHeaderViewHolder(
    parent: ViewGroup,
    private val listener: CreateChatAdapter.CreateChatListener
) : BaseViewHolder<ContactItem>(
    parent,
    R.layout.biso_item_mycontacts_inviteheader,
    listener = { listener.onItemClick(it) }
) {

}
