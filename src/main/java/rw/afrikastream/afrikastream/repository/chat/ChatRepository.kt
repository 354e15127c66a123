/*
 * Wraps one shared Apollo GraphQL client for chat: queries and mutations for rooms, messages, the
 * blacklist and presence pings, plus live subscriptions over a WebSocket. The client, its custom
 * scalar adapter and its OkHttp settings live in the companion object, so every ChatRepository,
 * including the one from instance, shares the same connection state. Most request methods turn the
 * call into a Deferred that is enqueued at once. deleteRoomMessages and the subscribe methods
 * instead return the unstarted call for the caller to run. enableSubscriptions and
 * disableSubscriptions switch the subscription manager that the subscribe calls run on.
 */
package rw.afrikastream.afrikastream.repository.chat

import android.util.Log

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.ApolloMutationCall
import com.apollographql.apollo.ApolloSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.coroutines.toDeferred
import com.apollographql.apollo.response.CustomTypeAdapter
import com.apollographql.apollo.response.CustomTypeValue
import com.apollographql.apollo.subscription.WebSocketSubscriptionTransport

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Deferred

import okhttp3.OkHttpClient

import rw.afrikastream.afrikastream.ChangeRoomAvatarMutation
import rw.afrikastream.afrikastream.ChangeTitleMutation
import rw.afrikastream.afrikastream.CreateMessageMutation
import rw.afrikastream.afrikastream.CreateRoomMutation
import rw.afrikastream.afrikastream.DeleteMessagesMutation
import rw.afrikastream.afrikastream.GetBlacklistQuery
import rw.afrikastream.afrikastream.GetRoomMessagesQuery
import rw.afrikastream.afrikastream.GetRoomsQuery
import rw.afrikastream.afrikastream.ManageBlacklistMutation
import rw.afrikastream.afrikastream.MessagesSubscription
import rw.afrikastream.afrikastream.PingOnlineMutation
import rw.afrikastream.afrikastream.PingOnlineSubscription
import rw.afrikastream.afrikastream.PingTypingMutation
import rw.afrikastream.afrikastream.PingTypingSubscription
import rw.afrikastream.afrikastream.RemoveRoomMutation
import rw.afrikastream.afrikastream.RoomsSubscription
import rw.afrikastream.afrikastream.SearchMessagesQuery
import rw.afrikastream.afrikastream.bisonabiso.data.network.interceptors.BisoHeaderInterceptor
import rw.afrikastream.afrikastream.repository.remote.ServerSetting
import rw.afrikastream.afrikastream.type.CustomType

class ChatRepository {
    companion object {
        /**
         * Volatile so that a thread reading it outside the synchronized block sees a fully built
         * repository once another thread has published it.
         */
        @Volatile
        private var INSTANCE: ChatRepository? = null

        private val LOCK = Any()

        /**
         * Built once, when the companion is first used. Each read of okHttpClient builds a new
         * OkHttpClient, so the HTTP transport and the WebSocket factory here each get their own
         * client with the same interceptor and timeouts. Reading it before its declaration works
         * because it is a getter with no backing field.
         */
        val apolloClient =
            ApolloClient.builder().serverUrl(ServerSetting.url("https://graphql.chat-backend.example/graphql"))
                .okHttpClient(okHttpClient).subscriptionTransportFactory(
                    WebSocketSubscriptionTransport.Factory(
                        ServerSetting.url("wss://graphql.chat-backend.example/subscriptions"),
                        okHttpClient
                    )
                ).addCustomTypeAdapter(
                    CustomType.UNIX,
                    // UNIX scalar is read as a Long; anything that isn't a number becomes 0
                    object : CustomTypeAdapter<Long> {
                        // BigDecimal.toLong drops any fraction, so 1700000000.9 decodes to
                        // 1700000000.
                        override fun decode(value: CustomTypeValue<*>): Long {
                            return (value.value as? BigDecimal)?.toLong() ?: 0
                        }

                        override fun encode(value: Long): CustomTypeValue<*> {
                            // Writes the Long back as a plain GraphQL number, so encode and decode
                            // round-trip whole values.
                            return CustomTypeValue.GraphQLNumber(value)
                        }
                    }
                ).build()

        val instance: ChatRepository
            get() {
                // Double-checked creation: the outer null check skips locking once an instance
                // exists. The inner check, synchronized on the companion, stops two threads that
                // both saw null from building two repositories.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: ChatRepository().also {
                        INSTANCE = it
                    }
                }
            }

        /**
         * A getter, not a stored value, so every access returns a new client. Timeouts are 60 s
         * read, 120 s connect and 240 s write, and BisoHeaderInterceptor runs on every request.
         */
        val okHttpClient: OkHttpClient
            get() =
                OkHttpClient.Builder().addInterceptor(BisoHeaderInterceptor)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(240, TimeUnit.SECONDS).build()
    }


    fun addSubscriptionLogger() {
        // The listener is attached to the shared companion client, so it reports state changes for
        // all subscriptions, logged as from -> to.
        apolloClient.addOnSubscriptionManagerStateChangeListener { fromState, toState ->
            Log.d("ChatRepository", "Subscription manager state: $fromState -> $toState")
        }
    }

    /**
     * toDeferred enqueues the mutation right away, so the request is in flight when this returns.
     * GraphQL errors arrive inside the awaited Response and must be checked there, while transport
     * failures complete the Deferred exceptionally.
     */
    fun changeRoomAvatar(roomId: Int, avatarId: Int):
            Deferred<Response<ChangeRoomAvatarMutation.Data>> =
        apolloClient.mutate(
            ChangeRoomAvatarMutation(roomId, avatarId)
        ).toDeferred()

    fun changeRoomTitle(roomId: Int, title: String): Deferred<Response<ChangeTitleMutation.Data>> =
        apolloClient.mutate(
            ChangeTitleMutation(roomId, title)
        ).toDeferred()


    fun createRoom(title: String, userIds: List<Int>):
            Deferred<Response<CreateRoomMutation.Data>> =
        apolloClient.mutate(
            CreateRoomMutation(title, userIds)
        ).toDeferred()

    fun createRoomMessage(
        roomId: Int, message: String, type: String,
        attachments: List<Int>
    ):
            Deferred<Response<CreateMessageMutation.Data>> =
        apolloClient.mutate(
            CreateMessageMutation(
                roomId, message, type, attachments
            )
        ).toDeferred()

    /**
     * Unlike its neighbours, this returns the raw call, so nothing is sent until the caller
     * enqueues or executes it.
     */
    fun deleteRoomMessages(roomId: Int, msgIds: List<Int>):
            ApolloMutationCall<DeleteMessagesMutation.Data> =
        apolloClient.mutate(DeleteMessagesMutation(roomId, msgIds))

    /**
     * Acts on the shared client's subscription manager, so it affects every subscription call from
     * any repository instance.
     */
    fun disableSubscriptions() = apolloClient.disableSubscriptions()

    fun enableSubscriptions() = apolloClient.enableSubscriptions()

    fun getBlacklist(): Deferred<Response<GetBlacklistQuery.Data>> =
        apolloClient.query(GetBlacklistQuery()).toDeferred()

    /**
     * roomId, cursor and limit go unchanged into the query variables, so any paging rules are
     * decided by the server.
     */
    fun getRoomMessages(roomId: Int, cursor: Int, limit: Int):
            Deferred<Response<GetRoomMessagesQuery.Data>> =
        apolloClient.query(
            GetRoomMessagesQuery(roomId, cursor, limit)
        ).toDeferred()

    fun getRooms(): Deferred<Response<GetRoomsQuery.Data>> =
        apolloClient.query(
            GetRoomsQuery()
        ).toDeferred()

    fun manageBlacklist(
        add: List<Int>,
        remove: List<Int>
    ): Deferred<Response<ManageBlacklistMutation.Data>> =
        apolloClient.mutate(ManageBlacklistMutation(add, remove)).toDeferred()

    fun pingOnline(): Deferred<Response<PingOnlineMutation.Data>> =
        apolloClient.mutate(PingOnlineMutation()).toDeferred()

    fun pingTyping(roomId: Int): Deferred<Response<PingTypingMutation.Data>> =
        apolloClient.mutate(PingTypingMutation(roomId))
            .toDeferred()

    fun removeRoom(roomId: Int): Deferred<Response<RemoveRoomMutation.Data>> =
        apolloClient.mutate(RemoveRoomMutation(roomId)).toDeferred()

    fun searchRoomMessage(
        roomId: Int,
        term: String
    ): Deferred<Response<SearchMessagesQuery.Data>> =
        apolloClient.query(SearchMessagesQuery(roomId, term)).toDeferred()

    /**
     * The returned call has not started yet. The caller must execute it and cancel it when done,
     * and its data travels over the WebSocket transport configured in apolloClient.
     */
    fun subscribeToMessagesChannel(): ApolloSubscriptionCall<MessagesSubscription.Data> =
        apolloClient.subscribe(
            MessagesSubscription()
        )

    fun subscribeToPingOnline(): ApolloSubscriptionCall<PingOnlineSubscription.Data> =
        apolloClient.subscribe(
            PingOnlineSubscription()
        )

    fun subscribeToPingTyping(): ApolloSubscriptionCall<PingTypingSubscription.Data> =
        apolloClient.subscribe(
            PingTypingSubscription()
        )

    /**
     * Like the other subscribe methods, this hands back an unstarted call on the shared WebSocket
     * transport.
     */
    fun subscribeToRoomsChannel(): ApolloSubscriptionCall<RoomsSubscription.Data> =
        apolloClient.subscribe(RoomsSubscription())
}
