package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter

import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem

/**
 * The "invite friends" row at the top of a contacts list; tapping it invites someone from outside
 * the app. Carries nothing, so any two are the same row.
 */
class MyContactInviteHeader : ContactItem
