/*
 * Builds a ContentVideoDetailsViewModel from the repository and video SMS DAO for whatever class
 * is requested, casting it to the caller's type.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.database.VideoSmsDao

class ContentVideoDetailsFragmentViewModelFactory(
    private val repo: Repository,
    private val videoSmsDao: VideoSmsDao
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ContentVideoDetailsViewModel(repo, videoSmsDao) as T
    }
}
