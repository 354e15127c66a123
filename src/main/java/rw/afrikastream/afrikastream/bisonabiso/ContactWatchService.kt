package rw.afrikastream.afrikastream.bisonabiso

import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils

/**
 * Keeps the server's copy of the phone book current: every start (Home, the create-chat screens)
 * and every change of the device's contacts reads the phone book again through
 * PhoneBookContactsRepository, and each list it posts is sent to the server through
 * ContactsRepository.syncronizeContacts; once the server has it, the contacts it matched are posted
 * to ContactsRepository.contactsData, which the new-chat screen shows. Without the contacts
 * permission the list is empty and nothing is sent.
 */
class ContactWatchService : LifecycleService() {

    private val phoneBook by lazy { InjectorUtils.getPhoneBookContactsRepository(applicationContext) }
    private val contactsRepository by lazy { InjectorUtils.getContactsRepository(applicationContext) }

    private val phoneBookObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            readPhoneBook()
        }
    }

    override fun onCreate() {
        super.onCreate()
        phoneBook.getContactsLiveData().observe(this, Observer<List<Contact>> { contacts ->
            if (!contacts.isNullOrEmpty()) lifecycleScope.launch {
                try {
                    if (contactsRepository.syncronizeContacts(contacts))
                        contactsRepository.getContacts()?.results?.let { synced ->
                            contactsRepository.contactsData.postValue(synced.onEach { it.set_invited(it.contact_user_id != null) })
                        }
                } catch (e: Exception) {
                    // No network: the next start or phone-book change sends the list again.
                }
            }
        })
        try {
            contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, phoneBookObserver)
        } catch (e: SecurityException) {
            // Without the contacts permission there is nothing to watch.
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        readPhoneBook()
        return START_NOT_STICKY
    }

    private fun readPhoneBook() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { phoneBook.updateContacts() }
        }
    }

    override fun onDestroy() {
        contentResolver.unregisterContentObserver(phoneBookObserver)
        super.onDestroy()
    }
}
