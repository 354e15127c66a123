/*
 * Renders a mixed ContactItem list with two view types, keyed by layout id: the invite header row
 * and the contact row. Clicks go out through MyContactsListener. The header row and the invite
 * button of a contact without a user id call onInviteClick, and a tap on a whole contact row calls
 * onContactClick. DIFF_CALLBACK lets submitList match contacts by id and treat any two headers as
 * the same row.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.google.android.material.button.MaterialButton
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * The invite row, then one row a contact: a contact on the app opens its profile, one not on it
 * gets an invite button.
 */
class MyContactsAdapter(private val listener: MyContactsListener) : BaseListAdapter<ContactItem>(DIFF_CALLBACK) {

    /**
     * The layout id doubles as the view type, so onCreateViewHolder can compare against it
     * directly.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is MyContactInviteHeader -> R.layout.biso_item_mycontacts_inviteheader
        else -> R.layout.biso_item_following
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ContactItem> =
        if (viewType == R.layout.biso_item_mycontacts_inviteheader)
            /**
             * The header binds no data, and its click always reports a null contact.
             */
            object : BaseViewHolder<ContactItem>(parent, R.layout.biso_item_mycontacts_inviteheader, { listener.onInviteClick(null) }) {}
        else ContactViewHolder(parent)

    private inner class ContactViewHolder(parent: ViewGroup) :
        BaseViewHolder<ContactItem>(parent, R.layout.biso_item_following, { listener.onContactClick(it as Contact) }) {
        // Each view is looked up on first use and then reused across binds of this holder.
        private val civAvatar by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
        private val tvContactName by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_contact_name) }
        private val btnContact by threadUnsafeLazy { itemView.findViewById<MaterialButton>(R.id.btn_contact) }

        override fun onBind(item: ContactItem) {
            super.onBind(item)
            val contact = item as Contact
            // The user's thumbnail from the app takes priority over the phone-book photo; a null
            // or failed load shows the default user image.
            GlideApp.with(civAvatar)
                .load(contact.contact_user_info?.userPhotoThumb ?: contact.photoUri)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(civAvatar)
            // Falls back to the mobile number, then to empty text, so a recycled row never keeps
            // the previous contact's name.
            tvContactName.text = contact.full_name ?: contact.mobile_number ?: ""
            // Holders are recycled, so both branches set the button's visibility; without the else
            // branch, an invite button could stay on the row of an app user.
            if (contact.contact_user_id == null) {
                btnContact.visible()
                btnContact.text = itemView.context.getString(R.string.invite)
                // The listener is replaced on every bind, so the button always invites the contact
                // shown now.
                btnContact.setThrottleOnClickListener { listener.onInviteClick(contact) }
            } else {
                btnContact.gone()
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ContactItem>() {
            // A contact and a header never match. Two contacts match on id, and two headers always
            // match because a header carries no data.
            override fun areItemsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean =
                if (oldItem is Contact && newItem is Contact) oldItem.id == newItem.id
                else oldItem is MyContactInviteHeader && newItem is MyContactInviteHeader

            // Contacts are compared with ==, and any two headers count as unchanged.
            override fun areContentsTheSame(oldItem: ContactItem, newItem: ContactItem): Boolean =
                if (oldItem is Contact && newItem is Contact) oldItem == newItem
                else oldItem is MyContactInviteHeader && newItem is MyContactInviteHeader
        }
    }

    interface MyContactsListener {
        fun onContactClick(contact: Contact)

        /**
         * contact is null for the invite row (anyone), else the contact to invite.
         */
        fun onInviteClick(contact: Contact?)
    }
}
