/*
 * Builds the comments view model for one video from its two repositories. create ignores
 * modelClass and always returns a CommentsViewModel, cast to whatever type was asked for.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository

@Suppress("UNCHECKED_CAST")
class CommentsViewModelFactory(
    private val videoId: Int,
    private val commentRepo: CommentRepository,
    private val bisoUserRepository: BisoUserRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CommentsViewModel(videoId, commentRepo, bisoUserRepository) as T
    }
}
