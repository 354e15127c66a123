/*
 * Fills one chat row from a RoomWithMembers. The row click goes through the constructor lambda and
 * the avatar click goes to onAvatarClick. Both read adapter.listener at click time, so a listener
 * set after binding still gets them, and a null one gets nothing. adapter.myId must be set before
 * binding; while it is 0, a direct chat's first member may be the user.
 */
package rw.afrikastream.afrikastream.ui.messages.chatsList.adapter

import android.view.ViewGroup
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomWithMembers
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * One chat: avatar, name, last message with its time, and the count of unread messages.
 */
class ChatsListViewHolder(parent: ViewGroup, private val adapter: ChatsListPagedAdapter) :
    BaseViewHolder<RoomWithMembers>(parent, R.layout.item_chats_list, { adapter.listener?.onItemClick(it) }) {

    private val civAvatar by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
    private val tvName by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_name) }
    private val tvMessage by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_message_text) }
    private val tvTime by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_time) }
    private val tvUnread by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_unread_count) }

    override fun onBind(item: RoomWithMembers) {
        super.onBind(item)
        val room = item.roomEntity
        // A direct chat shows the other member's name; its avatar is already that member's photo.
        val member = if (room.isGroup) null else item.members.firstOrNull { it.user.id != adapter.myId }
        // A group, or a direct chat with no member other than myId, falls back to the room title.
        tvName.text = member?.user?.fullName ?: room.title

        GlideApp.with(civAvatar)
            .load(room.avatar)
            .placeholder(R.drawable.placeholder_chat)
            .error(R.drawable.placeholder_chat)
            .into(civAvatar)
        civAvatar.setThrottleOnClickListener { adapter.listener?.onAvatarClick(item) }

        tvMessage.text = room.lastMessage?.message ?: room.lastMessageText
        // The time falls back in order: the last message's createdAt, then lastMessageCreatedAt if
        // above 0, then the room's createdAt. With no last message and lastMessageCreatedAt at 0,
        // the room's creation time shows.
        val time = room.lastMessage?.createdAt ?: room.lastMessageCreatedAt.takeIf { it > 0 } ?: room.createdAt
        // When DateUtils.isToday accepts the time, it is shown in chat form; otherwise it is shown
        // as a day-month-year date.
        tvTime.text = if (DateUtils.isToday(time)) DateUtils.convertTimeForChat(itemView.context, time)
        else DateUtils.convertTimeStampToDDMMYYYY(time)

        // The badge shows only for a positive count, so 3 shows "3" and zero hides it. Each bind
        // sets its visibility because rows are recycled.
        if (room.cntNewMessages > 0) {
            tvUnread.text = room.cntNewMessages.toString()
            tvUnread.visible()
        } else {
            tvUnread.gone()
        }
    }
}
