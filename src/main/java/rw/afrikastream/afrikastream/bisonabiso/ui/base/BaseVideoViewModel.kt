package rw.afrikastream.afrikastream.bisonabiso.ui.base

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository

/**
 * View model of a screen showing a feed of videos (videosFeed), loaded page by page by
 * getVideosFeed; sharedLink holds the last link made to share from the screen.
 */
abstract class BaseVideoViewModel<E>(
    bisoDao: BisoDao,
    bisoUserRepository: BisoUserRepository,
    private val videoRepository: BisoVideoRepository,
    commentRepo: CommentRepository
) : BaseViewModel<E>() {

    val videosFeed: MutableLiveData<List<UserVideo>> = MutableLiveData()
    var sharedLink: String? = null

    abstract fun getVideosFeed(clear: Boolean, isPullToRefresh: Boolean)

    fun finishLoading() = hideLoading()

    /**
     * The video leaves the feed once the server has answered, whatever the status; a video
     * without an id is left alone.
     */
    fun deleteVideo(userVideo: UserVideo) {
        launchCoroutine {
            val videoId = userVideo.id ?: return@launchCoroutine
            videoRepository.deleteVideo(videoId)
            videosFeed.postValue(videosFeed.value?.filter { it.id != userVideo.id })
        }
    }
}
