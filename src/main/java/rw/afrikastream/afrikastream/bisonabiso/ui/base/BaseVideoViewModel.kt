package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.SingleLiveEvent

/**
 * View model of a screen showing a feed of videos (videosFeed), loaded page by page by
 * getVideosFeed; sharedLink holds the last link made to share from the screen.
 */
abstract class BaseVideoViewModel<E>(
    bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val videoRepository: BisoVideoRepository,
    private val commentRepo: CommentRepository
) : BaseViewModel<E>() {

    val videosFeed: MutableLiveData<List<UserVideo>> = MutableLiveData()
    var sharedLink: String? = null

    /**
     * Carries the video whose link sharedLink now holds.
     */
    val shareVideoEvent = SingleLiveEvent<UserVideo>()

    /**
     * Carries the id of the user a clicked mention names.
     */
    val mentionUserEvent = SingleLiveEvent<Int>()

    abstract fun getVideosFeed(clear: Boolean = false, isPullToRefresh: Boolean = false)

    fun finishLoading() = hideLoading()

    /**
     * The video leaves the feed once the server has confirmed the delete; a failed request or a
     * video without an id leaves it.
     */
    fun deleteVideo(userVideo: UserVideo) {
        launchCoroutine {
            val videoId = userVideo.id ?: return@launchCoroutine
            videoRepository.deleteVideo(videoId) ?: return@launchCoroutine
            videosFeed.postValue(videosFeed.value?.filter { it.id != userVideo.id })
        }
    }

    /**
     * Replaces the feed's copy of a video (matched by id) with what change makes of it.
     */
    private fun updateVideo(videoId: Int?, change: (UserVideo) -> UserVideo) {
        Handler(Looper.getMainLooper()).post {
            videosFeed.value = videosFeed.value?.map { if (it.id == videoId) change(it) else it }
        }
    }

    fun likeVideo(userVideo: UserVideo) {
        launchCoroutine({
            val videoId = userVideo.id ?: return@launchCoroutine
            val status = videoRepository.likeVideo(videoId)?.status
            // Any status other than "liked" counts as an unlike: with 10 likes, "liked" gives 11,
            // anything else gives 9.
            val isLiked = status == "liked"
            updateVideo(videoId) { it.copy(isLiked = isLiked, likesCount = if (isLiked) it.likesCount + 1 else it.likesCount - 1) }
        }, {
            showToast(R.string.error)
        })
    }

    fun viewVideo(userVideo: UserVideo) {
        launchCoroutine({
            val videoId = userVideo.id ?: return@launchCoroutine
            // Any status other than "ok" leaves the count and isViewed unchanged.
            if (videoRepository.viewVideo(videoId)?.status == "ok") {
                updateVideo(videoId) { it.copy(viewsCount = it.viewsCount + 1, isViewed = true) }
            }
        }, {
            showDefaultError()
        })
    }

    fun shareVideo(video: UserVideo) {
        launchCoroutine({
            val link = videoRepository.shareVideo(video.id ?: 0)?.link ?: ""
            if (link.isNotBlank()) {
                sharedLink = link
                shareVideoEvent.postValue(video)
            } else {
                showToast(R.string.error)
            }
        }, {
            showToast(it.message)
        })
    }

    /**
     * A blank comment is not sent; the new comment goes first in the video's comments.
     */
    fun createComment(video: UserVideo, comment: String) {
        if (comment.isBlank()) return
        launchCoroutine({
            val videoId = video.id ?: return@launchCoroutine
            val newComment = commentRepo.create(videoId, comment)
            newComment?.let { created ->
                updateVideo(videoId) {
                    it.copy(commentsCount = it.commentsCount + 1, comments = listOf(created) + it.comments.orEmpty())
                }
            } ?: showToast(R.string.error)
        }, {
            showToast(it.message)
        })
    }

    /**
     * A search (typing a mention in a video's comment box) puts every result in that video's
     * mentionUsers; a clicked mention opens the first match's profile and does nothing on none.
     */
    fun searchUserName(term: String, isSearch: Boolean, video: UserVideo?) {
        launchCoroutine({
            val results = bisoUserRepository.searchUserName(term)?.results ?: emptyList()
            if (isSearch) {
                video?.let { updateVideo(it.id) { v -> v.copy(mentionUsers = results) } }
            } else {
                results.firstOrNull()?.tnnUser?.id?.let { mentionUserEvent.postValue(it) }
            }
        }, {
            showToast(it.message)
        })
    }

    fun searchTag(term: String, video: UserVideo) {
        launchCoroutine({
            val results = bisoUserRepository.searchTag(term)?.results ?: emptyList()
            updateVideo(video.id) { it.copy(mentionHashTags = results) }
        }, {
            showToast(it.message)
        })
    }
}
