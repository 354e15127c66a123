/*
 * Holds the signed-in user's profile, counters and paged video list. getUserInfo fetches the
 * profile, writes it to the local database that feeds userLiveData, keeps it in myUser and posts
 * the counters. getVideosFeed pages through the user's videos and stamps each one with myUser. The
 * paging fields and feedGeneration are shared across calls and reset by a clear request; shareUser
 * fetches a link and raises SHARE_USER.
 */
package rw.afrikastream.afrikastream.ui.profile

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

/**
 * The signed-in user's own profile: the cached profile, its counters and the user's videos, page
 * by page.
 */
class ProfileViewModel(
    val userId: Int,
    private val bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val videoRepository: BisoVideoRepository,
    commentRepo: CommentRepository
) : BaseVideoViewModel<ProfileFragment.Events>(
    bisoDao,
    bisoUserRepository,
    videoRepository,
    commentRepo
) {
    /**
     * Reads the database, so it updates once getUserInfo has inserted a fresh profile.
     */
    val userLiveData: LiveData<UserEntity> = bisoDao.myUserProfileLiveData
    val user: LiveData<UserEntity> = userLiveData
    /**
     * Posted as text by getUserInfo; a missing video count shows as "0".
     */
    val postsValue = MutableLiveData<String>()
    val followersValue = MutableLiveData<String>()
    val followingValue = MutableLiveData<String>()

    val BEFORE_LOAD = 30
    val PER_PAGE_RECIPIENT = 50
    var currentPage = 1
    var totalVideos = 0
    /**
     * True while a page request runs; a non-clear request made meanwhile is dropped, but a clear
     * request still goes ahead.
     */
    var isLoading = false

    /** The profile last received from the server; the feed's videos carry it as their user. */
    private var myUser: User? = null

    /** Bumped by each clear request so that a page request it supersedes is discarded. */
    private var feedGeneration = 0

    /**
     * Resets only the counters; videosFeed keeps its old list until a clear request posts its
     * page.
     */
    fun clearPages() {
        currentPage = 1
        totalVideos = 0
    }

    /**
     * Refreshes the cached profile (which user observers then see) and the counters.
     */
    fun getUserInfo() {
        launchCoroutine(
            {
                // A null profile leaves the cache, myUser and the counters unchanged.
                bisoUserRepository.getUserProfile(userId)?.let {
                    myUser = it
                    bisoDao.insertUserProfileAsync(
                        UserConverter.toDatabase(it, SyncState.STATE_RECEIVED, System.currentTimeMillis(), true)
                    )
                    postsValue.postValue(it.videosCnt ?: "0")
                    followersValue.postValue(it.followersCount.toString())
                    followingValue.postValue(it.followingCount.toString())
                }
            },
            { showToast(it.message) }
        )
    }

    fun getVideosFeed(clear: Boolean) = getVideosFeed(clear, false)

    /**
     * One page request at a time; a clear request resets paging, supersedes any request in flight
     * and replaces the list.
     */
    override fun getVideosFeed(clear: Boolean, isPullToRefresh: Boolean) {
        if (clear) {
            clearPages()
            // Example: a paging request captures generation 3, then a clear raises it to 4; when
            // the older response arrives, 3 != 4, so it neither appends to the new list nor
            // advances currentPage.
            feedGeneration += 1
        } else if (isLoading) {
            return
        }
        isLoading = true
        val generation = feedGeneration

        launchCoroutine(
            {
                val response = videoRepository.getUserFeed(userId, currentPage, PER_PAGE_RECIPIENT)
                if (generation != feedGeneration) return@launchCoroutine
                // Uses the fresher profile from getUserInfo once it has arrived, otherwise the
                // user the server sent with each video.
                val moreFeeds = response?.results?.map {
                    it.copy(user = myUser ?: it.user)
                } ?: listOf()

                if (clear) {
                    videosFeed.postValue(moreFeeds.toMutableList())
                } else {
                    // Appends to the list currently held, or starts an empty one if there is none
                    // yet.
                    val videos = videosFeed.value?.toMutableList() ?: mutableListOf()
                    videos.addAll(moreFeeds)
                    videosFeed.postValue(videos)
                }
                // A response without a total sets it to 0.
                totalVideos = response?.total ?: 0
                currentPage += 1
                isLoading = false
            },
            {
                // A superseded request's failure leaves isLoading to the newer request.
                if (generation == feedGeneration) {
                    isLoading = false
                }
            }
        )
    }

    fun shareUser() {
        launchCoroutine(
            {
                // A missing or blank link shows the generic error instead of raising the event.
                val link = bisoUserRepository.shareUser(userId)?.link ?: ""
                if (link.isNotBlank()) {
                    sharedLink = link
                    eventsLiveData.value = Event(ProfileFragment.Events.SHARE_USER)
                } else {
                    showToast(R.string.error)
                }
            },
            { showToast(it.message) }
        )
    }
}
