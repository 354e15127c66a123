package rw.afrikastream.afrikastream.views.emoji.listeners

/** Told when the emoji popup has been shown. */
fun interface OnEmojiPopupShownListener {
    fun onEmojiPopupShown()
}
