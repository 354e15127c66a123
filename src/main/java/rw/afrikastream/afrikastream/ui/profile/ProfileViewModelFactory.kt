/*
 * Supplies ProfileViewModel with the user id, DAO and repositories it needs when a
 * ViewModelProvider asks for a view model.
 */
package rw.afrikastream.afrikastream.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository

/**
 * Builds ProfileViewModel; modelClass is ignored, so this factory must only be asked for it.
 */
class ProfileViewModelFactory(
    private val userId: Int,
    private val bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val videoRepository: BisoVideoRepository,
    private val commentRepository: CommentRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Needed because a ProfileViewModel is returned as the caller's T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call builds a new view model; the provider keeps it per owner.
        return ProfileViewModel(
            userId,
            bisoDao,
            bisoUserRepository,
            videoRepository,
            commentRepo = commentRepository
        ) as T
    }
}
