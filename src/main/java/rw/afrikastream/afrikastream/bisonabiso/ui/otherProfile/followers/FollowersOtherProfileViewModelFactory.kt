/*
 * Creates the followers view model for one profile. It passes the profile's user id together with
 * the user and contacts repositories. The same model is returned for any requested class, through
 * an unchecked cast.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository

@Suppress("UNCHECKED_CAST")
class FollowersOtherProfileViewModelFactory(
    private val userId: Int,
    private val bisoUserRepository: BisoUserRepository,
    private val contactsRepository: ContactsRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FollowersOtherProfileViewModel(userId, bisoUserRepository, contactsRepository) as T
    }
}
