package rw.afrikastream.afrikastream.bisonabiso.ui.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The search text of the contacts screen, shared by its tabs (scoped to the contacts screen): each
 * tab lists what matches it; an empty text lists everything.
 */
class ContactsSearchSharedViewModel : ViewModel() {
    val search = MutableLiveData<String>()
}
