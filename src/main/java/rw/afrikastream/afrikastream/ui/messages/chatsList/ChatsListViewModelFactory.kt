/*
 * Builds a ChatsListViewModel from the repository, DAO and database passed to the factory.
 */
package rw.afrikastream.afrikastream.ui.messages.chatsList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.ChatDatabase

class ChatsListViewModelFactory(
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao,
    private val chatDatabase: ChatDatabase
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns a ChatsListViewModel cast to T no matter which modelClass is asked for.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChatsListViewModel(
            chatRepository,
            chatDao,
            chatDatabase
        ) as T
    }

}
