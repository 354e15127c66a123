package rw.afrikastream.afrikastream.ui.messages.participants

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomWithMembers

/**
 * The room's members as stored, and the user's online pings while the screen is shown.
 */
class ParticipantsRoomViewModel(
    val roomId: Int,
    val isGroup: Boolean,
    private val chatDao: ChatDao,
    private val chatRepository: ChatRepository
) : BaseViewModel<ParticipantsRoomFragment.Events>() {

    val roomLiveData: LiveData<RoomWithMembers?> = chatDao.getRoom(roomId)

    private var onlineJob: Job? = null

    /**
     * Pings every 5 s until cancelled; a failed ping ends the loop.
     */
    fun pingOnline() {
        onlineJob = launchCoroutine(coroutineBody = {
            while (isActive) {
                chatRepository.pingOnline().await()
                delay(5000)
            }
        }, errorBlock = {
        })
    }

    fun cancelPingOnline() {
        onlineJob?.cancel()
    }
}
