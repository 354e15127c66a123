/*
 * Builds HomeViewModel from the DAO and the user, video and comment repositories, passed in that
 * order. create ignores modelClass and casts the result, so this factory must only serve requests
 * for HomeViewModel.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository

@Suppress("UNCHECKED_CAST")
class HomeViewModelFactory(
    private val bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val videoRepository: BisoVideoRepository,
    private val commentRepo: CommentRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HomeViewModel(bisoDao, bisoUserRepository, videoRepository, commentRepo) as T
    }
}
