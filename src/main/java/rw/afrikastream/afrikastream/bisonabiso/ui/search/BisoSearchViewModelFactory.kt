/*
 * Builds a BisoSearchViewModel from the three repositories and the DAO given to the constructor,
 * whatever modelClass is requested, so it fits only where a BisoSearchViewModel is asked for.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository

class BisoSearchViewModelFactory(
    private val videoRepository: BisoVideoRepository,
    private val bisoDao: BisoDao,
    private val commentRepository: CommentRepository,
    private val bisoUserRepository: BisoUserRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The unchecked cast is needed because create returns a BisoSearchViewModel for any
     * modelClass, and generic erasure lets that pass here.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BisoSearchViewModel(
            videoRepository,
            bisoDao,
            commentRepository,
            bisoUserRepository
        ) as T
    }

}
