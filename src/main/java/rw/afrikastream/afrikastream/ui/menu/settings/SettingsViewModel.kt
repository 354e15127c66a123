/*
 * Holds the settings screen's state and turns its clicks into one-shot navigation events that the
 * fragment reads from eventsLiveData. The auto-renewal flag starts as false, then getUserLiveData
 * loads it from the stored user profile. Toggling the flag sends it to the repository, and a
 * successful reply writes an updated copy of the profile through bisoDao. bisoDao must be assigned
 * before either coroutine method runs.
 */
package rw.afrikastream.afrikastream.ui.menu.settings

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.architecture.BaseMVVMViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.liveData.Event
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.ui.menu.settings.SettingsFragment.Events

class SettingsViewModel : BaseMVVMViewModel<Events>() {
    var repo: Repository = Repository
    lateinit var bisoDao: BisoDao
    var enableAutoRenewal = MutableLiveData<Boolean>()
    val enableAutoPlay = MutableLiveData<Boolean>()
    val user = MutableLiveData<UserEntity>()


    init {
        // This default lets onAutoRenewal's non-null assertion hold before the profile has loaded.
        enableAutoRenewal.value = false
    }

    fun changeNotificationSettings() {
        launchCoroutine({
            val r = repo.auto_renewal(enableAutoRenewal.value!!).await()
            if (r.success) {
                // The stored value is the one the server reported. Nothing is written while user
                // holds no profile.
                user.value?.copy(
                    autoRenewal = r.auto_renewal
                )?.let {
                    bisoDao.insertUserProfileAsync(it)
                }
            }
        }, { _, e ->
            e.printStackTrace()
        })
    }

    fun getUserLiveData() {
        launchCoroutine({
            user.value = bisoDao.getMyUserProfileAsync()
            // A missing profile resets the flag to false.
            enableAutoRenewal.value = user.value?.autoRenewal ?: false
        }, { _, e ->
            e.printStackTrace()
        })
    }

    fun onAccountClick() {
        eventsLiveData.value = Event(Events.ACCOUNT)
    }
    fun onAutoRenewal() {
        // The flag is flipped first so that changeNotificationSettings sends the new value.
        enableAutoRenewal.value = !enableAutoRenewal.value!!
        changeNotificationSettings()
    }

    fun onAutoRenewalClick() {
        eventsLiveData.value = Event(Events.AUTO_RENEWAL_POPUP)
    }

    fun onBackClick() {
        eventsLiveData.value = Event(Events.BACKWARD)
    }

    fun onChangeNumberClick() {
        eventsLiveData.value = Event(Events.CHANGE_NUMBER)
    }

    fun onNotificationsClick() {
        eventsLiveData.value = Event(Events.NOTIFICATIONS)
    }

    fun onParentalControlClick() {
        eventsLiveData.value = Event(Events.PARENTAL_CONTROL)
    }

    fun onPostsClick() {
        eventsLiveData.value = Event(Events.POST)
    }

}
