package rw.afrikastream.afrikastream.services

/**
 * Posted when the online-status subscription ends: the old channel is cancelled so it is not left
 * open, and the statuses are subscribed to again.
 */
internal class OnlineStatusesRetry(private val service: ChatService) : Runnable {
    override fun run() {
        service.onlineChannel?.cancel()
        service.subscribeToOnlineStatuses()
    }
}
