/*
 * Holds the floating-view flag, which is read from the repository when the view model is created
 * and written back by updateSettings.
 */
package rw.afrikastream.afrikastream.ui.settings

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.architecture.BaseMVVMViewModel
import rw.afrikastream.afrikastream.repository.models.BodyModel

class SettingsViewModel : BaseMVVMViewModel<SettingsActivity.Events>() {

    val isFloatingViewAllowed = MutableLiveData<Boolean>()

    init {
        isFloatingViewAllowed.value = repository.isFloatingViewAllowed()
    }

    private fun exampleRequest() = launchCoroutine({
        showLoading()

        val response = repository.test(BodyModel("name", "pass"), "id", "code")
        val body = response.await()

        hideLoading()

    }, { _, _ ->
        hideLoading()
    })

    fun updateSettings() {
        // The flag must be non-null here, or the !! operator throws NullPointerException.
        repository.setFloatingViewAllowed(isFloatingViewAllowed.value!!)
    }
}
