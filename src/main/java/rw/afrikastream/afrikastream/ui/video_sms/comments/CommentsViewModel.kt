/*
 * Keeps the comment list for one video content item in step with the server, and mirrors the
 * comment count into the local database. Loading, posting and deleting each call the repository
 * inside launchCoroutine. Their results go out through commentsLiveData, and eventsLiveData tells
 * the fragment about creates and deletes. Post and delete write the count through the lateinit
 * videoSmsDao, so initDatabase must run before either one reaches that step. Tag and username
 * searches fill their own LiveData lists.
 */
package rw.afrikastream.afrikastream.ui.video_sms.comments

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.models.Comment
import rw.afrikastream.afrikastream.models.VideoSmsCommentsListResponse
import rw.afrikastream.afrikastream.models.VideoSmsDelCommentResponse
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.database.VideoSmsDao

class CommentsViewModel(
    var contentId: Int,
    private var repository: Repository,
    var bisoUserRepository: BisoUserRepository
) : BaseViewModel<CommentsFragment.Events>() {

    var isLoading = false
    val BEFORE_LOAD = 30
    val PER_PAGE_RECIPIENT = 50

    val commentsLiveData = MutableLiveData<List<Comment>>()

    val usernameLiveData = MutableLiveData<List<User>>()
    val hashtagLiveData = MutableLiveData<List<HashTag>>()
    /**
     * Set false after a create and true after a delete, so it records which kind of change
     * happened last.
     */
    var isDelete = false
    lateinit var videoSmsDao: VideoSmsDao
    /**
     * In this class it is only ever decreased, by one on each successful delete, and never set
     * from a server response.
     */
    var totalComments: Int = 0
    var mentionUser: User? = null
    var currentPage = 1

    fun createComment(comment: String?) {
        // Null or blank input returns at once, without a network call.
        if (comment.isNullOrBlank()) return

        launchCoroutine({
            val response =
                repository.postVideoComment(comment ?: "", contentId.toString()).await()

            if (response.comment == null) {
                showToast(R.string.error)
                return@launchCoroutine
            }

            // An entry with the same id as the returned comment is replaced in place; if nothing
            // equals it, the comment is put first, so [5, 4] plus id 6 gives [6, 5, 4].
            val comments = (commentsLiveData.value ?: arrayListOf())
                .map { if (it.id == response.comment.id) response.comment else it }
                .toMutableList()
            if (!comments.contains(response.comment)) {
                comments.add(0, response.comment)
            }

            isDelete = false
            // Uses the server's count when it is present, and otherwise falls back to the size of
            // the local list.
            val commentCount = response.comments_count ?: comments.size
            videoSmsDao.updateVideoContentCommentsCount(commentCount, contentId)

            commentsLiveData.postValue(comments)
            eventsLiveData.value = Event(CommentsFragment.Events.COMMENT_CREATED)
        }, { showToast(it.message) })
    }

    fun deleteComment(comment: Comment) {
        launchCoroutine(
            {
                val response: VideoSmsDelCommentResponse =
                    repository.deleteVideoComment(comment.id.toString()).await()

                if (!response.success) {
                    showToast(R.string.error)
                } else {
                    // Removes every entry with the deleted id; if the list was never loaded, the
                    // result is empty.
                    val comments = commentsLiveData.value?.filter { it.id != comment.id } ?: emptyList()

                    isDelete = true
                    totalComments -= 1

                    commentsLiveData.postValue(comments)

                    // Same fallback as in createComment: the server count if present, otherwise
                    // the size of the filtered list.
                    val commentsCount = response.comments_count ?: comments.size
                    videoSmsDao.updateVideoContentCommentsCount(commentsCount, contentId)
                    eventsLiveData.value = Event(CommentsFragment.Events.COMMENT_DELETED)
                }
            },
            { showToast(it.message) }
        )
    }

    fun getComments() {
        showLoading()
        launchCoroutine({

            val response: VideoSmsCommentsListResponse =
                repository.getVideoComments(contentId.toString()).await()
            // A null response shows the error toast and does not post a new list.
            response?.let {
                val comments = response.comments ?: emptyList()
                commentsLiveData.postValue(comments)
            } ?: run {
                showToast(R.string.error)
            }

            // hideLoading runs on both the success path and the failure path, so showLoading is
            // always matched.
            hideLoading()
        }, {
            hideLoading()
            showToast(it.message)
        })
    }

    fun searchTag(term: String) {
        launchCoroutine({
            val result = bisoUserRepository.searchTag(term)
            // A null result or null results posts an empty list, which clears the earlier
            // suggestions.
            val hashtags = result?.results ?: emptyList()
            hashtagLiveData.postValue(hashtags)
        }, { showToast(it.message) })
    }

    fun searchUserName(term: String) {
        launchCoroutine({
            val result = bisoUserRepository.searchUserName(term)
            val users = result?.results ?: emptyList()
            usernameLiveData.postValue(users)
        }, { showToast(it.message) }
        )
    }

    fun initDatabase(videoSmsDao: VideoSmsDao) {
        this.videoSmsDao = videoSmsDao
    }

}
