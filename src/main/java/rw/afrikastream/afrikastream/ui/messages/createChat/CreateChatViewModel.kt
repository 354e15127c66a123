/*
 * Backs the create-chat screen: it searches contacts, resolves a chosen contact to a user by phone
 * number, and creates a two-person chat room. Search results flow out through contactsLiveData.
 * The results of createChat and processUser are sent as one-shot events, and the screen reads them
 * from the createdRoom, proccessedContact and processedUser fields once the matching event
 * arrives.
 */
package rw.afrikastream.afrikastream.ui.messages.createChat

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomMembersConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.UserConverter
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity

class CreateChatViewModel(
    private val contactsRepository: ContactsRepository,
    private val chatRepository: ChatRepository,
    private val chatDao:ChatDao
) : BaseViewModel<CreateChatFragment.Events>() {

    private var job: Job? = null

    /**
     * Each search increments this counter. A result is posted only if its captured value still
     * matches, so a slower earlier search cannot overwrite a newer one.
     */
    @Volatile
    private var searchGeneration = 0

    /**
     * Assigned only after the room is stored locally, just before CHAT_CREATED is emitted.
     */
    var createdRoom:RoomEntity? = null

    val search = MutableLiveData<String>(null)

    val contactsLiveData = contactsRepository.contactsData

    fun createChat(chatContact: Contact){
        showLoading()
        launchCoroutine({
            // A missing contact_user_id becomes 0, so the room is requested with members
            // [currentUserId, 0].
            val contactId = chatContact.contact_user_id?:0
            val currentUser = rw.afrikastream.afrikastream.models.User.get()
            val currentUserId = currentUser.getId()
            val chatName = chatContact?.full_name?:""
            val chatMembers = listOf(currentUserId, contactId)
            val chatResponse = chatRepository.createRoom(chatName,chatMembers).await()
            val chatData = chatResponse.data()
            // Errors win even when data also came back; nothing is saved and no event is sent.
            if(chatResponse.hasErrors()){
                showToast(R.string.error)
                hideLoading()
                return@launchCoroutine
            }
            val chatFragment = chatResponse.data()?.createRoom?.fragments?.chatRoomFragment
            // With no room fragment, loading stops silently without a toast or event.
            if(chatFragment == null){
                hideLoading()
                return@launchCoroutine
            }
            val room = RoomConverter.toDatabase(chatFragment)
            val roomMembers = chatFragment.members.map {
                it.fragments.chatRoomMemberFragment
            }
            // The same filter feeds both lists, so they cover the same members; for example, three
            // returned members, one with userId 0, give two member rows and two user rows.
            val members = roomMembers.filter { it.userId != 0 && it.tnnUser.fragments.tnnUserFragment.id != 0 }.map { RoomMembersConverter.toDatabase(room.id,it) }
            val users = roomMembers.filter { it.userId != 0 && it.tnnUser.fragments.tnnUserFragment.id != 0 }.map { UserConverter.toDatabase(it.tnnUser.fragments.tnnUserFragment) }
            // The room and its members are written in one call before the event fires, so the room
            // is already in the database when the screen reacts.
            chatDao.upsertRooms(listOf(room),listOf(room.id),members,users)
            createdRoom = room
            eventsLiveData.value = Event(CreateChatFragment.Events.CHAT_CREATED)
            hideLoading()
        }, errorBlock = {
            hideLoading()
            showToast(it.message)
        })
    }

    fun getChatContacts(search:String?){
        this.job?.cancel()
        val generation = ++searchGeneration
        launchCoroutine({
            val contactsResponse = contactsRepository.getContacts(search)
            val contacts = contactsResponse?.results?.toMutableList()?: mutableListOf()
            // A contact is flagged invited exactly when it carries a contact_user_id.
            contacts.forEach {
                it.set_invited(it.contact_user_id != null)
            }
            if (generation == searchGeneration) {
                // postValue is used because it can be called from any thread.
                contactsLiveData.postValue(contacts)
            }
        }, errorBlock = {
            showToast(it.message)
        })
    }

    var proccessedContact:Contact? = null

    var processedUser:User? = null

    /**
     * A successful response with a body stores both user and contact and emits CONTACT_SUCCESS, a
     * 404 stores only the contact and emits CONTACT_ERROR, and any other outcome just hides
     * loading.
     */
    fun processUser(contact: Contact){
        launchCoroutine({
            showLoading()
            val response = contactsRepository.getContactByPhone(contact.mobile_number?:"").await()
            if(response.isSuccessful){
                response.body()?.let {
                    processedUser = it
                    proccessedContact = contact
                    eventsLiveData.value = Event(CreateChatFragment.Events.CONTACT_SUCCESS)
                }
            }else{
                if(response.code() == 404){
                    proccessedContact = contact
                    eventsLiveData.value = Event(CreateChatFragment.Events.CONTACT_ERROR)
                }

            }
            hideLoading()
        },{
            hideLoading()
        })
    }


}
