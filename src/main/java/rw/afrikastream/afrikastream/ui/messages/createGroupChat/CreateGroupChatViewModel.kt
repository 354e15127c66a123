package rw.afrikastream.afrikastream.ui.messages.createGroupChat

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao

/**
 * The contacts offered for a new group chat and the users picked so far. The picks live in the
 * LiveData the fragment hands over (the activity-scoped one), so the avatar screen reads them.
 */
class CreateGroupChatViewModel(
    private val contactsRepository: ContactsRepository,
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao
) : BaseViewModel<CreateGroupChatFragment.Events>() {

    private var job: Job? = null

    val search = MutableLiveData<String>(null)

    val contactsLiveData = MutableLiveData<List<Contact>>()

    var selectedUsersLiveData = MutableLiveData<List<Contact>?>()

    var proccessedContact: Contact? = null

    var processedUser: User? = null

    /**
     * Contacts with a user id are marked invited; those already picked come back ticked.
     */
    fun getChatContacts(search: String?) {
        job?.cancel()
        job = launchCoroutine({
            val contactsResponse = contactsRepository.getContactsForChat(search)
            val contacts = contactsResponse?.results?.toMutableList() ?: mutableListOf()
            val selectedIds = selectedUsersLiveData.value.orEmpty().map { it.contact_user_id }
            contacts.forEach {
                it.set_invited(it.contact_user_id != null)
                it.selected = it.contact_user_id != null && it.contact_user_id in selectedIds
            }
            contactsLiveData.postValue(contacts)
        }, {
            showToast(it.message)
        })
    }

    /**
     * Ticks or unticks a contact (matched by its user id) in the list and in the picks.
     */
    fun updateContact(contact: Contact, isSelect: Boolean) {
        val others = selectedUsersLiveData.value.orEmpty().filter { it.contact_user_id != contact.contact_user_id }
        selectedUsersLiveData.value = if (isSelect) others + contact.copy(selected = true) else others
        contactsLiveData.value = contactsLiveData.value?.map {
            if (it.contact_user_id == contact.contact_user_id) it.copy(selected = isSelect) else it
        }
    }

    fun processUser(contact: Contact) {
        launchCoroutine({
            showLoading()
            val response = contactsRepository.getContactByPhone(contact.mobile_number ?: "").await()
            if (response.isSuccessful) {
                response.body()?.let {
                    processedUser = it
                    proccessedContact = contact
                    eventsLiveData.value = Event(CreateGroupChatFragment.Events.CONTACT_SUCCESS)
                }
            } else if (response.code() == 404) {
                proccessedContact = contact
                eventsLiveData.value = Event(CreateGroupChatFragment.Events.CONTACT_ERROR)
            }
            hideLoading()
        }, {
            hideLoading()
        })
    }
}
