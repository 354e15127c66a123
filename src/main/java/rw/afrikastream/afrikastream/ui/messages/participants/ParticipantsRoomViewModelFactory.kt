/*
 * Hands its room id, group flag, chat DAO and chat repository to each new
 * ParticipantsRoomViewModel. That model queries the room with this id once, when it is
 * constructed. create ignores modelClass.
 */
package rw.afrikastream.afrikastream.ui.messages.participants

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao

class ParticipantsRoomViewModelFactory(
    private val roomId: Int,
    private val isGroup: Boolean,
    private val chatDao: ChatDao,
    private val chatRepository: ChatRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ParticipantsRoomViewModel(roomId, isGroup, chatDao, chatRepository) as T
    }
}
