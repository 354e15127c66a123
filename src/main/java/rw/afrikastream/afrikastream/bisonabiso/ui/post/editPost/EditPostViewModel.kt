/*
 * Backs the post-editing screen. The two search methods ask the user repository for hashtags or
 * usernames matching a term and post the results to LiveData for the fragment to observe.
 * updateVideo sends the new title to the video repository as a multipart form, then signals
 * VIDEO_UPDATED or shows an error. Every call runs through launchCoroutine, whose second lambda
 * toasts the thrown error's message.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost

import androidx.lifecycle.MutableLiveData
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

class EditPostViewModel(
    val videoRepository: BisoVideoRepository,
    private val bisoUserRepository: BisoUserRepository
) : BaseViewModel<EditPostFragment.Events>() {

    /**
     * Holds the latest hashtag search results; each search replaces the previous list.
     */
    val hashtagLiveData: MutableLiveData<List<HashTag>> = MutableLiveData()
    val usernameLiveData: MutableLiveData<List<User>> = MutableLiveData()

    fun getTagsBySearch(term: String) {
        launchCoroutine({
            val data = bisoUserRepository.searchTag(term)
            // A null response is posted as an empty list, so observers receive a list even when
            // nothing came back.
            hashtagLiveData.postValue(data?.results ?: listOf())
        }, {
            showToast(it.message)
        })
    }

    fun getUsersBySearch(term: String) {
        launchCoroutine({
            val data = bisoUserRepository.searchUserName(term)
            usernameLiveData.postValue(data?.results ?: listOf())
        }, {
            showToast(it.message)
        })
    }

    /**
     * Wraps a plain string as a text/plain request body for multipart uploads.
     */
    fun toRequestBody(value: String): RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    /**
     * If the caller omits videoId, -1 is passed to the repository unchanged.
     */
    fun updateVideo(videoId: Int = -1, title: String) {
        launchCoroutine({
            showLoading()

            val builder: MultipartBody.Builder = MultipartBody.Builder()
            builder.addFormDataPart("title", title)
            // Visibility is sent as public on every update, whatever the post had before.
            builder.addFormDataPart("visibility", "public")
            builder.setType(MultipartBody.FORM)
            val toSend: MultipartBody = builder.build()
            val result = videoRepository.updateVideo(videoId, toSend)
            if(result){
                // Success is reported once, through an Event that the fragment consumes.
                eventsLiveData.value = Event(EditPostFragment.Events.VIDEO_UPDATED)
            }else showToast(R.string.error)
            hideLoading()
        }, {
            showToast(it.message)
        })
    }


}
