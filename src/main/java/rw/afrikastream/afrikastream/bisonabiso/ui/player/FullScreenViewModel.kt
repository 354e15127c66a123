/*
 * Holds the full-screen player's video list as LiveData and applies the results of delete, hide,
 * like, share and view requests to it. Each change swaps in a filtered or mapped copy of the list
 * rather than editing it in place. Every action runs through launchCoroutine from BaseViewModel,
 * and failures surface as toasts, likeErrorEvent or the default error. Sharing is two-step: the
 * link and video are stored in fields, and then the SHARE_VIDEO event is emitted for the activity
 * to act on.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.internal.log
import rw.afrikastream.afrikastream.bisonabiso.internal.events.SingleLiveEvent
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

class FullScreenViewModel(private val bisoDao: BisoDao, private val bisoVideoRepository: BisoVideoRepository) : BaseViewModel<FullScreenPlayerActivity.Events>() {
    val videos: MutableLiveData<List<UserVideo>> = MutableLiveData()
    /**
     * Posted with the video's id when the like request throws; the list is left as it was.
     */
    var likeErrorEvent = SingleLiveEvent<Int?>()
    /**
     * Taken from the DAO once, at construction; this is the only use of bisoDao here.
     */
    var myUser: LiveData<UserEntity?> = bisoDao.getMyUserProfileLiveData()
    /**
     * Set together with sharedVideo only after a non-blank share link arrives; both stay null
     * until then.
     */
    var sharedLink: String? = null
    var sharedVideo: UserVideo? = null

    fun deleteVideo(userVideo: UserVideo) {
        launchCoroutine {
            val videoId = userVideo.id ?: return@launchCoroutine
            val status = bisoVideoRepository.deleteVideo(videoId)
            "STATUS:${status?.status ?: 0}".log()
            // The status is only logged, as 0 when absent; a failed request (null) keeps the video.
            status ?: return@launchCoroutine
            // Drops every entry with a matching id; if the list was never set, it stays null.
            videos.postValue(videos.value?.filter { it.id != userVideo.id })
        }
    }

    fun hideVideo(video: UserVideo){
        launchCoroutine(
            coroutineBody = {
                val status = bisoVideoRepository.hideVideo(video.id ?: 0)
                if(!status?.status.isNullOrBlank()){
                    // Any non-blank status counts as success; a null response or blank status
                    // shows the error toast instead.
                    videos.postValue(videos.value?.filter { it.id != video.id })
                } else {
                    showToast(R.string.error)
                }
            },
            errorBlock = {
                showToast(it.message)
            }
        )
    }

    fun likeVideo(userVideo: UserVideo) {
        launchCoroutine(
            coroutineBody = {
                val videoId = userVideo.id ?: return@launchCoroutine
                val status = bisoVideoRepository.likeVideo(videoId)?.status
                videos.value = videos.value?.map { video ->
                    if (video.id == userVideo.id) {
                        // Only "liked" counts as liked; any other value, including a null status,
                        // unlikes and decrements.
                        val isLiked = status == "liked"
                        // For example, likesCount 5 with status "liked" becomes 6, and with
                        // "unliked" becomes 4.
                        video.copy(isLiked = isLiked, likesCount = if (isLiked) video.likesCount + 1 else video.likesCount - 1)
                    } else {
                        video
                    }
                }
            },
            errorBlock = {
                showToast(R.string.error)
                likeErrorEvent.postValue(userVideo.id)
            }
        )
    }

    fun shareVideo(video: UserVideo) {
        launchCoroutine(
            coroutineBody = {
                val sharedLink = bisoVideoRepository.shareVideo(video.id ?: 0)?.link ?: ""
                if (!sharedLink.isNullOrBlank()) {
                    this@FullScreenViewModel.sharedLink = sharedLink
                    sharedVideo = video
                    // The fields are assigned before the event is emitted, so an observer reading
                    // them sees this video's link.
                    eventsLiveData.value = Event(FullScreenPlayerActivity.Events.SHARE_VIDEO)
                } else {
                    showToast(R.string.error)
                }
            },
            errorBlock = {
                showToast(it.message)
            }
        )
    }

    fun viewVideo(userVideo: UserVideo) {
        launchCoroutine(
            coroutineBody = {
                val videoId = userVideo.id ?: return@launchCoroutine
                val (status) = bisoVideoRepository.viewVideo(videoId) ?: return@launchCoroutine
                if (status == "ok") {
                    // This sets the value directly, as likeVideo does, so it must run on the main
                    // thread.
                    videos.value = videos.value?.map { video -> if (video.id == userVideo.id) video.copy(isViewed = true) else video }
                }
            },
            errorBlock = {
                showDefaultError()
            }
        )

    }
}
