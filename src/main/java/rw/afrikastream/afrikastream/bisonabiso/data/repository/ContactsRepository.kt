/*
 * Wraps the BisoApiService contact endpoints behind one shared repository instance obtained
 * through getInstance. Most methods await the service's Deferred inside safeApiCall, pairing each
 * call with an error message and returning the nullable result. For add and sync, they return a
 * Boolean of whether that result was non-null. getContactByPhone instead hands the raw Deferred
 * back unwrapped.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.repository

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import rw.afrikastream.afrikastream.bisonabiso.data.models.ChatContactsResponse
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.BisoUserResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.ContactRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.ContactsRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.ContactsResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.FollowersResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts.FollowingResponse

class ContactsRepository(private val apiService: BisoApiService) : BaseRepository() {

    //Mutable live data to hold the contacts data
    val contactsData = MutableLiveData<List<Contact>>()

    companion object {
        // Volatile so an instance assigned under the lock in one thread is visible to the unlocked
        // null check in another.
        @Volatile private var instance: ContactsRepository? = null

        fun getInstance(
            apiService: BisoApiService
        ) =
            instance ?: synchronized(this) {
                // Checked again inside the lock so two threads that both saw null create only one
                // repository; once set, later calls return it and ignore the apiService they pass.
                instance ?: ContactsRepository(apiService).also { instance = it }
            }
    }

    //Add contact
    suspend fun addContact(contact: Contact): Boolean{
        val contactResponse = safeApiCall(
            call = { apiService.addContact(ContactRequest(contact)).await() },
            errorMessage = "Error adding contact"
        )
        // Returns true only when safeApiCall yields a non-null response; the response body itself
        // is dropped.
        return contactResponse != null
    }

    //Get contact by phone
    fun getContactByPhone(phoneNumber: String): Deferred<Response<User>>
    {
        // Not wrapped in safeApiCall, so the caller must await the Deferred and check the Response
        // and any thrown error itself.
        return apiService.getContactByPhone(phoneNumber)
    }

    //Get contacts
    suspend fun getContacts(search: String? = null): ContactsResponse? {

        // A null search is forwarded unchanged to the service.
        return safeApiCall(
            call = { apiService.getContacts(search).await() },
            errorMessage = "Error fetching contacts feed"
        )
    }

    //Get contacts for chat
    suspend fun getContactsForChat(search: String? = null): ChatContactsResponse? {

        return safeApiCall(
            call = { apiService.getContactsForChat(search).await() },
            errorMessage = "Error fetching contacts feed"
        )
    }

    //Get followers
    suspend fun getFollowersContacts(page: Int? = null,
                                     perPage:Int?= null,
                                     userId:Int?=null,
                                     search:String?=null): FollowersResponse? {

        // The four filters are passed in the order page, perPage, userId, search, and any of them
        // may be null.
        return safeApiCall(
            call = { apiService.getFollowersContacts(page, perPage,userId, search).await() },
            errorMessage = "Error fetching followers feed"
        )
    }

    //Get following
    suspend fun getFollowingContacts(page: Int? = null,
                                     perPage:Int?= null,
                                     userId:Int?=null,
                                     search:String?=null): FollowingResponse? {

        return safeApiCall(
            call = { apiService.getFollowingContacts(page, perPage,userId, search).await() },
            errorMessage = "Error fetching following feed"
        )
    }

    //Get suggested contacts
    suspend fun getSuggestedContacts(search: String?=null): BisoUserResponse? {

        return safeApiCall(
            call = { apiService.getSuggestedContacts(search).await() },
            errorMessage = "Error fetching suggested contacts feed"
        )
    }

    //Syncronize contacts
    suspend fun syncronizeContacts(contacts:List<Contact>): Boolean {
        val resultResponse = safeApiCall(
            call = {
                val contactsRequest = contacts.map{
                    // Each Contact becomes one ContactRequest, so three contacts are sent as one
                    // ContactsRequest of three entries; the mapping runs inside the lambda, only
                    // when safeApiCall invokes it.
                    ContactRequest(it)
                }
                apiService.syncronizeContacts(ContactsRequest(contactsRequest)).await()
            },
            errorMessage = "Error syncronizing contacts"
        )
        // As with addContact, success means only that safeApiCall returned a non-null result.
        return resultResponse != null
    }


}
