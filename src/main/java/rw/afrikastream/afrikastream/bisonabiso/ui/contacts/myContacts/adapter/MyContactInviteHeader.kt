package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter

import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem

/**
 * The header row placed above the contacts who are not users yet (the ones to invite). Every
 * header is the same row, so lists compare headers by type only.
 */
class MyContactInviteHeader : ContactItem
