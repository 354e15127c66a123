package rw.afrikastream.afrikastream.bisonabiso.ui.contacts

import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * The contacts screen itself only hosts its tabs; each tab has its own view model.
 */
class ContactsViewModel : BaseViewModel<ContactsFragment.Events>()
