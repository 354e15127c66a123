// Stand-in for Contacts (com.github.tamir7.contacts): a phone number of a contact.
package com.github.tamir7.contacts;

import java.io.Serializable;

public class PhoneNumber implements Serializable {
    private static final long serialVersionUID = 1L;

    String number;

    public PhoneNumber() {
    }

    public String getNumber() {
        return number;
    }
}
