/*
 * Returns a new MessagesSharedViewModel for any requested class, cast to T without checking
 * modelClass.
 */
package rw.afrikastream.afrikastream.ui.messages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MessagesSharedViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MessagesSharedViewModel() as T
    }
}
