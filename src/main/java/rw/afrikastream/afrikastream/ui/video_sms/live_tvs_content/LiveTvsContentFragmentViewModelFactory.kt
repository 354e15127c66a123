/*
 * Builds a LiveTvsContentFragmentViewModel on the repository whatever class is requested, casting
 * it to the caller's type.
 */
package rw.afrikastream.afrikastream.ui.video_sms.live_tvs_content

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.Repository

class LiveTvsContentFragmentViewModelFactory(
    private val repo: Repository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LiveTvsContentFragmentViewModel(repo) as T
    }
}
