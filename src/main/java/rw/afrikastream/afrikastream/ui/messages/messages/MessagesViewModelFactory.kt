/*
 * Builds a MessagesViewModel from the room id, group flag, repository, DAO and database given to
 * its constructor.
 */
package rw.afrikastream.afrikastream.ui.messages.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.ChatDatabase

class MessagesViewModelFactory constructor(
    private val roomId: Int,
    private val isGroup: Boolean,
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao,
    private val chatDatabase: ChatDatabase
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always returns a MessagesViewModel cast to the requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MessagesViewModel(
            roomId,
            isGroup,
            chatRepository,
            chatDao,
            chatDatabase
        ) as T
    }
}
