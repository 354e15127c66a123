package rw.afrikastream.afrikastream.services

/**
 * Posted when the typing subscription ends: the old channel is cancelled so it is not left open,
 * and typing is subscribed to again.
 */
internal class TypingTerminatedRetry(private val service: ChatService) : Runnable {
    override fun run() {
        service.typingChannel?.cancel()
        service.subscribeToTyping()
    }
}
