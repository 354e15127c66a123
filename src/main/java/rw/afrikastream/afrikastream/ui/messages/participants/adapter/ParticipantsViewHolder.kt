/*
 * Fills one participant row with an avatar thumbnail, a name and an online indicator. Clicks on
 * the name or the avatar go to onAvatarClick. listener::onItemClick is handed to the base holder.
 * Each view is looked up on first access and then reused across rebinds. updateOnlineStatus runs
 * at the end of every full bind, and the adapter also calls it directly for status-only updates.
 */
package rw.afrikastream.afrikastream.ui.messages.participants.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomMemberWithUserStatus
import rw.afrikastream.afrikastream.util.GlideApp

class ParticipantsViewHolder(parent: ViewGroup,
                             private val listener: ParticipantsAdapter.UserListener)
    : BaseViewHolder<RoomMemberWithUserStatus>(
        parent,
        R.layout.item_chat_paricipant,
        listener::onItemClick){

    private val civAvatar: CircleImageView by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
    private val tvContactName: TextView by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_contact_name) }
    private val vwOnlineStatus: View by threadUnsafeLazy { itemView.findViewById<View>(R.id.vw_online) }

    override fun onBind(item: RoomMemberWithUserStatus) {
        super.onBind(item)

        // The same default drawable shows while loading and replaces a failed or missing
        // thumbnail, so a recycled row never keeps the previous user's photo.
        GlideApp.with(civAvatar)
                .load(item.user.photoThumb)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(civAvatar)
        // A null name sets empty text so the old name from a recycled row is cleared.
        tvContactName.text = item.user.fullName ?: ""
        // Click listeners are set again on every bind so they capture the current item rather than
        // one from an earlier position.
        tvContactName.setThrottleOnClickListener { listener.onAvatarClick(item) }
        civAvatar.setThrottleOnClickListener { listener.onAvatarClick(item) }
        updateOnlineStatus(item)
    }

    fun updateOnlineStatus(item: RoomMemberWithUserStatus) {
        // Both branches set the view, so a recycled row never shows the previous member's status.
        if (item.onlineStatus) vwOnlineStatus.visible()
        else vwOnlineStatus.gone()
    }

}
