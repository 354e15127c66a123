/*
 * Handles rooms subscription events for the given ChatService. When the stream fails or is
 * terminated, it schedules a SubscribeToRoomsRetry on the main thread five seconds later.
 */
package rw.afrikastream.afrikastream.services

import android.os.Handler
import com.apollographql.apollo.ApolloSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import org.jetbrains.anko.runOnUiThread
import rw.afrikastream.afrikastream.RoomsSubscription

class RoomsSubscriptionCallback(private val service: ChatService): ApolloSubscriptionCall.Callback<RoomsSubscription.Data> {

    override fun onCompleted() {

    }

    override fun onConnected() {

    }

    override fun onFailure(e: ApolloException) {
        // Handler() with no argument binds to the current thread's looper, so it is created inside
        // runOnUiThread, where the main looper exists; the subscription's callback thread may not
        // have one.
        service.runOnUiThread {
            Handler().postDelayed(SubscribeToRoomsRetry(service), 5000)
        }
    }

    override fun onResponse(response: Response<RoomsSubscription.Data>) {
        if(!response.hasErrors()) {
            val ev = response.data()
            val kind = ev?.rooms?.fragments?.subRoomEventFragment?.type
            val data = ev?.rooms?.fragments?.subRoomEventFragment?.room?.fragments?.subRoom

            // The event type and room are read, but no event is dispatched from here
            kind?.ordinal
        }
    }

    override fun onTerminated() {
        service.runOnUiThread {
            Handler().postDelayed(SubscribeToRoomsRetry(service), 5000)
        }
    }
}
