package rw.afrikastream.afrikastream.services

import android.content.Context

/**
 * Posted 5 s after the typing subscription ended: subscribes to typing pings again. It is made inside
 * service.runOnUiThread, whose receiver (the ChatService) is what it gets.
 */
internal class TypingTerminatedRetry(private val context: Context) : Runnable {
    override fun run() {
        val service = context as? ChatService ?: return
        // The old channel is cancelled first so it is not left open.
        service.typingChannel?.cancel()
        service.subscribeToTyping()
    }
}
