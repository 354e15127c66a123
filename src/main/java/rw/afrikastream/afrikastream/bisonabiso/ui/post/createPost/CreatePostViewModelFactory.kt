/*
 * Supplies a view model built from one shared video repository and one shared user repository,
 * passing both to each instance.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.createPost

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost.EditPostViewModel

class CreatePostViewModelFactory(private val videoRepository: BisoVideoRepository,
                                 private val bisoUserRepository: BisoUserRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so every request yields an EditPostViewModel; the cast to T is
        // unchecked, so no type check happens here.
        return EditPostViewModel(videoRepository, bisoUserRepository) as T
    }
}
