/*
 * Builds CreateChatViewModel for ViewModelProvider, handing it the two repositories and the DAO it
 * depends on.
 */
package rw.afrikastream.afrikastream.ui.messages.createChat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao

class CreateChatViewModelFactory(
    private val contactsRepository: ContactsRepository,
    private val chatRepository: ChatRepository,
    private val chatDao:ChatDao
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so a CreateChatViewModel is returned whatever modelClass asks
        // for.
        return CreateChatViewModel(
                contactsRepository,
            chatRepository,
            chatDao
        ) as T
    }

}
