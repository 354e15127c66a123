// Stand-in for Contacts (com.github.tamir7.contacts): one contact of the phone book; serialisable, as lists of it are stored.
package com.github.tamir7.contacts;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contact implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Columns a query can filter on or include. */
    public enum Field {
        ContactId(Phone.CONTACT_ID),
        DisplayName(Phone.DISPLAY_NAME),
        PhoneNormalizedNumber(Phone.NORMALIZED_NUMBER);

        final String column;

        Field(String column) {
            this.column = column;
        }
    }

    Long id;
    String displayName;
    String photoUri;
    final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    public Contact() {
    }

    public Long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
