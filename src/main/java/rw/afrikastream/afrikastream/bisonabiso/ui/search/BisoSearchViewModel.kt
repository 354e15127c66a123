/*
 * Loads search results into the inherited video feed, page by page, sending the search text either
 * as a hashtag or as free text. A clear request starts again at page 1 and raises a generation
 * counter. Each request remembers the generation it started under and drops its outcome if a newer
 * clear has begun since. A call without clear is ignored while a load is still running.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.search

import androidx.lifecycle.LiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.SingleLiveEvent
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoViewModel

/**
 * The video feed filtered by the search text: "#tag" searches that hashtag, anything else the
 * videos' text. Loaded page by page.
 */
class BisoSearchViewModel(
    private val videoRepository: BisoVideoRepository,
    bisoDao: BisoDao,
    commentRepository: CommentRepository,
    bisoUserRepository: BisoUserRepository
) : BaseVideoViewModel<BisoSearchFragment.Events>(bisoDao, bisoUserRepository, videoRepository, commentRepository) {

    val BEFORE_LOAD = 5
    val PER_PAGE_RECIPIENT = 20

    /**
     * The text is read when each request starts, so changing it affects only later calls.
     */
    var search: String = ""
    var isLoading = false
    var currentPage = 1
    var totalVideos = 0
    var deepLinkVideo: UserVideo? = null

    val myUser: LiveData<UserEntity> = bisoDao.myUserProfileLiveData

    /**
     * The id of a video whose like did not go through, so its row shows its count again.
     */
    val likeErrorEvent = SingleLiveEvent<Int?>()

    /** Bumped by each clear request so that a page request it supersedes is discarded. */
    private var feedGeneration = 0

    /**
     * A clear always goes ahead, even while another load runs. The earlier request then finds its
     * generation out of date and discards its result.
     */
    override fun getVideosFeed(clear: Boolean, isPullToRefresh: Boolean) {
        if (clear) {
            currentPage = 1
            feedGeneration += 1
        } else if (isLoading) {
            return
        }
        isLoading = true
        val generation = feedGeneration
        // A pull-to-refresh load skips the base spinner, but hideLoading is still called when the
        // load ends.
        if (!isPullToRefresh) showLoading()
        // Example: "#dance" gives the tag "dance" and no text, "dance" gives the text "dance" and
        // no tag, and a blank search gives neither.
        val tag = search.takeIf { it.startsWith("#") }?.removePrefix("#")
        val text = search.takeIf { tag == null && it.isNotBlank() }
        launchCoroutine({
            val response = videoRepository.getFeed(text, tag, currentPage, PER_PAGE_RECIPIENT)
            // A result from before a newer clear is dropped without touching isLoading or the
            // spinner, because the newer request now owns them.
            if (generation != feedGeneration) return@launchCoroutine
            if (response == null) {
                showToast(R.string.error)
            } else {
                totalVideos = response.total
                // Page 1 replaces the shown videos, and any later page is appended after them.
                val shown = if (currentPage == 1) emptyList() else videosFeed.value ?: emptyList()
                videosFeed.value = shown + response.results
            }
            isLoading = false
            hideLoading()
        }, {
            // A failure from before a newer clear is dropped in the same way, with no toast and no
            // state change.
            if (generation != feedGeneration) return@launchCoroutine
            isLoading = false
            hideLoading()
            showToast(it.message)
        })
    }
}
