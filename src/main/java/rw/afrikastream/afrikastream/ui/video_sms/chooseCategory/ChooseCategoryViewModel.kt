/*
 * Backs a category-choosing screen: it exposes the category list from a DAO, tracks selection and
 * apply-button state in LiveData, and turns clicks into one-shot Events for the fragment.
 * initDatabase must run before categoriesList or the cache updates are used, because both rely on
 * lateinit fields. Apply flags two table-cache entries as needing update and then emits APPLY, and
 * the error callback emits APPLY too. checkApply is mirrored into isApplyEnable by a
 * forever-observer that init registers and onCleared removes.
 */
package rw.afrikastream.afrikastream.ui.video_sms.chooseCategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import rw.afrikastream.afrikastream.architecture.BaseMVVMViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.TableCache
import rw.afrikastream.afrikastream.liveData.Event
import rw.afrikastream.afrikastream.repository.database.VideoSmsDao
import rw.afrikastream.afrikastream.repository.database.model.VideoCategoryEntity
import rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryFragment.Events

class ChooseCategoryViewModel : BaseMVVMViewModel<Events>() {

    lateinit var categoriesList : LiveData<List<VideoCategoryEntity>>
    val isSubCategorySelected = MutableLiveData<Boolean>()

    var isSelected = MutableLiveData<Boolean>()
    val isApplyEnable = MutableLiveData<Boolean>()
    var checkApply = MutableLiveData<Boolean>()

    lateinit var videoSmsDao: VideoSmsDao

    public var categoryId: Int? = null
    var isSaving = false

    /**
     * Copies each checkApply value into isApplyEnable with postValue, so the copy lands later on
     * the main thread, and a null passes through unchanged.
     */
    private val applyObserver : Observer<Boolean> = object : Observer<Boolean>{
        override fun onChanged(t: Boolean?) {
            isApplyEnable.postValue(t)
        }
    }

    init {
        isSubCategorySelected.value = true
        categoryId = 0
        isSelected.value = false
        checkApply.value = false
        isApplyEnable.value = false
        // Has no lifecycle owner, so it stays attached until onCleared removes it.
        checkApply.observeForever(applyObserver)
    }

    fun initDatabase(videoSmsDao: VideoSmsDao){
        this.videoSmsDao = videoSmsDao
        categoriesList = videoSmsDao.getVideoCategoryLiveData()
    }

    fun onApplyClick(){
        // Ignores repeated taps while a save runs; both callbacks reset the flag.
        if(isSaving){
            return
        }
        isSaving = true
        launchCoroutine({
            updateVideoContent()
            updateLiveStreams()
            eventsLiveData.value = Event(Events.APPLY)
            isSaving = false
        },{ _, throwable ->
            eventsLiveData.value = Event(Events.APPLY)
            isSaving = false
        })
    }

    public suspend fun updateVideoContent(){
        // the cache key always uses id 0, not the selected categoryId
        val id = 0
        val key = "VideoContent_"+id
        // A missing entry is built with the key and defaults, then flagged needUpdate and written
        // back.
        var table = videoSmsDao.getTableCacheDataAsync(key) ?: TableCache(key, 0, true)
        table.needUpdate = true
        videoSmsDao.insertTableCacheDataAsync(table)
    }

    public suspend fun updateLiveStreams(){
        // the cache key always uses id 0, not the selected categoryId
        val id = 0
        val key = "LiveStreams_"+id
        var table = videoSmsDao.getTableCacheDataAsync(key) ?: TableCache(key, 0, true)
        table.needUpdate = true
        videoSmsDao.insertTableCacheDataAsync(table)
    }

    fun onBacwardClick(){
        eventsLiveData.value = Event(Events.BACKWARD)
    }

    fun onChooseAllClick(){
        // Throws if isSelected holds null; init sets false, so the first tap makes it true.
        isSelected.value = !isSelected.value!!
        eventsLiveData.value = Event(Events.CHOOSE_All)
    }

    override fun onCleared() {
        super.onCleared()
        checkApply.removeObserver(applyObserver)
    }

}
