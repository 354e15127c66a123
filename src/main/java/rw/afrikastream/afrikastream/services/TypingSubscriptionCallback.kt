/*
 * Turns typing-ping subscription events into onPingIsTyping calls on every listener registered
 * with the ChatService, converting the user fragment through UserConverter and the expiry through
 * secondsToMillis. Failure and termination each schedule a restart five seconds later on the main
 * thread: failure cancels service.typingChannel and calls subscribeToTyping itself, while
 * termination posts TypingTerminatedRetry.
 */
package rw.afrikastream.afrikastream.services

import android.os.Handler
import com.apollographql.apollo.ApolloSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import org.jetbrains.anko.runOnUiThread
import rw.afrikastream.afrikastream.PingTypingSubscription
import rw.afrikastream.afrikastream.extensions.secondsToMillis
import rw.afrikastream.afrikastream.repository.database.converters.chat.UserConverter

class TypingSubscriptionCallback(private val service: ChatService): ApolloSubscriptionCall.Callback<PingTypingSubscription.Data> {

    override fun onCompleted() {

    }

    override fun onConnected() {

    }

    override fun onFailure(e: ApolloException) {
        service.runOnUiThread {
            Handler().postDelayed({
                service.typingChannel?.cancel()
                service.subscribeToTyping()
            }, 5000)
        }
    }

    override fun onResponse(response: Response<PingTypingSubscription.Data>) {
        if(!response.hasErrors()) {
            val pingTyping = response.data()?.pingTyping
            pingTyping?.let {
                val roomId = it.room_id
                val user = UserConverter.toDatabase(it.user.fragments.tnnUserFragment)
                val validUntilUtc = it.valid_until_utc

                // The values are read once before the loop, so every posted lambda delivers the
                // same roomId, expiry and user. A response with errors, or with a null pingTyping,
                // notifies no listener.
                for (listener in service.eventListeners) {
                    service.runOnUiThread {
                        listener.onPingIsTyping(
                            roomId,
                            secondsToMillis(validUntilUtc),
                            user)
                    }
                }
            }
        }
    }

    override fun onTerminated() {
        service.runOnUiThread {
            Handler().postDelayed(TypingTerminatedRetry(service), 5000)
        }
    }
}
