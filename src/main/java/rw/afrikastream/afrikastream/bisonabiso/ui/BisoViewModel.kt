package rw.afrikastream.afrikastream.bisonabiso.ui

import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel

/**
 * The Biso host activity holds no state of its own: its screens each have their view model.
 */
class BisoViewModel : BaseViewModel<BisoActivity.Events>()
