package rw.afrikastream.afrikastream.ui.video_sms.live_tvs_content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.models.ContentCategoryResponse
import rw.afrikastream.afrikastream.repository.Repository

/**
 * The live TVs of the video SMS service, as the server lists them for the user.
 */
class LiveTvsContentFragmentViewModel(private val repo: Repository) :
    BaseViewModel<LiveTvsContentFragment.Events>() {

    private val contentCategoryResponseLiveData = MutableLiveData<ContentCategoryResponse>()

    fun getContentCategoryResponseLiveData(): LiveData<ContentCategoryResponse> =
        contentCategoryResponseLiveData

    /**
     * Loads the live streams with the spinner shown. Without refresh, a list already loaded is
     * kept and nothing is asked.
     */
    fun getLiveStreamContent(refresh: Boolean) {
        if (!refresh && contentCategoryResponseLiveData.value != null) return
        showLoading()
        launchCoroutine({
            contentCategoryResponseLiveData.value = repo.getLiveStreamContent().await()
            hideLoading()
        }) {
            hideLoading()
            showDefaultError()
        }
    }
}
