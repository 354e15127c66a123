package rw.afrikastream.afrikastream.ui.messages.chatsList.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BasePagedListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomWithMembers

/**
 * The user's chats, a page at a time. A direct chat is shown as the other member, the one whose
 * id is not myId.
 */
class ChatsListPagedAdapter : BasePagedListAdapter<RoomWithMembers>(DIFF_CALLBACK) {

    var listener: ChatsListListener? = null

    var myId = 0

    interface ChatsListListener {
        fun onAvatarClick(contact: RoomWithMembers)
        fun onItemClick(contact: RoomWithMembers)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RoomWithMembers> =
        ChatsListViewHolder(parent, this)

    /**
     * The position of the room in the loaded list, or -1 when it is not there (placeholders not
     * loaded yet count as absent).
     */
    fun getRoomIndex(roomId: Int): Int =
        currentList?.indexOfFirst { it?.roomEntity?.id == roomId } ?: -1

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RoomWithMembers>() {
            override fun areItemsTheSame(oldItem: RoomWithMembers, newItem: RoomWithMembers): Boolean =
                oldItem.roomEntity.id == newItem.roomEntity.id

            // lastMessage is not part of the data class equality, so it is compared too.
            override fun areContentsTheSame(oldItem: RoomWithMembers, newItem: RoomWithMembers): Boolean =
                oldItem == newItem && oldItem.roomEntity.lastMessage == newItem.roomEntity.lastMessage
        }
    }
}
