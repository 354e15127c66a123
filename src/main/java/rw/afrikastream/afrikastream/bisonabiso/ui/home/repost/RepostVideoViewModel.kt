/*
 * Backs the repost dialog: it saves the user's own profile from the repository into the DAO,
 * reposts the chosen video with a description, and runs username and hashtag searches. Callers
 * must assign video before calling repostVideo. Search lists reach the dialog through the two
 * MutableLiveData fields. A finished repost or a resolved mention is signalled as a one-shot Event
 * on eventsLiveData, with mentionUser holding the picked user. Each action runs inside
 * launchCoroutine, whose second lambda handles failures.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.repost

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserConverter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

class RepostVideoViewModel(
    private val bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val videoRepository: BisoVideoRepository
) : BaseViewModel<RepostVideoDialogFragment.Events>() {


    /**
     * Read straight from the DAO; getUserInfo writes the fetched profile to the database rather
     * than to this field.
     */
    var myUser: LiveData<UserEntity?> = bisoDao.getMyUserProfileLiveData()

    /**
     * Must be set before repostVideo, which reads it first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var video: UserVideo
    var mentionUser: User? = null

    val searchUsernameLiveData = MutableLiveData<List<User>>()
    val searchHashtagLiveData = MutableLiveData<List<HashTag>>()

    fun getUserInfo(){
         launchCoroutine({
                // A null profile skips the insert, but loading is still hidden afterwards.
                bisoUserRepository.getUserProfile(-1)?.let {

                    val userEntity = UserConverter.toDatabase(
                        it,
                        SyncState.STATE_RECEIVED,
                        System.currentTimeMillis(),
                        myProfile = true
                    )
                        bisoDao.insertUserProfileAsync(userEntity)

                }

             hideLoading()

        }, { hideLoading() })
    }


    fun repostVideo(description: String) {
        if(video.id == null){
            return
        }
        launchCoroutine({
            showLoading()
            val res = videoRepository.repostVideo(video.id ?: 0, description)
            // Any other status, or a null response, counts as failure and shows the error toast.
            if (res?.status == "ok") {
                eventsLiveData.value =
                    Event(RepostVideoDialogFragment.Events.VIDEO_REPOSTED)

            } else {
                showToast(R.string.error)
            }

            hideLoading()
        },{ hideLoading(); showToast(R.string.error)})
    }

    fun searchTag(term: String) {
        launchCoroutine({
            val res = bisoUserRepository.searchTag(term)
            // A null response or null results posts an empty list, so observers always receive a
            // list.
            searchHashtagLiveData.postValue(res?.results?: listOf())
        }, { showToast(it.message) })

    }

    fun searchUserName(term: String, isSearch :Boolean = false) {
        launchCoroutine({
            val res = bisoUserRepository.searchUserName(term)

            if(isSearch){
                searchUsernameLiveData.postValue(res?.results?: listOf())
            }else{
                // Without isSearch only the first match is kept as mentionUser; no match means no
                // event fires.
                if(!(res?.results.isNullOrEmpty())){
                    mentionUser = res?.results!![0]
                    eventsLiveData.value =
                        Event(RepostVideoDialogFragment.Events.MENTION_CLICKED)
                }
            }
        }, { showToast(it.message) })
    }
}
