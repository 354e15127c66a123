/*
 * Backs the home screen by loading a paged video feed, trending users, the user's own profile and
 * a deep-linked video from the repositories into LiveData. Every user profile received from the
 * network is also cached in the local database. Upload events from the UploadFileManager singleton
 * are mapped into a progress percent and an "uploaded" flag. Feed loads run one at a time, guarded
 * by isLoading and refreshPending: if a clearing request arrives during a load, it is deferred and
 * replayed by finishFeedLoad. isAllDataLoaded combines the feed and the trending contacts into one
 * readiness signal.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserConverter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoViewModel
import rw.afrikastream.afrikastream.bisonabiso.uploadservice.UploadFileEvent
import rw.afrikastream.afrikastream.bisonabiso.uploadservice.UploadFileManager
import rw.afrikastream.afrikastream.bisonabiso.util.Utils

class HomeViewModel(
    private val bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val videoRepository: BisoVideoRepository,
    private val commentRepo: CommentRepository
) : BaseVideoViewModel<HomeFragment.Events>(
    bisoDao,
    bisoUserRepository,
    videoRepository,
    commentRepo
) {

    var deepLinkVideo: UserVideo? = null
    var isLoading: Boolean = false

    var totalVideos: Int = 0
    val trendingContacts: MutableLiveData<List<User>> = MutableLiveData()

    val uploadFileLiveData = UploadFileManager.getInstance().uploadFileLiveData
    /**
     * Falls back to 0 when the event carries no upload info.
     */
    val videoUploadProgress: LiveData<Int> = Transformations.map(uploadFileLiveData) { event ->
        event.peekContent().uploadInfo?.progressPercent ?: 0
    }
    /**
     * This is false only while a video-type upload reports START, PROGRESS or ERROR, so a failed
     * upload also counts as not uploaded; any other event type, upload type or null event yields
     * true.
     */
    val videoUploaded: LiveData<Boolean> = Transformations.map(uploadFileLiveData) { event ->
        var value = true
        if (event != null) {
            val advancedFileInfo = UploadFileManager.getInstance().advancedFileInfo
            if (advancedFileInfo?.uploadType == Utils.UPLOAD_VIDEO &&
                (event.peekContent().event == UploadFileEvent.START
                        || event.peekContent().event == UploadFileEvent.ERROR
                        || event.peekContent().event == UploadFileEvent.PROGRESS)
            ) {
                value = false
            }
        }
        value
    }

    /**
     * Both lists must be non-null and non-empty, so an empty feed or empty trending list keeps
     * this false.
     */
    private fun isAllDataLoaded() =
        !videosFeed.value.isNullOrEmpty() && !trendingContacts.value.isNullOrEmpty()
    val isAllDataLoaded = MediatorLiveData<Boolean>()
    /**
     * Recomputes on every emission of either source, so the result follows whichever list changed
     * last.
     */
    init {
        isAllDataLoaded.addSource(videosFeed) {
            isAllDataLoaded.value = isAllDataLoaded()
        }
        isAllDataLoaded.addSource(trendingContacts) {
            isAllDataLoaded.value = isAllDataLoaded()
        }
    }

    var showDeepLink: Boolean = true

    var myUser: LiveData<UserEntity?> = bisoDao.myUserProfileLiveData

    /**
     * Replaces an entry with a matching id in place, otherwise prepends the video. For example,
     * feed [A(1), B(2)] plus B'(2) gives [A, B'], and plus C(3) gives [C, A, B]. postValue applies
     * the result asynchronously.
     */
    fun addVideoToFeed(userVideo: UserVideo) {
        val videos = videosFeed.value?.map {
            if (it.id == userVideo.id) userVideo
            else it
        }?.toMutableList() ?: mutableListOf()
        if (!videos.contains(userVideo)) {
            videos.add(0, userVideo)
        }
        videosFeed.postValue(videos)
    }

    val BEFORE_LOAD = 30
    /**
     * Page size sent with every feed request.
     */
    val PER_PAGE_RECIPIENT = 50
    var currentPage = 1
    /**
     * Set when a clearing load is requested while another load is still running.
     */
    private var refreshPending = false

    /**
     * The deferred reload is replayed as a clear pull-to-refresh, so it shows no second indicator,
     * and the existing loading indicator stays visible until that replay finishes.
     */
    private fun finishFeedLoad() {
        isLoading = false
        if (refreshPending) {
            refreshPending = false
            getVideosFeed(true, true)
        } else {
            hideLoading()
        }
    }

    fun clearPages() {
        currentPage = 1
        totalVideos = 0
    }

    /**
     * deepLinkVideo is assigned before the event fires, so the observer can read it; a null
     * response only hides the loading indicator.
     */
    fun getDeepLinkVideo(videoId: Int) {
        launchCoroutine({
            val videoResponse = videoRepository.getUserVideo(videoId)
            videoResponse?.let {
                deepLinkVideo = it
                eventsLiveData.value = Event(HomeFragment.Events.ON_DEEP_LINK_VIDEO)
            }
            hideLoading()
        }, {
            hideLoading()
        })
    }

    fun getTopUsers() {
        launchCoroutine({
            val topUsers = videoRepository.getTopUsers()
            val contacts = topUsers?.results ?: listOf()
            val myUserInfo = bisoDao.getMyUserProfileAsync()

            // Skips the user's own profile while its local copy is STATE_PENDING, so unsynced
            // local edits are not overwritten by the server copy.
            val usersToInsert = contacts.filter { contact ->
                if (myUserInfo != null &&
                    contact.userId != null &&
                    contact.userId == myUserInfo.userId &&
                    myUserInfo.syncState == SyncState.STATE_PENDING
                ) return@filter false
                return@filter true
            }.map {
                // The last argument flags the row as the user's own profile when the ids match.
                UserConverter.toDatabase(
                    it,
                    SyncState.STATE_RECEIVED,
                    System.currentTimeMillis(),
                    myUserInfo?.userId == it.userId
                )
            }
            bisoDao.insertUserProfilesAsync(usersToInsert)
            // Publishes the full unfiltered list; the pending filter affects only the database
            // write.
            trendingContacts.value = contacts
        }, {
            // Setting null on failure keeps isAllDataLoaded false.
            trendingContacts.value = null
            showToast(it.message)
        })
    }

    fun getUserInfo() {
        launchCoroutine({
            val myUserInfo = bisoUserRepository.getUserProfile(-1)
            myUserInfo?.let {
                val userEntity = UserConverter.toDatabase(
                    it,
                    SyncState.STATE_RECEIVED,
                    System.currentTimeMillis(),
                    true
                )
                // Stored with the own-profile flag set to true.
                bisoDao.insertUserProfileAsync(userEntity)
            }
            hideLoading()
        }, {
            hideLoading()
        })
    }

    /**
     * A clearing call resets paging and shows the loading indicator unless it is a
     * pull-to-refresh. This happens even when a load is already in flight.
     */
    override fun getVideosFeed(clear: Boolean, isPullToRefresh: Boolean) {
        if (clear) {
            if (!isPullToRefresh) {
                showLoading()
            }
            clearPages()
        }
        // Non-clearing requests made during a load are dropped; clearing ones are remembered and
        // replayed afterwards.
        if (isLoading) {
            if (clear) {
                refreshPending = true
            }
            return
        }

        isLoading = true
        // The page is captured before launching, so a clearPages call during the request does not
        // change how these results are merged.
        val page = currentPage

        launchCoroutine({
            val videosListDb = videoRepository.getFeed(
                null,
                null,
                page,
                PER_PAGE_RECIPIENT
            )

            // A null response shows an error toast but still reaches finishFeedLoad.
            if (videosListDb == null) {
                showToast(R.string.error)
            }

            videosListDb?.let {
                val videos = it.results
                totalVideos = it.total

                // Page 1 replaces the feed; later pages are appended to the current value.
                if (page == 1) {
                    videosFeed.postValue(videos)
                } else {
                    val allVideos = mutableListOf<UserVideo>()
                    allVideos.addAll(videosFeed.value.orEmpty())
                    allVideos.addAll(videos)
                    videosFeed.postValue(allVideos)
                }

                val myUserInfo = bisoDao.getMyUserProfileAsync()

                // Users embedded in the videos are cached under the same pending-profile filter as
                // getTopUsers.
                val usersToInsert = videos.mapNotNull { it.user }
                    .filter { contact ->
                        if (myUserInfo != null &&
                            contact.userId != null &&
                            contact.userId == myUserInfo.userId &&
                            myUserInfo.syncState == SyncState.STATE_PENDING
                        ) return@filter false
                        return@filter true
                    }.map {
                        UserConverter.toDatabase(
                            it,
                            SyncState.STATE_RECEIVED,
                            System.currentTimeMillis(),
                            myUserInfo?.userId == it.userId
                        )
                    }
                bisoDao.insertUserProfilesAsync(usersToInsert)
            }
            // Both the success and failure paths go through finishFeedLoad, so isLoading is always
            // cleared.
            finishFeedLoad()
        }, {
            finishFeedLoad()
        })
    }

}
