/*
 * Keeps the video SMS screen's state and a local, time-limited copy of the video categories.
 * initDatabase must run first, because it supplies the DAO and the categories LiveData that the
 * lateinit fields hold. checkAndUpdateCategoriesRequest then reads the category table's cache row
 * and fetches from the API only when needed. After a successful fetch it stores the categories and
 * stamps the row. The click handlers post one-off events to the fragment.
 */
package rw.afrikastream.afrikastream.ui.video_sms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.architecture.BaseMVVMViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.TableCache
import rw.afrikastream.afrikastream.liveData.Event
import rw.afrikastream.afrikastream.repository.database.VideoSmsDao
import rw.afrikastream.afrikastream.repository.database.converters.VideoCategoryConverter
import rw.afrikastream.afrikastream.repository.database.model.VideoCategoryEntity

class VideoSmsViewModel : BaseMVVMViewModel<VideoSmsFragment.Events>() {

    val isAllCategorySelected = MutableLiveData<Boolean>()
    val isInternCategorySelected = MutableLiveData<Boolean>()
    val isAfricanCategorySelected = MutableLiveData<Boolean>()
    val isBackGroundVisible = MutableLiveData<Boolean>()

    /**
     * Set only by initDatabase; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var videoSmsDao: VideoSmsDao
    lateinit var categoriesList: LiveData<List<VideoCategoryEntity>>

    init {
        isBackGroundVisible.value = false
    }

    fun checkAndUpdateCategoriesRequest(forceUpdate: Boolean = false) {
        showLoading()
        launchCoroutine({
            val cachedTable = videoSmsDao.getTableCacheDataAsync(VIDEO_CATEGORY_TABLE_NAME)
            // A missing row gets lastUpdate 0 and needUpdate true, so the first check always
            // fetches.
            val tableCache = cachedTable
                    ?: TableCache(VIDEO_CATEGORY_TABLE_NAME, 0, true)
            // Example: a row stamped 300000 ms ago with its flag false is fresh, so nothing is
            // fetched unless forceUpdate is true.
            val needUpdate = System.currentTimeMillis() - tableCache.lastUpdate > TABLE_CACHE_LIMIT
                    || tableCache.needUpdate
            if (cachedTable == null)
                showLoading()
            if (!forceUpdate && !needUpdate) {
                hideLoading()
                return@launchCoroutine
            }
            // The flag is saved as true before the request, so a failed or interrupted fetch
            // forces a refetch next time, whatever the row's age.
            tableCache.needUpdate = true
            videoSmsDao.insertTableCacheDataAsync(tableCache)
            val response = api.getVideoSmsCategories().await()
            // With no categories, the row keeps its true flag, so the next check retries.
            val categories = response.categories ?: run {
                hideLoading()
                hideLoading()
                return@launchCoroutine
            }
            videoSmsDao.updateVideoCategories(categories.mapIndexed { index, videoSmsCategory -> VideoCategoryConverter.toDatabase(videoSmsCategory, index) })
            // The flag is cleared and the time stamped only after the categories are written.
            tableCache.needUpdate = false
            tableCache.lastUpdate = System.currentTimeMillis()
            videoSmsDao.insertTableCacheDataAsync(tableCache)
            hideLoading()
            hideLoading()
        }, { _, _ ->
            hideLoading()
        })
    }

    fun initDatabase(videoSmsDao: VideoSmsDao) {
        this.videoSmsDao = videoSmsDao
        this.categoriesList = videoSmsDao.getVideoCategoryLiveData()
    }

    fun onFilterClick() {
        eventsLiveData.value = Event(VideoSmsFragment.Events.FILTER)
    }

    fun onLiveTvsClick() {
        eventsLiveData.value = Event(VideoSmsFragment.Events.LIVE_TVS)
    }

    fun onMenuClick() {
        eventsLiveData.value = Event(VideoSmsFragment.Events.MENU)
    }

    companion object {
        private const val VIDEO_CATEGORY_TABLE_NAME = "VideoCategory"

        // Cached categories are refreshed after ten minutes
        private const val TABLE_CACHE_LIMIT = 600000L
    }
}
