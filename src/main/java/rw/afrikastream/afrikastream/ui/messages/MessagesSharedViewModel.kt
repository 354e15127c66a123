package rw.afrikastream.afrikastream.ui.messages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity

/**
 * State the chat screens share through the activity: the room a create screen has just made (the
 * chats list opens it), the room whose messages changed (the chats list scrolls to it) and the
 * users picked for a new group chat.
 */
class MessagesSharedViewModel : ViewModel() {

    val createdRoom = MutableLiveData<RoomEntity?>()

    val updateRoomId = MutableLiveData<Int?>()

    val selectedCreateGroupChatUsersLiveData = MutableLiveData<List<Contact>?>()
}
