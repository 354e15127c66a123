/*
 * Builds the header row of the group-chat contact list from the invite-header layout and passes
 * the listener's onItemClick to the base holder as its click handler.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChat.adapter

import android.view.ViewGroup

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class CreateGroupChatInviteHeaderViewHolder(parent: ViewGroup, private val listener: CreateGroupChatAdapter.CreateChatListener) :
    BaseViewHolder<ContactItem>(
        parent,
        R.layout.biso_item_mycontacts_inviteheader,
        listener::onItemClick
    )
