/*
 * Builds FullScreenPlayerContentViewModel with no arguments for whatever ViewModel class is
 * requested, through an unchecked cast.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FullScreenPlayerContentViewModelFactory()  : ViewModelProvider.NewInstanceFactory(){
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return (FullScreenPlayerContentViewModel() as T)
    }
}
