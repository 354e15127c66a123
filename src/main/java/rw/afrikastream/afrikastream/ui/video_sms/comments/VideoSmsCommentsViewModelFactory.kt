/*
 * Supplies ViewModelProvider with CommentsViewModel instances bound to one content id and its two
 * repositories.
 */
package rw.afrikastream.afrikastream.ui.video_sms.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.repository.Repository

@Suppress("UNCHECKED_CAST")
class VideoSmsCommentsViewModelFactory(
    private val contentId: Int,
    private val repo: Repository,
    private val bisoUserRepository: BisoUserRepository
) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked; the new CommentsViewModel is always cast to T.
        return CommentsViewModel(contentId, repo, bisoUserRepository) as T
    }
}
