/*
 * Backs the screen showing another user's profile. It loads that user from the local database
 * first and then from the repository, follows, unfollows or shares the user, and pages through the
 * user's video feed. Results reach the UI through LiveData: user holds the profile, videosFeed
 * from the base class holds the growing video list, and eventsLiveData carries Event-wrapped
 * signals for the fragment. Paging state (currentPage, totalVideos, isLoading) is shared across
 * getVideosFeed calls, and a generation counter lets a clear request discard a load already in
 * flight.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserConverter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoViewModel

class OtherProfileViewModel(
    val userId: Int,
    private val bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val commentRepo: CommentRepository,
    private val videoRepository: BisoVideoRepository
) : BaseVideoViewModel<OtherProfileFragment.Events>(
    bisoDao,
    bisoUserRepository,
    videoRepository,
    commentRepo
) {
    val user = MutableLiveData<User>()
    /**
     * Observes the signed-in user's profile row from the DAO, which getMyUserInfo refreshes.
     */
    val myUser: LiveData<UserEntity> = bisoDao.myUserProfileLiveData
    var isfollow: MutableLiveData<Int> = MutableLiveData()
    val BEFORE_LOAD = 30
    val PER_PAGE_RECIPIENT = 50
    /**
     * The next page to request; it starts at 1 and advances only after a page succeeds.
     */
    var currentPage = 1
    var totalVideos = 0
    var isLoading = false
    /**
     * Every clear increments this counter; a launched load captures the value and compares it
     * later to detect that it was superseded.
     */
    private var feedGeneration = 0

    fun clearPages() {
        currentPage = 1
        totalVideos = 0
    }

    fun followUser() {
        launchCoroutine(
            { bisoUserRepository.followUser(userId).let {
                if (it) {
                    eventsLiveData.value = Event(OtherProfileFragment.Events.FOLLOW_SUCCESS)
                } else {
                    showToast(R.string.error)
                }
            }},
            { showToast(it.message) }
        )
    }

    fun getMyUserInfo() {
        launchCoroutine(
            {
                bisoUserRepository.getUserProfile(-1)?.let {
                    // Stored with the boolean flag true, whereas loadUser stores other users with
                    // false; finishLoading runs on both the success and the failure path.
                    val user = UserConverter.toDatabase(it, SyncState.STATE_RECEIVED,
                        System.currentTimeMillis(), true)
                    bisoDao.insertUserProfileAsync(user)
                }
                finishLoading()
            },
            { finishLoading() }
        )
    }

    public fun loadUser() {
        launchCoroutine {
            // The cached copy is posted first so the screen has data before the network call
            // returns; the fresh profile posted below replaces it.
            bisoDao.getUserProfileAsync(userId)?.let {
                user.postValue(
                    UserConverter.fromDatabase(it)
                )
            }

            bisoUserRepository.getUserProfile(userId)?.let { userObj ->
                // Cache the profile unless it belongs to the signed-in user
                if (bisoDao.getMyUserProfileAsync()?.userId != userObj.userId) {
                    val user = UserConverter.toDatabase(userObj, SyncState.STATE_RECEIVED,
                        System.currentTimeMillis(), false)
                    bisoDao.insertUserProfileAsync(user)
                }

                user.postValue(userObj)
            }
        }
    }

    /**
     * A clear request resets paging even while a load is running and supersedes that load, whose
     * result is then discarded.
     */
    override fun getVideosFeed(clear: Boolean, isPullToRefresh: Boolean) {
        if (clear) {
            clearPages()
            feedGeneration += 1
        }

        // Only one page request runs at a time unless a clear supersedes it; both the success and
        // failure paths of the current request reset isLoading.
        if(isLoading && !clear) {
            return
        }

        isLoading = true
        val generation = feedGeneration

        launchCoroutine(
            {
                val response = videoRepository.getUserFeed(userId, currentPage, PER_PAGE_RECIPIENT)
                // A clear made while this request was running bumped feedGeneration, so this stale
                // page is dropped without touching the list or the paging state; isLoading stays
                // as the newer request set it.
                if (generation != feedGeneration) return@launchCoroutine
                // Each video takes whatever profile user holds right now, which is null if
                // loadUser has not posted one yet.
                val moreFeeds = response?.results?.map {
                    it.copy(user = user.value)
                } ?: listOf()

                if (clear) {
                    videosFeed.postValue(moreFeeds.toMutableList())
                } else {
                    // Later pages are appended; with 50 per page, page 2 adds its results after
                    // the first 50 videos.
                    val videos = videosFeed.value?.toMutableList() ?: mutableListOf()
                    videos.addAll(moreFeeds)
                    videosFeed.postValue(videos)
                }

                // Update paging info
                totalVideos = response?.total ?: 0
                currentPage += 1

                isLoading = false
            },
            {
                // A failed superseded request leaves isLoading alone because the newer request
                // owns it.
                if (generation == feedGeneration) {
                    isLoading = false
                }
            }
        )
    }

    fun shareUser() {
        launchCoroutine(
            {
                // A missing response or link becomes an empty string, which leads to the error
                // toast.
                val link = bisoUserRepository.shareUser(userId)?.link ?: ""
                if(link.isNotBlank()) {
                    // sharedLink is set before the SHARE_USER event is emitted so the fragment can
                    // read it while handling that event.
                    sharedLink = link
                    eventsLiveData.value = Event(OtherProfileFragment.Events.SHARE_USER)
                } else {
                    showToast(R.string.error)
                }
            },
            { showToast(it.message) }
        )
    }

    fun unFollowUser() {
        launchCoroutine(
            { bisoUserRepository.unFollowUser(userId).let {
                if (it) {
                    eventsLiveData.value = Event(OtherProfileFragment.Events.UNFOLLOW_SUCCESS)
                } else {
                    showToast(R.string.error)
                }
            }},
            { showToast(it.message) }
        )
    }

}
