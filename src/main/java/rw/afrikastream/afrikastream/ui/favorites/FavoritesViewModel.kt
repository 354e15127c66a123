/*
 * Loads favorites from the repository into favoritesLiveData and deletes single items, updating
 * the posted list locally instead of reloading it; failures show toasts, and a successful delete
 * also emits FAVORITE_DELETED.
 */
package rw.afrikastream.afrikastream.ui.favorites

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.models.FavoriteContent
import rw.afrikastream.afrikastream.repository.Repository

class FavoritesViewModel(private var repository: Repository) :
    BaseViewModel<FavoritesFragment.Events>() {

    val favoritesLiveData = MutableLiveData<List<FavoriteContent>>()

    fun getFavorites() {
        showLoading()
        launchCoroutine({
            // A null awaited response shows the generic error toast, while a response whose
            // favorites are null posts an empty list.
            repository.getFavorites().await()?.let { response ->
                favoritesLiveData.postValue(response.favorites ?: listOf())
            } ?: showToast(R.string.error)
            hideLoading()
        }, {
            hideLoading()
            showToast(it.message)
        })
    }

    fun deleteFavorite(favoriteContent: FavoriteContent) {
        launchCoroutine({
            // The id goes to the repository as a string, and the local list is filtered by the
            // same id: deleting id 7 from [3, 7, 9] posts [3, 9].
            val response = repository.deleteFavorite(favoriteContent.id.toString()).await()
            if (response.success) {
                // Drop the deleted item from the current list
                favoritesLiveData.postValue(
                    favoritesLiveData.value?.filter { it.id != favoriteContent.id } ?: listOf()
                )
                eventsLiveData.value = Event(FavoritesFragment.Events.FAVORITE_DELETED)
            } else showToast(R.string.error)
        }, {
            showToast(it.message)
        })
    }
}
