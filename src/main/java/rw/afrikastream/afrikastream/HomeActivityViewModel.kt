package rw.afrikastream.afrikastream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import rw.afrikastream.afrikastream.bisonabiso.data.controllers.BadgeController
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository

/**
 * Home's view model: the Biso tab badge, which Home draws from BadgeController's count.
 */
class HomeActivityViewModel(private val bisoUserRepository: BisoUserRepository) : ViewModel() {

    /**
     * Asks for the unread Biso notification count and posts it as the badge count. With no answer,
     * or a failed call, the badge stays as it is.
     */
    fun getBisoBadges() {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            bisoUserRepository.getNotificationsUnreadCount()?.let {
                BadgeController.badgeCountLiveData.postValue(it.count)
            }
        }
    }
}
