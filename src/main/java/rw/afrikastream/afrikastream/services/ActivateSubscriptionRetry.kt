package rw.afrikastream.afrikastream.services

/**
 * Posted when the messages subscription ends: the old channel is cancelled so it is not left open,
 * and the subscription restarts with reconnect = true, so listeners hear of the reconnect.
 */
internal class ActivateSubscriptionRetry(private val service: ChatService) : Runnable {
    override fun run() {
        service.messagesChannel?.cancel()
        service.activateSubscription(true)
    }
}
