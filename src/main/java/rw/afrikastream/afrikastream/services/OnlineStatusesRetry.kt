package rw.afrikastream.afrikastream.services

/**
 * Posted 5 s after the online-status subscription ended: subscribes to online pings again.
 */
internal class OnlineStatusesRetry(private val callback: SubscribeToOnlineStatusesCallback) : Runnable {
    override fun run() {
        // The old channel is cancelled first so it is not left open.
        callback.service.onlineChannel?.cancel()
        callback.service.subscribeToOnlineStatuses()
    }
}
