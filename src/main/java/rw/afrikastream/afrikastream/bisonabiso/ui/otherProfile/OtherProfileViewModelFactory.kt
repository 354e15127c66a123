/*
 * Builds an OtherProfileViewModel for a ViewModelProvider, handing it the profile's user id, the
 * DAO, and the user, comment and video repositories held by this factory.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository

class OtherProfileViewModelFactory(
    private val userId: Int,
    private val bisoDao: BisoDao,
    private val bisoUserRepository: BisoUserRepository,
    private val commentRepository: CommentRepository,
    private val videoRepository: BisoVideoRepository

) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every requested class gets an OtherProfileViewModel. The unchecked cast to T only holds
        // when the caller asks for that class.
        return OtherProfileViewModel(
                userId,
                bisoDao,
                bisoUserRepository,
                commentRepository,
                videoRepository
        ) as T
    }
}
