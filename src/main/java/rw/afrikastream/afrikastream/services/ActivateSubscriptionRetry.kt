package rw.afrikastream.afrikastream.services

/**
 * Posted 5 s after the messages subscription ended: subscribes again as a reconnect, so listeners hear onReconnect.
 */
internal class ActivateSubscriptionRetry(private val callback: ActivateSubscriptionCallback) : Runnable {
    override fun run() {
        // The old channel is cancelled first so it is not left open.
        callback.service.messagesChannel?.cancel()
        callback.service.activateSubscription(true)
    }
}
