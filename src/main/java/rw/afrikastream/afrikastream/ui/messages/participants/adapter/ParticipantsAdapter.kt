/*
 * Shows a room's participants in a RecyclerView list, matching rows by user id. DIFF_CALLBACK
 * marks a change in online status with the ONLINE_STATUS payload. onBindViewHolder sends that
 * payload to ParticipantsViewHolder.updateOnlineStatus, so only the status dot is refreshed
 * instead of the whole row. The listener must be assigned before the first holder is created,
 * because each holder takes it at construction.
 */
package rw.afrikastream.afrikastream.ui.messages.participants.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomMemberWithUserStatus

class ParticipantsAdapter : BaseListAdapter<RoomMemberWithUserStatus>(DIFF_CALLBACK) {

    /**
     * Being lateinit, reading it in onCreateViewHolder before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: UserListener


    override fun onBindViewHolder(holder: BaseViewHolder<RoomMemberWithUserStatus>, position: Int, payloads: MutableList<Any?>) {
        // Only the first payload is checked. An empty list, or any other first value, falls back
        // to the full bind in the base adapter.
        if (payloads.isEmpty() || payloads[0] != ONLINE_STATUS) super.onBindViewHolder(holder, position, payloads)
        else (holder as? ParticipantsViewHolder)?.updateOnlineStatus(
                getItem(
                        position
                )
        )
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RoomMemberWithUserStatus> =
            ParticipantsViewHolder(
                    parent,
                    listener
            )

    interface UserListener {

        /**
         * Called when user clicks on avatar.
         */
        fun onAvatarClick(contact: RoomMemberWithUserStatus)


        /**
         * Called when user clicks item.
         */
        fun onItemClick(contact: RoomMemberWithUserStatus)

    }

    companion object {

        const val ONLINE_STATUS = "ONLINE_STATUS"

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RoomMemberWithUserStatus>() {

            // Identity is the member's userId, so the same user keeps the same row when the list
            // is refreshed or reordered.
            override fun areItemsTheSame(oldItem: RoomMemberWithUserStatus, newItem: RoomMemberWithUserStatus): Boolean =
                    oldItem.roomMember.userId == newItem.roomMember.userId

            override fun areContentsTheSame(oldItem: RoomMemberWithUserStatus, newItem: RoomMemberWithUserStatus): Boolean =
                    oldItem == newItem

            // Returning null gives a bind with no payload, which is a full rebind. For example, a
            // member going from offline to online yields ONLINE_STATUS.
            override fun getChangePayload(oldItem: RoomMemberWithUserStatus, newItem: RoomMemberWithUserStatus): Any? =
                    if (oldItem.onlineStatus != newItem.onlineStatus) ONLINE_STATUS else null
        }
    }

}
