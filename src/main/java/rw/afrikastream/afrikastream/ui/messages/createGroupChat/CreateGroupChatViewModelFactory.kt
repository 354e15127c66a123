/*
 * Holds the contacts repository, chat repository and chat DAO, and passes the same three into
 * every CreateGroupChatViewModel it creates. create ignores modelClass and casts the new model to
 * T.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao

class CreateGroupChatViewModelFactory(
    private val contactsRepository: ContactsRepository,
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreateGroupChatViewModel(contactsRepository, chatRepository, chatDao) as T
    }
}
