package rw.afrikastream.afrikastream.bisonabiso.ui.base

/**
 * A fragment that wants the back key first; returning true consumes it.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean
}
