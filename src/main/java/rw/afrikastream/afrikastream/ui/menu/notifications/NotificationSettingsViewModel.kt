/*
 * Holds the on/off state of a notification settings screen as LiveData booleans, all starting
 * false, and keeps six per-event push toggles (like, post, follow, comment, mention video, mention
 * comment) in step with a master push flag. Click handlers flip one flag each. The per-event
 * handlers and the master handler then call changeNotificationSettings, which recomputes the
 * master flag and sends all seven values to the repository in a coroutine.
 * getNotificationsSettings loads those seven values back, reading missing fields as false. The
 * news, new movies, direct message, new followers and actions flags are never sent; their handlers
 * only flip the flag and post a screen event. repo is lateinit and must be assigned before either
 * repository call.
 */
package rw.afrikastream.afrikastream.ui.menu.notifications

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.architecture.BaseMVVMViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.liveData.Event
import rw.afrikastream.afrikastream.repository.models.NotificationsSettingsRequest
import rw.afrikastream.afrikastream.ui.menu.notifications.NotificationsFragment.Events

class NotificationSettingsViewModel : BaseMVVMViewModel<Events>() {
    lateinit var repo: BisoUserRepository

    val isPushNotification = MutableLiveData<Boolean>()
    val isNews = MutableLiveData<Boolean>()
    val isNewMovies = MutableLiveData<Boolean>()
    val isDirectMessage = MutableLiveData<Boolean>()
    val isNewFollowers = MutableLiveData<Boolean>()

    val isActions = MutableLiveData<Boolean>()

    val isLike = MutableLiveData<Boolean>()
    val isPost = MutableLiveData<Boolean>()
    val isFollow = MutableLiveData<Boolean>()
    val isComment = MutableLiveData<Boolean>()
    val isMentionVideo = MutableLiveData<Boolean>()
    val isMentionComment = MutableLiveData<Boolean>()

    /**
     * Starting every flag at false lets the toggle handlers use !! without first checking for
     * null.
     */
    init {
        isPushNotification.value = false
        isNews.value = false
        isNewMovies.value = false
        isDirectMessage.value = false
        isNewFollowers.value = false
        isActions.value = false

        isLike.value = false
        isPost.value = false
        isFollow.value = false
        isComment.value = false
        isMentionVideo.value = false
        isMentionComment.value = false
    }

    /**
     * The master flag is set true only when all six per-event toggles are on, and false only when
     * all six are off; a mixed state leaves it as it was. For example, with the master flag true
     * and all toggles on, turning off like leaves five on and one off, so neither branch runs and
     * the master flag stays true.
     */
    fun changeNotificationSettings() {
        if (isLike.value!!) {
            if (isPost.value!!) {
                if (isFollow.value!!) {
                    if (isComment.value!!) {
                        if (isMentionComment.value!!) {
                            if (isMentionVideo.value!!) {
                                isPushNotification.value = true
                            }
                        }
                    }
                }
            }
        }

        if (!isLike.value!!) {
            if (!isPost.value!!) {
                if (!isFollow.value!!) {
                    if (!isComment.value!!) {
                        if (!isMentionComment.value!!) {
                            if (!isMentionVideo.value!!) {
                                isPushNotification.value = false
                            }
                        }
                    }
                }
            }
        }

        // The second lambda ignores both of its arguments, so if the request fails, the local
        // flags keep their new values and nothing is reported.
        launchCoroutine(
            {
                repo.changeNotificationSettings(
                    NotificationsSettingsRequest(
                        isPushNotification.value, isLike.value, isPost.value, isFollow.value,
                        isComment.value, isMentionVideo.value, isMentionComment.value
                    )
                )
            },
            { _, _ -> }
        )
    }

    fun getNotificationsSettings() {
        launchCoroutine(
            {
                // If the repository returns null, the safe call skips the block and every flag
                // keeps its current value.
                repo.getNotificationsSettings()
                    ?.also { response ->
                        isPushNotification.value = response.all ?: false
                        isLike.value = response.like ?: false
                        isPost.value = response.post ?: false
                        isFollow.value = response.follow ?: false
                        isComment.value = response.comment ?: false
                        isMentionVideo.value = response.mentionVideo ?: false
                        isMentionComment.value = response.mentionComment ?: false
                    }
            },
            { _, _ -> }
        )
    }

    fun onActionsClick() {
        // The actions flag only changes locally; the screen reacts to the ACTIONS event.
        isActions.value = !isActions.value!!
        eventsLiveData.value = Event(Events.ACTIONS)
    }

    fun onBackClick() {
        eventsLiveData.value = Event(Events.BACKWARD)
    }

    fun onCommentClick() {
        isComment.value = !isComment.value!!
        changeNotificationSettings()
    }

    fun onDirectMessagesClick() {
        isDirectMessage.value = !isDirectMessage.value!!
        eventsLiveData.value = Event(Events.DIRECT_MESSAGES)
    }

    fun onFollowClick() {
        isFollow.value = !isFollow.value!!
        changeNotificationSettings()
    }

    fun onLikeClick() {
        isLike.value = !isLike.value!!
        changeNotificationSettings()
    }

    fun onMentionCommentClick() {
        isMentionComment.value = !isMentionComment.value!!
        changeNotificationSettings()
    }

    fun onMentionVideoClick() {
        isMentionVideo.value = !isMentionVideo.value!!
        changeNotificationSettings()
    }

    fun onNewFollowersClick() {
        isNewFollowers.value = !isNewFollowers.value!!
        eventsLiveData.value = Event(Events.NEW_FOLLOWERS)
    }

    fun onNewMoviesClick() {
        isNewMovies.value = !isNewMovies.value!!
        eventsLiveData.value = Event(Events.NEW_MOVIES)
    }

    fun onNewsClick() {
        isNews.value = !isNews.value!!
        eventsLiveData.value = Event(Events.NEWS)
    }

    fun onPostClick() {
        isPost.value = !isPost.value!!
        changeNotificationSettings()
    }

    fun onPushNotificationClick() {
        // this function sets every per-event push toggle to the new push notification value
        if (isPushNotification.value == null) {
            isPushNotification.value = false
        }
        isPushNotification.value = !isPushNotification.value!!

        // Because the master flag was just flipped, it is non-null here. Turning push on from
        // false sets all six toggles to true, so changeNotificationSettings then leaves the master
        // flag true.
        isLike.value = isPushNotification.value ?: false
        isPost.value = isPushNotification.value ?: false
        isFollow.value = isPushNotification.value ?: false
        isComment.value = isPushNotification.value ?: false
        isMentionVideo.value = isPushNotification.value ?: false
        isMentionComment.value = isPushNotification.value ?: false

        changeNotificationSettings()
    }
}
