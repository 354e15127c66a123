/*
 * Each action runs in a coroutine through launchCoroutine and changes commentsLiveData only after
 * the repository answers. A null or false answer shows the error toast and leaves the list as it
 * was. A thrown failure toasts its message. getComments only ever resets currentPage to 1 and
 * never advances it, so it fetches whatever page currentPage holds when it is called. One-off
 * outcomes go out through eventsLiveData: created, updated, deleted and mention tapped.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.comments

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * Comments of one Biso video, loaded page by page (PER_PAGE_RECIPIENT a page), with the mention and
 * hashtag suggestions of the comment field. Not the video-SMS comments model: that one reads another
 * repository and another comment type.
 */
class CommentsViewModel(
    val videoId: Int,
    private val commentRepo: CommentRepository,
    private val bisoUserRepository: BisoUserRepository
) : BaseViewModel<CommentsFragment.Events>() {

    val BEFORE_LOAD = 5
    val PER_PAGE_RECIPIENT = 20

    var isLoading = false
    var isDelete = false
    var currentPage = 1
    /**
     * Holds the server total from the last page load. Create adds 1 and delete takes 1, so it
     * stays in step without a reload.
     */
    var totalComments = 0
    /**
     * Holds the first match of the last tapped mention; a search with no match leaves the previous
     * user in place.
     */
    var mentionUser: User? = null

    val commentsLiveData = MutableLiveData<List<Comment>>()
    val searchUsernameLiveData = MutableLiveData<List<User>>()
    val searchHashtagLiveData = MutableLiveData<List<HashTag>>()

    /**
     * clear starts again from the first page; otherwise page currentPage is added after what is shown.
     */
    fun getComments(clear: Boolean = false) {
        if (clear) currentPage = 1
        // isLoading stays true until one of the two blocks below clears it.
        isLoading = true
        showLoading()
        launchCoroutine({
            val response = commentRepo.getVideoComments(videoId, currentPage, PER_PAGE_RECIPIENT)
            if (response == null) {
                showToast(R.string.error)
            } else {
                totalComments = response.total
                // Example: with 20 comments shown, clear false and 12 results, the list becomes 32
                // rows; with clear true it becomes just the 12.
                val shown = if (clear) emptyList() else commentsLiveData.value ?: emptyList()
                // A null results list adds no rows, but totalComments is still updated.
                commentsLiveData.value = shown + (response.results ?: emptyList())
            }
            isLoading = false
            hideLoading()
        }, {
            isLoading = false
            hideLoading()
            showToast(it.message)
        })
    }

    fun createComment(comment: Comment) {
        val text = comment.comment
        // A null or blank text sends no request.
        if (text.isNullOrBlank()) return
        launchCoroutine({
            // Only the text is sent, and the server's answer becomes the row.
            val created = commentRepo.create(videoId, text)
            if (created == null) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            totalComments += 1
            // The new comment goes to the top, ahead of every loaded row.
            commentsLiveData.value = listOf(created) + (commentsLiveData.value ?: emptyList())
            // The event is set after the list, so anything that reacts to it already finds the new
            // row in commentsLiveData.
            eventsLiveData.value = Event(CommentsFragment.Events.COMMENT_CREATED)
        }, { showToast(it.message) })
    }

    fun updateComment(comment: Comment) {
        val commentId = comment.id ?: return
        launchCoroutine({
            // A null text is sent as an empty string.
            val updated = commentRepo.update(videoId, commentId, comment.comment ?: "")
            if (updated == null) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            // The server's copy replaces the row with the same id, keeping its position; a null
            // list stays null.
            commentsLiveData.value = commentsLiveData.value?.map { if (it.id == commentId) updated else it }
            eventsLiveData.value = Event(CommentsFragment.Events.COMMENT_UPDATED)
        }, { showToast(it.message) })
    }

    fun deleteComment(comment: Comment) {
        val commentId = comment.id ?: return
        launchCoroutine({
            if (!commentRepo.delete(videoId, commentId)) {
                showToast(R.string.error)
                return@launchCoroutine
            }
            isDelete = true
            totalComments -= 1
            // A null list becomes an empty one.
            commentsLiveData.value = commentsLiveData.value?.filter { it.id != commentId } ?: emptyList()
            eventsLiveData.value = Event(CommentsFragment.Events.COMMENT_DELETED)
        }, { showToast(it.message) })
    }

    fun searchTag(term: String) {
        launchCoroutine({
            // A null answer clears the hashtag suggestions.
            searchHashtagLiveData.value = bisoUserRepository.searchTag(term)?.results ?: emptyList()
        }, { showToast(it.message) })
    }

    /**
     * forSuggestions fills the mention list of the comment field; without it the term is a mention
     * tapped in a comment: its first match becomes mentionUser and MENTION_CLICKED opens that profile.
     */
    fun searchUserName(term: String, forSuggestions: Boolean = false) {
        launchCoroutine({
            val users = bisoUserRepository.searchUserName(term)?.results ?: emptyList()
            if (forSuggestions) {
                searchUsernameLiveData.value = users
            } else {
                // With no match it returns early: no event is sent and mentionUser keeps its old
                // value.
                mentionUser = users.firstOrNull() ?: return@launchCoroutine
                eventsLiveData.value = Event(CommentsFragment.Events.MENTION_CLICKED)
            }
        }, { showToast(it.message) })
    }
}
