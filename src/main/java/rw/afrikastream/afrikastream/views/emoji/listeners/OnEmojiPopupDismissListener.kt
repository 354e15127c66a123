package rw.afrikastream.afrikastream.views.emoji.listeners

/** Told when the emoji popup has been dismissed. */
fun interface OnEmojiPopupDismissListener {
    fun onEmojiPopupDismiss()
}
