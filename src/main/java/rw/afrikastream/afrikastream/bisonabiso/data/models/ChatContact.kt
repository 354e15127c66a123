package rw.afrikastream.afrikastream.bisonabiso.data.models

/**
 * The contacts offered for a chat have the shape of the other contact lists.
 */
typealias ChatContact = Contact
