package rw.afrikastream.afrikastream.bisonabiso.ui.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications.NotificationRequest
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * The signed-in user's notifications, newest first, page by page: read, clear (one or all),
 * and following back the user a notification is about.
 */
class NotificationsViewModel(
    private val bisoUserRepository: BisoUserRepository,
    bisoDao: BisoDao
) : BaseViewModel<NotificationsFragment.Events>() {

    val BEFORE_LOAD = 5
    val PER_PAGE_RECIPIENT = 20

    /**
     * Passed to readNotification in place of one id: every loaded notification still unread.
     */
    val MARK_ALL_READ = -1

    private var loading = false
    /** A read-all asked for while a page loads (the screen opening) covers that page once it is shown. */
    private var readAllOnLoad = false
    var currentPage = 1
    var totalNotifications = 0

    val notificationsLiveData = MutableLiveData<List<Notification>>()
    val myUser: LiveData<UserEntity> = bisoDao.myUserProfileLiveData

    fun isLoading() = loading

    /**
     * clear starts again from the first page; otherwise page currentPage is added after the rows shown.
     */
    fun getNotificationsData(clear: Boolean = false) {
        if (clear) currentPage = 1
        loading = true
        showLoading()
        launchCoroutine({
            val response = bisoUserRepository.getUserNotifications(currentPage, PER_PAGE_RECIPIENT)
            if (response == null) {
                showToast(R.string.error)
            } else {
                totalNotifications = response.total
                val shown = if (clear) emptyList() else notificationsLiveData.value ?: emptyList()
                notificationsLiveData.value = shown + response.results
            }
            loading = false
            hideLoading()
            if (readAllOnLoad) readNotification(MARK_ALL_READ)
        }, {
            loading = false
            hideLoading()
            showToast(it.message)
        })
    }

    /**
     * A notification pushed while the screen is open goes on top; one already shown is not repeated.
     */
    fun addNotification(notification: Notification) {
        val shown = notificationsLiveData.value ?: emptyList()
        if (shown.any { it.id == notification.id }) return
        totalNotifications += 1
        notificationsLiveData.value = listOf(notification) + shown
    }

    fun readNotification(id: Int) {
        if (id == MARK_ALL_READ) {
            readAllOnLoad = loading
            if (readAllOnLoad) return
        }
        val shown = notificationsLiveData.value ?: emptyList()
        val ids = if (id == MARK_ALL_READ) shown.filter { !it.isRead }.map { it.id } else listOf(id)
        if (ids.isEmpty()) return
        launchCoroutine({
            if (bisoUserRepository.readNotifications(NotificationRequest(ids))) {
                notificationsLiveData.value = notificationsLiveData.value?.map {
                    if (it.id in ids) it.copy(isRead = true) else it
                }
            }
        }, { showToast(it.message) })
    }

    /**
     * One notification (swiped away), or with no arguments every one shown.
     */
    fun clearNotification(notificationId: Int? = null, notification: Notification? = null) {
        val shown = notificationsLiveData.value ?: emptyList()
        val ids = notificationId?.let { listOf(it) } ?: shown.map { it.id }
        launchCoroutine({
            if (!bisoUserRepository.clearNotifications(NotificationRequest(ids))) {
                showToast(R.string.error)
                // The swiped row comes back.
                notificationsLiveData.value = notificationsLiveData.value
                return@launchCoroutine
            }
            totalNotifications -= ids.size
            notificationsLiveData.value = notificationsLiveData.value?.filter { it.id !in ids }
        }, { showToast(it.message) })
    }

    fun followUser(userId: Int) {
        launchCoroutine({
            if (!bisoUserRepository.followUser(userId)) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            notificationsLiveData.value = notificationsLiveData.value?.map {
                if (it.user?.userId == userId) it.copy(user = it.user.copy(is_followed = true)) else it
            }
        }, { showToast(it.message) })
    }
}
