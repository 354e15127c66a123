/*
 * Runnable that cancels the rooms channel, then subscribes to rooms again.
 */
package rw.afrikastream.afrikastream.services

internal class SubscribeToRoomsRetry(private val service: ChatService) : Runnable {
    override fun run() {
        service.roomsChannel?.cancel()
        service.subscribeToRooms()
    }
}
