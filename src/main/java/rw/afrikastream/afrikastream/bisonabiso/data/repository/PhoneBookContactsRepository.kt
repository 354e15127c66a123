/*
 * Reads the device address book, then publishes and stores the phone contacts it finds.
 * updateContacts takes two views of the same address book. The first is the library contacts from
 * getPhoneContacts, filtered by number prefix, which are saved in Paper under "PREF_KEY_CONTACTS".
 * The second is the app's Contact models from getContactsFromPhoneV2, which are posted to the
 * LiveData handed out by getContactsLiveData. Both paths need READ_CONTACTS and find nothing
 * without it, and the companion object keeps one shared instance.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.github.tamir7.contacts.Contacts
import com.github.tamir7.contacts.Query
import com.google.gson.Gson
import io.paperdb.Paper
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.util.getPhoneNumberWithCountryCode
import rw.afrikastream.afrikastream.models.Country

class PhoneBookContactsRepository(private val context: Context) : BaseRepository(){
    /**
     * Used as the second number prefix in getPhoneContacts and exposed through getPrefix.
     */
    private val prefix: String = "+225"

    private val contactsLiveData = MutableLiveData<List<Contact>>()

    fun getContactsLiveData(): MutableLiveData<List<Contact>> = contactsLiveData
                                                
    fun getPrefix(): String { return this.prefix }

    fun updateContacts(){
        val contacts =  getPhoneContacts()
        // postValue hands the value to the main thread, so this method may run on a background
        // thread. Observers get the country-filtered models, not the list saved below.
        contactsLiveData.postValue(getContactsFromPhoneV2())

        // save Contacts
        val contactsCount:Int = contacts?.size ?: 0
        val prevContacts = Paper.book().read<ArrayList<com.github.tamir7.contacts.Contact>>("PREF_KEY_CONTACTS", ArrayList<com.github.tamir7.contacts.Contact>())
        val prevCounts:Int = prevContacts.size
        // If the phone has no more matches than are stored, the stored list is replaced, so
        // deleted contacts drop out. When contacts is null its count is 0, the let below skips the
        // write and the old list stays.
        if(contactsCount < prevCounts || contactsCount == prevCounts){
            contacts?.let { Paper.book().write("PREF_KEY_CONTACTS", it) }
        }else{
            // the contacts beyond the stored count are appended to the stored list
            contacts?.subList(prevCounts, contactsCount)?.let { prevContacts.addAll(it) }
            // Example: 5 stored and 7 found gives 7 stored, the 5 old entries plus the 6th and 7th results.
            Paper.book().write("PREF_KEY_CONTACTS", prevContacts)
        }
    }
    /**
     * Saves the current matches on construction, so the first updateContacts compares against a
     * fresh stored count.
     */
    init{

        val contacts = getPhoneContacts()
        contacts?.let { Paper.book().write("PREF_KEY_CONTACTS", it) }
        val contact:ArrayList<com.github.tamir7.contacts.Contact> = Paper.book().read<ArrayList<com.github.tamir7.contacts.Contact>>("PREF_KEY_CONTACTS", ArrayList<com.github.tamir7.contacts.Contact>()) as ArrayList<com.github.tamir7.contacts.Contact>
        val jsonResponse = Gson().toJson(contact)
    }

    /**
     * True only if READ_CONTACTS is granted at the moment of the call. getPhoneContacts and
     * getContactsFromPhoneV2 check it before querying.
     */
    private fun checkPermissionForReadContacts():Boolean
    {
        return (ContextCompat.checkSelfPermission(context,
            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Adds one Contact per phone number, so a person with two numbers gives two entries with the
     * same id string.
     */
    private fun getContactsFromPhone( ): java.util.ArrayList<Contact> {
        val phoneContacts = java.util.ArrayList<Contact>()

        val dbContacts = Contacts.getQuery().hasPhoneNumber().find()
        for (contact in dbContacts){
            var number:String? = null
            val phoneNum = contact.phoneNumbers.iterator()
            while (phoneNum.hasNext()) {
                val pn = phoneNum.next()
                if(pn != null){
                    if(pn.number != null){
                        var phNum = pn.number
                        val num = phNum?.let { getPhoneNumberWithCountryCode(context, it) }
                        // If getPhoneNumberWithCountryCode returns null, number stays null and the
                        // Contact is still added with no number.
                        number = num?.let { Regex("""\s+""").replace(it, "") }?.trim()

                        val c = Contact(null, null,null,null,number,contact.displayName,
                            null,false,null,null,contact.id.toString(),null,null,null,null,contact.photoUri)
                        phoneContacts.add(c)
                    }
                }
            }



        }

        return phoneContacts
    }


    private fun getContactsFromPhoneV2( ): java.util.ArrayList<Contact> {
        // With no current country the let block is skipped, so an empty list is returned.
        val atCountry = Country.getCurrent(this.context)

        val phoneContacts = java.util.ArrayList<Contact>()
        val filteredContacts = java.util.ArrayList<Contact>()

        atCountry?.let {
            if(this.checkPermissionForReadContacts() == false)
                // Leaves only the let block, and the method then returns the still-empty list.
                return@let

            val dbContacts = Contacts.getQuery().hasPhoneNumber().find()
            for (contact in dbContacts){
                val phoneNum = contact.phoneNumbers.iterator()
                while (phoneNum.hasNext()) {
                    val pn = phoneNum.next()
                    if(pn != null){
                        if(pn.number != null){
                            var phNum = pn.number
                            // All whitespace is removed before the prefix test, so "+33 6 12"
                            // becomes "+33612".
                            val number = Regex("""\s+""").replace(phNum ?: "", "").trim()

                            // check if contact starts with country code
                            if(number.startsWith(it!!.phone_prefix)){
                                val c = Contact(
                                    null,
                                    null,
                                    null,
                                    null,
                                    number,
                                    contact.displayName,
                                    null,
                                    false,
                                    null,
                                    null,
                                    contact.id.toString(),
                                    null,
                                    null,
                                    null,
                                    null,
                                    contact.photoUri,
                                )
                                phoneContacts.add(c)
                            }
                        }
                    }
                }

            }
        }

        return phoneContacts
    }

    /**
     * Returns null when permission is missing, and callers then write nothing to Paper.
     */
    private fun getPhoneContacts(): ArrayList<com.github.tamir7.contacts.Contact>? {
        var contacts: ArrayList<com.github.tamir7.contacts.Contact>? = null

        if(checkPermissionForReadContacts() == false)
            return null

        val query = Contacts.getQuery()

        val query1 = Contacts.getQuery()
        // include limits the loaded fields to the normalized number, display name and contact id.
        query1.whereStartsWith(com.github.tamir7.contacts.Contact.Field.PhoneNormalizedNumber, "06")
            .include(
                com.github.tamir7.contacts.Contact.Field.PhoneNormalizedNumber,
                com.github.tamir7.contacts.Contact.Field.DisplayName,
                com.github.tamir7.contacts.Contact.Field.ContactId
            )

        val query2 = Contacts.getQuery()
        query2.whereStartsWith(com.github.tamir7.contacts.Contact.Field.PhoneNormalizedNumber, prefix)
            .include(
                com.github.tamir7.contacts.Contact.Field.PhoneNormalizedNumber,
                com.github.tamir7.contacts.Contact.Field.DisplayName,
                com.github.tamir7.contacts.Contact.Field.ContactId
            )

        val listQueries = ArrayList<Query>()
        listQueries.add(query1)
        listQueries.add(query2)

        // or joins the two queries, so a contact matches when a normalized number starts with "06"
        // or with prefix. The base query adds no condition of its own.
        contacts = query.or(listQueries).find() as ArrayList<com.github.tamir7.contacts.Contact>

        return contacts
    }

    companion object {
        // For Singleton Instantiation
        @Volatile
        private var instance: PhoneBookContactsRepository? = null

        /**
         * The volatile read skips the lock once the instance exists. The second check inside
         * synchronized stops two threads from each building one. Only the first caller's context
         * is kept, and later context arguments are ignored.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: PhoneBookContactsRepository(context).also { instance = it }
            }
    }

}
