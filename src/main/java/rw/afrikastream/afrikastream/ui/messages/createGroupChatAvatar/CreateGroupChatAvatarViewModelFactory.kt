/*
 * Supplies the create-group-chat avatar ViewModel with its API service, repository and DAO.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChatAvatar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.chat.ChatApiService
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao

class CreateGroupChatAvatarViewModelFactory(
    private val chatApiService: ChatApiService,
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao,
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Returns that ViewModel whatever modelClass is requested, cast to T without a check.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreateGroupChatAvatarViewModel(
            chatApiService,
            chatRepository,
            chatDao,
        ) as T
    }
}
