/*
 * Keeps one category's live streams and paged video content in a local database in step with the
 * API, and also handles likes and short share links. initDatabase must run first, because it sets
 * the DAO and the LiveData the screen observes; the fetch methods write only to the DAO, and the
 * LiveData show the result. Each table has a cache record whose needUpdate flag and 10-minute age
 * decide whether to refetch. Content is paged through currentPage and isLoading, and a forced
 * refresh that arrives during a load is kept in pendingRefresh and run once that load ends.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentTab

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.paperdb.Paper

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import rw.afrikastream.afrikastream.architecture.BaseMVVMViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.TableCache
import rw.afrikastream.afrikastream.liveData.Event
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.database.VideoSmsDao
import rw.afrikastream.afrikastream.repository.database.converters.LiveStreamConverter
import rw.afrikastream.afrikastream.repository.database.converters.VideoContentConverter
import rw.afrikastream.afrikastream.repository.database.converters.VideoConverter
import rw.afrikastream.afrikastream.repository.database.model.LiveStreamEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

class ContentViewModel : BaseMVVMViewModel<ContentTabFragment.Events>() {

    /**
     * Set only by initDatabase, so calling a fetch method before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoSmsDao: VideoSmsDao
    lateinit var categoryTvs: LiveData<List<LiveStreamEntity>>
    lateinit var categoryContentList: LiveData<List<VideoContentWithVideo>>
    /**
     * Stops page loads in checkAndUpdateVideoContent from overlapping, and is cleared on both the
     * success path and the error path.
     */
    var isLoading = false
    /**
     * Running sort position across pages that is reset when page 1 is fetched, so page 1 gets 0 to
     * 19 and page 2 gets 20 to 39 with 20 items per page.
     */
    var sortOrderIndex = 0
    var totalVideos = 0
    val BEFORE_LOAD = 10
    val PER_PAGE_RECIPIENT = 20
    var currentPage = 1
    /**
     * Holds at most one deferred forced refresh, and a later request replaces an earlier one.
     */
    private var pendingRefresh: (() -> Unit)? = null
    /**
     * Receives the share link through postValue, whether it comes from the cache or from the API.
     */
    val shortLink = MutableLiveData<String>()

    fun checkAndUpdateLiveStreams(categoryIds: String, categoryId: Int, forceUpdate: Boolean = false) {
        showLoading()
        launchCoroutine({
            // Gives one cache record per category, for example "LiveStreams_5" for category 5.
            val tblKey = "LiveStreams_$categoryId"
            var tblCache = videoSmsDao.getTableCacheDataAsync(tblKey)
            if (tblCache == null) {
                tblCache = TableCache(tblKey, 0, true)
            }
            // cached data is refreshed after 10 minutes
            val checkNeedUpdate = (System.currentTimeMillis() - tblCache.lastUpdate) > 600000L || tblCache.needUpdate
            if (forceUpdate || checkNeedUpdate) {
                // The flag is saved before the network call, so if the call fails the next check
                // refetches whatever the age.
                tblCache.needUpdate = true
                videoSmsDao.insertTableCacheDataAsync(tblCache)
                val response = api.getVideoSmsLiveStreams(categoryIds).await()
                // A null list leaves needUpdate set, so the next call tries again.
                if (response.live_streams == null) {
                    hideLoading()
                    return@launchCoroutine
                }
                // The list index becomes each stream's sort position, which keeps the API order.
                val newCategoryIds = response.live_streams.mapIndexed { index, v ->
                    val entity = LiveStreamConverter.toDatabase(categoryId, v, index)
                    entity
                }
                videoSmsDao.updateLiveStreams(categoryId, newCategoryIds)
                // The flag is cleared and the time stamped only after the rows are replaced.
                tblCache.needUpdate = false
                tblCache.lastUpdate = System.currentTimeMillis()
                videoSmsDao.insertTableCacheDataAsync(tblCache)
            }
            hideLoading()
        }, onError = { _, _ ->
            hideLoading()
        })
    }

    fun checkAndUpdateVideoContent(categoryIds: String, categoryId: Int, forceUpdate: Boolean = false) {
        // The page reset happens before the isLoading check, so a forced refresh resets paging
        // even while a load is still running; the refresh itself runs once that load ends.
        if (forceUpdate) clearPages()
        if (isLoading) {
            if (forceUpdate) pendingRefresh = { checkAndUpdateVideoContent(categoryIds, categoryId, true) }
            return
        }
        isLoading = true
        // The page number is captured now, so a clearPages call from a forced refresh during this
        // load does not change which page this run fetches.
        val page = currentPage

        launchCoroutine({
            val tblKey = "VideoContent_$categoryId"
            var tblCache = videoSmsDao.getTableCacheDataAsync(tblKey)
            if (tblCache == null) {
                tblCache = TableCache(tblKey, 0, true)
                // The loading indicator is shown only when no cache record exists, which means the
                // first load for this category.
                showLoading()
            }
            // cached data is refreshed after 10 minutes
            var needUpdate = (System.currentTimeMillis() - tblCache.lastUpdate) > 600000L || tblCache.needUpdate
            // Only page 1 can replace the table: with a stale cache on page 2, needUpdate becomes
            // false and the append branch runs.
            needUpdate = (forceUpdate || needUpdate) && page == 1
            if (needUpdate) {
                tblCache.needUpdate = true
                videoSmsDao.insertTableCacheDataAsync(tblCache)
            }
            // Category 0 uses the by-ids endpoint, and every other category uses the category
            // endpoint.
            val response = if (categoryId == 0) {
                api.videoSmsCategoryContentByIds(categoryIds, page, PER_PAGE_RECIPIENT).await()
            } else {
                api.videoSmsCategoryContent(categoryIds, page, PER_PAGE_RECIPIENT).await()
            }
            totalVideos = response.total
            if (page == 1) sortOrderIndex = 0
            // A non-null but empty list still replaces the category's rows, which clears them, and
            // still advances the page.
            if (needUpdate) {
                if (response.content != null) {
                    val newCategoryIds = response.content.map { v ->
                        VideoContentConverter.toDatabase(categoryId, v, sortOrderIndex++)
                    }
                    // Items without a video are left out of the video table but stay in the
                    // content list.
                    val videoList = response.content.mapNotNull { v ->
                        if (v.video == null)   null
                        else VideoConverter.toDatabase(v.video)
                    }
                    videoSmsDao.insertVideos(videoList)
                    videoSmsDao.updateVideoContent(categoryId, newCategoryIds)
                    tblCache.needUpdate = false
                    tblCache.lastUpdate = System.currentTimeMillis()
                    videoSmsDao.insertTableCacheDataAsync(tblCache)
                    currentPage++
                }
            } else {
                // Null or empty content leaves currentPage unchanged, so the next call asks for
                // the same page again.
                if (response.content != null && response.content.isNotEmpty()) {
                    val newCategoryIds = response.content.map { v ->
                        val entity = VideoContentConverter.toDatabase(categoryId, v, sortOrderIndex++)
                        entity
                    }
                    val videoList = response.content.mapNotNull { v ->
                        if (v.video == null) null
                        else VideoConverter.toDatabase(v.video)
                    }
                    videoSmsDao.insertVideos(videoList)
                    // Page 1 replaces the category's rows, and later pages are appended.
                    if (page == 1) videoSmsDao.updateVideoContent(categoryId, newCategoryIds)
                    else videoSmsDao.insertVideoContentListAsync(newCategoryIds)
                    currentPage++
                }
            }
            hideLoading()
            isLoading = false
            eventsLiveData.value = Event(ContentTabFragment.Events.HIDE_LOADING)
            // The pending refresh is cleared before it is invoked, so it runs once, and isLoading
            // is already false so its own check lets it through.
            pendingRefresh?.also { pendingRefresh = null }?.invoke()
        }, onError = { _, _ ->
            isLoading = false
            hideLoading()
            eventsLiveData.value = Event(ContentTabFragment.Events.HIDE_LOADING)
            pendingRefresh?.also { pendingRefresh = null }?.invoke()
        })
    }

    /**
     * sortOrderIndex is not reset here; that happens when page 1 is fetched.
     */
    fun clearPages () {
        currentPage = 1
        totalVideos = 0
    }

    /**
     * Must be called before any fetch, since categoryTvs and categoryContentList are bound to this
     * categoryId.
     */
    fun initDatabase(videoSmsDao: VideoSmsDao, categoryId: Int) {
        this.videoSmsDao = videoSmsDao
        this.categoryTvs = videoSmsDao.getLiveStreamsLiveData(categoryId)
        this.categoryContentList = videoSmsDao.getVideoContentWithVideoLiveData(categoryId)
    }

    fun setLikeUnlikeVideoSmsContent(video: VideoContentWithVideo, media_type: String, media_id: Int) {
        launchCoroutine({
            val response = api.setLikeUnLikeVideoSms(media_type, media_id).await()
            // A null likes_count or like throws here, and the empty onError ignores it, so the row
            // stays unchanged.
            val newVideo = video.copy(likesCount = response.likes_count!!, isLiked = response.like!!)
            val videoContent = VideoContentConverter.fromDatabase(newVideo)
            // The copy goes back through the API model into an entity with the same category and
            // sort order, so its list position is kept.
            val entity = VideoContentConverter.toDatabase(newVideo.categoryId, videoContent, newVideo.sortOrder)
            videoSmsDao.insertVideoContentListAsync(listOf(entity))
        }, onError = { _, _ ->

        })
    }

    /**
     * Builds a link that URL-encodes the content id and the current user's id. A cached short link
     * stored under "sms_message_<id>" in the "dynamic_links" book is posted at once; otherwise the
     * link is requested from the API.
     */
    fun shortenLink(video: VideoContentWithVideo) {
        showLoading()
        try {
            val sharedVideoId = video.id.toString()
            val owner = User.get()
            val sharedLink = ("https://links.example?amv=6&apn=com.example.app&link="
                    + URLEncoder.encode("http://content.example?content_type=sms_message&content_id=" + sharedVideoId + "&recipient_user_id=" + owner.id, "UTF-8"))
            val keyShortLink = "sms_message_" + video.id.toString()
            var dynamicLinkCache = Paper.book("dynamic_links").read<String>(keyShortLink)
            // A null read is turned into an empty string, so a missing entry takes the API path.
            if (TextUtils.isEmpty(dynamicLinkCache)) dynamicLinkCache = ""
            if (dynamicLinkCache.isNullOrEmpty()) {
                launchCoroutine({
                    val shortLinkResponse = api.shorten_link(sharedLink).await()
                    // An unsuccessful or empty response posts nothing and only hides loading.
                    if (shortLinkResponse.success && shortLinkResponse.short_link.isNotEmpty()) {
                        Paper.book("dynamic_links").write(keyShortLink, shortLinkResponse.short_link)
                        shortLink.postValue(shortLinkResponse.short_link)
                    }
                    hideLoading()
                }, onError = { _, _ ->
                    hideLoading()
                })
            } else {
                hideLoading()
                shortLink.postValue(dynamicLinkCache)
            }
        } catch (e: UnsupportedEncodingException) {
            hideLoading()
            e.printStackTrace()
        } catch (ex: Exception) {
            hideLoading()
            ex.printStackTrace()
        }
    }

}
