/*
 * Holds one UserVideo and sends repository calls for commenting on it, deleting, viewing, liking
 * and sharing it, and for searching users and hashtags. Each call runs through launchCoroutine. A
 * successful result replaces video with an updated copy and then sends an Events value through
 * eventsLiveData, so the fragment should read video, sharedLink or mentionUser after that event
 * arrives. Search results go to the two lists instead of being sent as events.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.singleVideo

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.home.singleVideo.SingleVideoDialogFragment.Events

class SingleVideoViewModel(
    private val videoRepository: BisoVideoRepository,
    private val bisoUserRepository: BisoUserRepository,
    private val commentRepo: CommentRepository
) : BaseViewModel<SingleVideoDialogFragment.Events>() {

    /**
     * Must be assigned before any action method runs, because reading a lateinit property before
     * assignment throws.
     */
    lateinit var video: UserVideo

    val searchUsernameLiveData = MutableLiveData<List<User>>()
    val searchHashtagLiveData = MutableLiveData<List<HashTag>>()
    /**
     * Set only by searchUserName when isSearch is false, just before MENTION_CLICKED is sent.
     */
    var mentionUser: User? = null

    var sharedLink: String? = null

    fun createComment(comment: String) {
        // Blank input returns before any request is made.
        if (comment.isBlank()) return
        launchCoroutine({
            // A null id ends the call silently, with no toast or event.
            val videoId = video.id?.toInt() ?: return@launchCoroutine
            val newComment = commentRepo.create(videoId, comment)
            newComment?.let {
                val comments = video.comments?.toMutableList()
                // The new comment goes first in the list. If video.comments is null, comments
                // stays null but the count still rises, for example from 4 to 5.
                comments?.add(0, it)
                video = video.copy(commentsCount = video.commentsCount + 1, comments = comments)
                eventsLiveData.value = Event(Events.CREATE_COMMENT)
            } ?: showToast(R.string.error)
        }, {
            showToast(it.message)
        })
    }

    fun deleteVideo() {
        launchCoroutine({
            val videoId = video.id?.toInt() ?: return@launchCoroutine
            val response = videoRepository.deleteVideo(videoId)
            // the status text is built but not used
            "STATUS:${response?.status ?: 0}"
            // A failed request (null) shows an error toast and sends no DELETE_VIDEO.
            response?.let { eventsLiveData.value = Event(Events.DELETE_VIDEO) } ?: showToast(R.string.error)
        })
    }

    fun viewVideo() {
        launchCoroutine({
            val videoId = video.id?.toInt() ?: return@launchCoroutine
            val data = videoRepository.viewVideo(videoId)
            // Any status other than "ok", or a null response, leaves video unchanged and sends
            // nothing.
            if (data?.status == "ok") {
                video = video.copy(viewsCount = video.viewsCount + 1, isViewed = true)
                eventsLiveData.value = Event(Events.VIEW_VIDEO)
            }
        })
    }

    fun likeVideo() {
        launchCoroutine({
            val videoId = video.id?.toInt() ?: return@launchCoroutine
            val data = videoRepository.likeVideo(videoId)
            if (data != null) {
                // Any non-null status other than "liked" is treated as an unlike, for example
                // likesCount 10 becomes 9 and isLiked becomes false.
                video = if (data.status == "liked") {
                    video.copy(likesCount = video.likesCount + 1, isLiked = true)
                } else {
                    video.copy(likesCount = video.likesCount - 1, isLiked = false)
                }
                eventsLiveData.value = Event(Events.LIKE_SUCCESS)
            } else {
                // A null response sends LIKE_ERROR without a toast, while a thrown error does
                // both.
                eventsLiveData.value = Event(Events.LIKE_ERROR)
            }
        }, {
            showToast(R.string.error)
            eventsLiveData.value = Event(Events.LIKE_ERROR)
        })
    }

    /**
     * Uses the video parameter rather than the property and leaves the property unchanged.
     */
    fun shareVideo(video: UserVideo) {
        launchCoroutine({
            // A null id is sent as 0.
            val response = videoRepository.shareVideo(video.id?.toInt() ?: 0)
            // A null response and a missing link both become empty here and lead to the error
            // toast.
            val link = response?.link ?: ""
            if (link.isNotBlank()) {
                sharedLink = link
                eventsLiveData.value = Event(Events.SHARE_VIDEO)
            } else {
                showToast(R.string.error)
            }
        }, {
            showToast(it.message)
        })
    }

    /**
     * With isSearch false, the term is treated as a mention and the first result is taken. An
     * empty result then does nothing.
     */
    fun searchUserName(term: String, isSearch: Boolean = false) {
        launchCoroutine({
            val results = bisoUserRepository.searchUserName(term)?.results ?: emptyList()
            if (isSearch) {
                searchUsernameLiveData.postValue(results)
            } else if (results.isNotEmpty()) {
                mentionUser = results[0]
                eventsLiveData.value = Event(Events.MENTION_CLICKED)
            }
        }, {
            showToast(it.message)
        })
    }

    fun searchTag(term: String) {
        launchCoroutine({
            val results = bisoUserRepository.searchTag(term)?.results ?: emptyList()
            // A null response posts an empty list, which replaces any earlier suggestions.
            searchHashtagLiveData.postValue(results)
        }, {
            showToast(it.message)
        })
    }
}
