/*
 * Builds SingleVideoViewModel from the video, user and comment repositories, in that order. create
 * ignores modelClass and casts the result, so this factory must only serve requests for
 * SingleVideoViewModel.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.singleVideo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository

@Suppress("UNCHECKED_CAST")
class SingleVideoViewModelFactory(
    private val videoRepository: BisoVideoRepository,
    private val bisoUserRepository: BisoUserRepository,
    private val commentRepo: CommentRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SingleVideoViewModel(videoRepository, bisoUserRepository, commentRepo) as T
    }
}
