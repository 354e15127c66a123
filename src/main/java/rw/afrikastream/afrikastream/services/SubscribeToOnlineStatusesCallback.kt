/*
 * Listens for online pings and passes each pinged user id to the service's pingOnline on the UI
 * thread, ignoring responses that carry errors. A failure cancels onlineChannel and subscribes
 * again after 5000 ms. A termination posts OnlineStatusesRetry after the same delay. Completion
 * and connection events are ignored.
 */
package rw.afrikastream.afrikastream.services

import android.os.Handler
import com.apollographql.apollo.ApolloSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import org.jetbrains.anko.runOnUiThread
import rw.afrikastream.afrikastream.PingOnlineSubscription

internal class SubscribeToOnlineStatusesCallback(private val service: ChatService) :
    ApolloSubscriptionCall.Callback<PingOnlineSubscription.Data?> {
    override fun onFailure(e: ApolloException) {
        e.message
        service.runOnUiThread {
            Handler().postDelayed({
                service.onlineChannel?.cancel()
                service.subscribeToOnlineStatuses()
            }, 5000)
        }
    }

    override fun onResponse(response: Response<PingOnlineSubscription.Data?>) {
        val data = if (response.hasErrors()) null else response.data()
        if (data != null) {
            val pingOnline = data.pingOnline
            if (pingOnline != null) {
                val user_id = pingOnline.user_id
                pingOnline.valid_until_utc
                // Only user_id is passed on; valid_until_utc is read but not forwarded.
                service.runOnUiThread { service.pingOnline(user_id) }
            }
        }
    }

    override fun onCompleted() {
    }

    override fun onTerminated() {
        service.runOnUiThread {
            Handler().postDelayed(OnlineStatusesRetry(service), 5000)
        }
    }

    override fun onConnected() {
    }
}
