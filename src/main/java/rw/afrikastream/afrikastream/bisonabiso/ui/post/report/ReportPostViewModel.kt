/*
 * Backs the report-post screen by loading report statuses from the repository into LiveData and by
 * sending a video report through the API. On success it sends a one-shot POST_REPORTED event to
 * the screen. Both tasks run in coroutines started with launchCoroutine from BaseViewModel.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.report

import androidx.lifecycle.MutableLiveData

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.ReportStatus
import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.videos.report.ReportVideoRequest
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

class ReportPostViewModel(
  private val videoRepository: BisoVideoRepository,
  private val bisoApiService: BisoApiService
) : BaseViewModel<ReportPostFragment.Events>() {

  var currentPage = 1
  var totalComments = 0
  var isLoading = false
  var isDelete = false
  /**
   * Filled with postValue from the coroutine, so the screen sees the list once it has been
   * delivered to the main thread.
   */
  val reportStatusesLiveData = MutableLiveData<List<ReportStatus>>()

  fun getReportStatuses() {
    launchCoroutine(coroutineBody = {
      val reportStatuses = videoRepository.getReportStatuses()
      reportStatusesLiveData.postValue(reportStatuses)
    })
  }

  /**
   * A non-null result from await emits POST_REPORTED, a null result shows the error toast, and a
   * thrown error goes to handleCoroutineThrowable.
   */
  fun reportVideo(videoId: Int, title: String, type: String) {
    launchCoroutine(
        { bisoApiService.reportVideo(videoId, ReportVideoRequest(title, type)).await()?.also {
          eventsLiveData.setValue(Event(ReportPostFragment.Events.POST_REPORTED))
        } ?: showToast(R.string.error) }, { handleCoroutineThrowable(it) })
  }
}
