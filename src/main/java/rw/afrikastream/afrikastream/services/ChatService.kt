/*
 * A started and bound Android service that keeps chat in sync with the server. It opens GraphQL
 * subscriptions for messages, typing, online pings and rooms, posts chat notifications, and runs
 * two timers that fire every five seconds. One timer uploads attachments in STATE_UPLOAD one at a
 * time. Once every attachment of a message is sent, the message moves to STATE_ADDED, and the
 * other timer's send loop creates it on the server and swaps the local row for the server's copy.
 * The syncing and syncingUpload flags keep each loop to one pass at a time. onCreate must run
 * before onStartCommand, because the DAO, repository and API service are lateinit.
 */
package rw.afrikastream.afrikastream.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.androidnetworking.utils.Utils
import com.apollographql.apollo.ApolloSubscriptionCall
import com.bumptech.glide.Glide
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutionException
import okhttp3.MultipartBody
import org.jetbrains.anko.runOnUiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.MessagesSubscription
import rw.afrikastream.afrikastream.PingOnlineSubscription
import rw.afrikastream.afrikastream.PingTypingSubscription
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.RoomsSubscription
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.RequestBodyWithProgress
import rw.afrikastream.afrikastream.fragment.MessageFragment
import rw.afrikastream.afrikastream.repository.chat.ChatApiService
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.converters.chat.AttachmentConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.MessageConverter
import rw.afrikastream.afrikastream.repository.database.model.Attachment
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.UserEntity

class ChatService : BaseService() {
    private val chatBinder = ChatBinder()
    private lateinit var chatApiService: ChatApiService
    /**
     * Internal rather than private, so code outside this class in the same module, such as the
     * subscription callbacks that receive this service, can reach the DAO.
     */
    internal lateinit var chatDao: ChatDao
    private lateinit var chatRepository: ChatRepository

    private var sendingTimer: Timer? = null
    private var uploadAttachmentsTimer: Timer? = null
    /**
     * The handles are kept so onDestroy can cancel each subscription, and so a resubscribe
     * replaces the previous handle.
     */
    internal var messagesChannel: ApolloSubscriptionCall<MessagesSubscription.Data>? = null
    internal var typingChannel: ApolloSubscriptionCall<PingTypingSubscription.Data>? = null
    internal var onlineChannel: ApolloSubscriptionCall<PingOnlineSubscription.Data>? = null
    internal var roomsChannel: ApolloSubscriptionCall<RoomsSubscription.Data>? = null

    /**
     * These flags are volatile because the main thread, the Timer threads and coroutines write and
     * read them.
     */
    @Volatile
    private var isActiveChatList = false

    @Volatile
    private var isActiveMessages = false

    @Volatile
    private var syncing = false

    @Volatile
    private var syncingUpload = false

    @Volatile
    private var serviceStarted = false

    /**
     * Kept in registration order. Adding the same listener twice delivers each event to it twice,
     * and removeEventListener drops only one occurrence.
     */
    internal var eventListeners = mutableListOf<EventListener>()

    /**
     * -1 means no message room is open. setActiveMessages and onDestroy reset it to that value.
     */
    @Volatile
    internal var activeRoom = -1

    /**
     * Maps a user id to whether that user counts as online. userStatusesTime keeps the time of
     * each user's latest ping, which lets pingOnline tell a stale offline check from a current
     * one.
     */
    val userStatuses: MutableMap<Int, Boolean> = mutableMapOf()
    private val userStatusesTime: MutableMap<Int, Long> = mutableMapOf()

    companion object {
        internal var TAG: String = "ChatService"
        const val IS_BACKGROUND_SERVICE = "IS_BACKGROUND_SERVICE"
        // Period in milliseconds for both the sending and the upload timers.
        const val SENDING_SERVICE_DELAY = 5000L
        // Added to chat notification ids. For example, id 5 is posted as 10005, so non-negative
        // ids never collide with the foreground notification id 9998.
        const val NOTIFICATION_START_ID = 10000
        // A user is marked offline this many milliseconds after their last ping, unless another
        // ping arrives first.
        const val PING_ONLINE_TIME = 20000L
        const val PING_ONLINE_DELAY = 5000L
    }

    fun setActiveChatList(active: Boolean) {
        isActiveChatList = active
    }

    /**
     * Calling this with only active=false also clears the room back to -1, because of the default
     * argument.
     */
    fun setActiveMessages(active: Boolean, activeRoom: Int = -1) {
        isActiveMessages = active
        this.activeRoom = activeRoom
    }

    /**
     * True while either the chat list or a message screen has reported itself active.
     */
    val active: Boolean
        get() = isActiveMessages || isActiveChatList

    /**
     * Bound clients get the service instance through ChatBinder.service.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return chatBinder
    }

    override fun onCreate() {
        super.onCreate()
        chatDao = InjectorUtils.provideChatDao(this)
        chatRepository = InjectorUtils.provideChatRepository(this)
        chatApiService = InjectorUtils.provideChatApiService(this)
    }

    /**
     * Cancels the subscriptions and timers and resets the flags. Clearing serviceStarted makes the
     * next onStartCommand run the full setup again.
     */
    override fun onDestroy() {
        messagesChannel?.cancel()
        messagesChannel = null
        typingChannel?.cancel()
        typingChannel = null
        onlineChannel?.cancel()
        onlineChannel = null
        roomsChannel?.cancel()
        roomsChannel = null
        isActiveChatList = false
        isActiveMessages = false
        activeRoom = -1

        sendingTimer?.cancel()
        uploadAttachmentsTimer?.cancel()
        serviceStarted = false

        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The test is true when the extra is true, and also when intent is null, because null !=
        // false. A start with no intent, or with the extra set, therefore goes to the foreground.
        // Only an explicit false skips this step.
        if (intent?.getBooleanExtra(IS_BACKGROUND_SERVICE, false) != false) {
            val notificationIntent = Intent(this, Home::class.java)
            notificationIntent.action = "action_messages"
            val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // On Android O and later a notification must belong to a channel. Calling
            // createNotificationChannel again with the same id is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName = getString(R.string.notification_channel_name) // The user-visible name of the channel.
                val importance = NotificationManager.IMPORTANCE_HIGH
                val mChannel = NotificationChannel("chat_channel", channelName, importance)
                notificationManager.createNotificationChannel(mChannel)
            }
            val title = "Messages Foreground Service"
            val notification = NotificationCompat.Builder(this, "chat_channel")
                    .setContentTitle(title)
                    .setContentText("Checking new messages...")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent).build()
            // Notification ID cannot be 0.
            startForeground(9998, notification)
        }
        // Setup runs once per service lifetime. Later start commands only repeat the foreground
        // step above.
        if (!serviceStarted) {
            serviceStarted = true
            isActiveChatList = false
            isActiveMessages = false
            setupMessagesChannel()
            if (sendingTimer != null)
                sendingTimer!!.cancel()
            else
                sendingTimer = Timer()
            if (uploadAttachmentsTimer != null)
                uploadAttachmentsTimer!!.cancel()
            else
                uploadAttachmentsTimer = Timer()
            setupSendingService()
            setupUploadAttachmentsService()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Subscriptions are enabled and logging is attached in the repository before the four channels
     * open.
     */
    private fun setupMessagesChannel() {
        chatRepository.enableSubscriptions()
        chatRepository.addSubscriptionLogger()
        activateSubscription()
        subscribeToTyping()
        subscribeToOnlineStatuses()
        subscribeToRooms()
    }

    private fun setupSendingService() {
        // The initial delay is 0, so the first pass runs at once, then every 5000 ms on the
        // timer's own thread.
        sendingTimer?.scheduleAtFixedRate(mainTask(), 0, SENDING_SERVICE_DELAY)
    }

    private fun setupUploadAttachmentsService() {
        uploadAttachmentsTimer?.scheduleAtFixedRate(uploadTask(), 0, SENDING_SERVICE_DELAY)
    }

    internal fun subscribeToRooms() {
        roomsChannel = chatRepository.subscribeToRoomsChannel()
        roomsChannel?.execute(RoomsSubscriptionCallback(this))
    }

    internal fun subscribeToTyping() {
        typingChannel = chatRepository.subscribeToPingTyping()
        typingChannel?.execute(TypingSubscriptionCallback(this))
    }

    internal fun subscribeToOnlineStatuses() {
        onlineChannel = chatRepository.subscribeToPingOnline()
        onlineChannel?.execute(SubscribeToOnlineStatusesCallback(this))
    }

    /**
     * Marks the user online, then checks again 20 s later. Example: pings at t=0 and t=5000 store
     * 0 and then 5000. The check scheduled from the first ping fires at 20000, sees 5000 ≠ 0 and
     * does nothing. The second fires at 25000, finds a match and marks the user offline. Handler()
     * binds to the calling thread's Looper, so the caller needs one.
     */
    fun pingOnline(userId: Int) {
        val startOnlineTime = System.currentTimeMillis()
        userStatuses[userId] = true
        userStatusesTime[userId] = startOnlineTime
        eventListeners.forEach { it.onPingOnline(userId, userStatuses) }
        Handler().postDelayed({
            val lastStatusTime = userStatusesTime[userId]
            if (lastStatusTime != null && lastStatusTime == startOnlineTime) {
                userStatuses[userId] = false
                eventListeners.forEach { it.onPingOffline(userId, userStatuses) }
            }
        }, PING_ONLINE_TIME)
    }

    /**
     * Runs on the sending timer's thread and skips a tick while a send pass is still running.
     */
    private inner class mainTask : TimerTask() {
        override fun run() {
            if (!syncing) {
                sendChatMessages()
            }
        }
    }

    /**
     * Runs on the upload timer's thread and skips a tick while an upload is still in progress.
     */
    private inner class uploadTask : TimerTask() {
        override fun run() {
            if (!syncingUpload) {
                uploadAttachments()
            }
        }
    }

    /**
     * Hands the service object itself to clients that bind in the same process.
     */
    inner class ChatBinder : Binder() {
        val service: ChatService
            get() = this@ChatService
    }

    /**
     * The reconnect flag is passed through to the callback that handles the messages subscription.
     */
    internal fun activateSubscription(reconnect: Boolean = false) {
        messagesChannel = chatRepository.subscribeToMessagesChannel()
        messagesChannel?.execute(ActivateSubscriptionCallback(this, reconnect))
    }

    fun addEventListener(listener: EventListener) {
        eventListeners.add(listener)
    }

    fun clearEventListeners() {
        eventListeners.clear()
    }

    fun removeEventListener(listener: EventListener) {
        eventListeners.remove(listener)
    }

    interface EventListener {

        fun onReconnect()

        fun onPingIsTyping(roomId: Int, validUntilUTC: Long, user: UserEntity?)

        fun onPingOnline(userId: Int, userStatuses: Map<Int, Boolean>)

        fun onPingOffline(userId: Int, userStatuses: Map<Int, Boolean>)

        fun onUploadProgress(attachmentEntity: AttachmentEntity, progress: Int)
    }

    /**
     * Builds and posts the notification on the UI thread. The id is shifted by
     * NOTIFICATION_START_ID.
     */
    internal fun sendNotification(roomId: Int, notificationTitle: String, notificationId: Int, notificationMessage: String, launchIntent: Intent?, thumbnail: Bitmap?, userPhotoThumb: Bitmap?) {
        runOnUiThread {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification = getNotification(roomId, notificationTitle, notificationId, notificationMessage, launchIntent, thumbnail, userPhotoThumb)
            notificationManager.notify(notificationId + NOTIFICATION_START_ID, notification)
        }
    }

    /**
     * Thumbnail, ringtone and launch intent are each optional. Without a thumbnail the
     * notification shows plain text, without a ringtone it keeps the channel's sound, and without
     * an intent tapping it opens nothing.
     */
    private fun getNotification(roomId: Int, notificationTitle: String, notificationId: Int, notificationMessage: String, launchIntent: Intent?, thumbnail: Bitmap?, userPhotoThumb: Bitmap?): Notification {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.notification_channel_name) // The user-visible name of the channel.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("chat_channel", channelName, importance)
            notificationManager.createNotificationChannel(mChannel)
        }

        val builder = NotificationCompat.Builder(applicationContext, "chat_channel")
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setChannelId("chat_channel")
                .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                .setLargeIcon(userPhotoThumb)

        // The big-picture layout is used only when a thumbnail was loaded.
        thumbnail?.let {
            builder.setStyle(NotificationCompat.BigPictureStyle()
                    .bigPicture(it)
                    .setBigContentTitle(notificationTitle)
                    .setSummaryText(notificationMessage))
        }

        // The custom sound is set only when the app has a non-empty ringtone string. On O and
        // later the channel's sound takes precedence.
        if (!TextUtils.isEmpty(MainApplication.getRingtone())) {
            builder.setSound(Uri.parse(MainApplication.getRingtone()))
        }

        launchIntent?.let {
            // NEW_TASK lets the activity start from the service's context. SINGLE_TOP reuses the
            // activity when it is already on top instead of stacking a new one.
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The notification id is the request code, so each notification id keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when that id is posted again.
            builder.setContentIntent(PendingIntent.getActivity(this, notificationId, it, PendingIntent.FLAG_UPDATE_CURRENT))
        }

        return builder.build()
    }

    /**
     * Blocks until Glide has loaded and circle-cropped the image, so it must run off the main
     * thread. Returns null for a null or empty URL, or when the load is interrupted or fails.
     */
    internal fun getCircleThumbnail(thumbnailUrl: String?) : Bitmap? {
        if (!thumbnailUrl.isNullOrEmpty()) {
            val future = Glide.with(this@ChatService)
                    .asBitmap()
                    .load(thumbnailUrl)
                    .circleCrop()
                    .submit()
            try {
                return future.get()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Same as getCircleThumbnail, but returns the bitmap uncropped.
     */
    internal fun getThumbnail(thumbnailUrl: String?) : Bitmap? {
        if (!thumbnailUrl.isNullOrEmpty()) {
            val future = Glide.with(this@ChatService)
                    .asBitmap()
                    .load(thumbnailUrl)
                    .submit()
            try {
                return future.get()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * One pass sends every message that is waiting in STATE_ADDED. If a pass is already running,
     * it retries in one second through a Handler on the calling thread's Looper.
     */
    fun sendChatMessages() {
        if (syncing) {
            Handler().postDelayed( { sendChatMessages() } ,  1000)
            return
        }
        syncing = true
        launchCoroutine( {
            // Text messages are stored in STATE_ADDED directly. Image and video messages reach
            // this state only after uploadSuccess has sent all their attachments.
            val pendingMessages = chatDao.getMessagesSyncState(MessageSyncState.STATE_ADDED.id)
            if (pendingMessages.isEmpty()) {
                syncing = false
                return@launchCoroutine
            }
            pendingMessages.forEach { message ->
                when (message.type) {
                    "image", "video" -> {
                        val remoteRoomId = message.roomId
                        // Ids equal to 0 are dropped, because uploadSuccess writes 0 when the
                        // server returned no id. For example, attachment ids [12, 0, 15] send [12,
                        // 15].
                        val attachments = chatDao.getMessageAttachmentsSyncState(message.id, message.tempId, MessageSyncState.STATE_SENT.id)
                        val retAttachments = attachments.filter { it.id != 0 }.map { it.id }
                        val createRoomMessageDeferred = chatRepository.createRoomMessage(remoteRoomId, message.message, message.type, retAttachments)
                        val response = createRoomMessageDeferred.await()
                        // On success the local row, matched by id and tempId, is replaced with the
                        // server's message, and the server's attachments are inserted.
                        if (!response.hasErrors()) {
                            // save to database
                            val messageFragment: MessageFragment? = response.data()?.createMessage?.fragments?.messageFragment
                            messageFragment?.let { it ->
                                val remoteMessage = MessageConverter.toDatabase(remoteRoomId, it, MessageSyncState.STATE_SENT)
                                val remoteAttachmentItems = it.attachments ?: emptyList()
                                val remoteAttachments = remoteAttachmentItems.mapNotNull {
                                    it?.let { item ->
                                        AttachmentConverter.toDatabase(remoteMessage.id, remoteMessage.tempId, remoteMessage.createdAt, item.fragments.messageAttachmentFragment, MessageSyncState.STATE_SENT) }
                                }
                                chatDao.updateLocalMessage(message.id, message.tempId, remoteMessage)
                                chatDao.insertAttachments(remoteAttachments)
                            }
                        } else {
                            // Only the first error is examined. NotFoundError or Forbidden deletes
                            // the local message. Any other error leaves it in STATE_ADDED, so the
                            // next tick tries again.
                            val error = response.errors().getOrNull(0)
                            when (error?.message()) {
                                "NotFoundError", "Forbidden" -> chatDao.removeLocalMessage(message.id, message.tempId)
                            }
                        }
                    }
                    "text" -> { // Send message to server
                        val remoteRoomId = message.roomId
                        // Text messages are created with an empty attachment list but follow the
                        // same save and error handling as media messages.
                        val createRoomMessageDeferred = chatRepository.createRoomMessage(remoteRoomId, message.message, message.type, emptyList())
                        val response = createRoomMessageDeferred.await()
                        if (!response.hasErrors()) {
                            // save to database
                            val messageFragment: MessageFragment? = response.data()?.createMessage?.fragments?.messageFragment
                            messageFragment?.let { it ->
                                val remoteMessage = MessageConverter.toDatabase(remoteRoomId, it, MessageSyncState.STATE_SENT)
                                val remoteAttachmentItems = it.attachments ?: emptyList()
                                val remoteAttachments = remoteAttachmentItems.mapNotNull {
                                    it?.let { item ->
                                        AttachmentConverter.toDatabase(remoteMessage.id, remoteMessage.tempId, remoteMessage.createdAt, item.fragments.messageAttachmentFragment, MessageSyncState.STATE_SENT) }
                                }
                                chatDao.updateLocalMessage(message.id, message.tempId, remoteMessage)
                                chatDao.insertAttachments(remoteAttachments)
                            }
                        } else {
                            val error = response.errors().getOrNull(0)
                            when (error?.message()) {
                                "NotFoundError", "Forbidden" -> chatDao.removeLocalMessage(message.id, message.tempId)
                            }
                        }
                    }
                }
            }
            // Cleared only after every pending message has been handled. The second block given to
            // launchCoroutine also resets the flag, so that path does not stop later passes.
            syncing = false
        }, { _, _ ->
            syncing = false
        })
    }

    /**
     * Uploads at most one attachment per pass. syncingUpload stays true after the coroutine
     * returns and is cleared only where uploadFile's callback chain ends.
     */
    fun uploadAttachments() {
        if (syncingUpload) {
            Handler().postDelayed( { uploadAttachments() } ,  1000)
            return
        }
        syncingUpload = true
        launchCoroutine({
            val attachmentToUpload = chatDao.getAttachmentsSyncState(MessageSyncState.STATE_UPLOAD.id)
            if (attachmentToUpload == null) {
                syncingUpload = false
                return@launchCoroutine
            }
            // Upload
            uploadFile(attachmentToUpload)
        }, { _, _ ->
            syncingUpload = false
        })
    }

    /**
     * The local entity's url holds a file path. A missing file is marked STATE_ERROR without a
     * request. Progress is reported through UploadProgressListener while the multipart "file"
     * field is sent.
     */
    fun uploadFile(attachmentEntity: AttachmentEntity) {
        val file = File(attachmentEntity.url)
        if (!file.exists()) {
            uploadFailed(attachmentEntity)
            return
        }
        val mimeType = Utils.getMimeType(attachmentEntity.url)
        val requestBody = RequestBodyWithProgress(file, mimeType, UploadProgressListener(this@ChatService, attachmentEntity))
        val fileToUpload = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val call = chatApiService.uploadFile(fileToUpload)
        // Runs asynchronously through Retrofit. A network failure marks the attachment
        // STATE_ERROR. A non-success response or an empty body only clears the flag, leaving the
        // attachment in STATE_UPLOAD, so a later tick retries it.
        call.enqueue(object: Callback<Attachment> {
            override fun onFailure(call: Call<Attachment>, t: Throwable) {
                uploadFailed(attachmentEntity)
            }

            override fun onResponse(call: Call<Attachment>, response: Response<Attachment>) {
                if (response.isSuccessful) {
                    val attachment = response.body()
                    attachment?.let {
                        uploadSuccess(attachmentEntity, it)
                    } ?: run { syncingUpload = false }
                } else {
                    syncingUpload = false
                }
            }
        })
    }

    private fun uploadFailed(attachmentEntity: AttachmentEntity) {
        launchCoroutine({
            // Attachments in STATE_ERROR are not picked up again by uploadAttachments, which reads
            // only STATE_UPLOAD.
            val errorAttachment = attachmentEntity.copy(syncState = MessageSyncState.STATE_ERROR)
            chatDao.insertAttachment(errorAttachment)
            syncingUpload = false
        }, { _, _ ->
            syncingUpload = false
        })
    }

    /**
     * Replaces the local attachment with the server's data, using defaults for any missing fields:
     * "0" for width and height, 0.0 for duration, and empty strings and lists for the rest. The
     * attachment becomes STATE_SENT.
     */
    private fun uploadSuccess(attachmentEntity: AttachmentEntity, attachment: Attachment) {
        launchCoroutine({
            val attachmentMeta = attachment.meta
            val width = attachmentMeta?.width?.toString() ?: "0"
            val height = attachmentMeta?.height?.toString() ?: "0"
            val pictureSize = attachmentMeta?.pictureSize ?: ""
            val duration = attachmentMeta?.duration ?: 0.0
            val screenShots = attachmentMeta?.screenShots ?: emptyList<String>()
            val audioCodec = attachmentMeta?.audioCodec ?: ""
            val videoCodec = attachmentMeta?.videoCodec ?: ""
            val updateAttachment = attachmentEntity.copy(id = attachment.id ?: 0, localId = "", mime = attachment.mime ?: "", size = attachment.size ?: 0, url = attachment.url ?: "", width = width, height = height, duration = duration,
                    screenshots = screenShots, audioCodec = audioCodec, videoCodec = videoCodec, pictureSize = pictureSize, syncState = MessageSyncState.STATE_SENT)
            // The old row is deleted by its old id and localId before the insert, because the
            // update changes both keys: id becomes the server id and localId becomes empty.
            chatDao.deleteAttachment(attachmentEntity.id, attachmentEntity.localId)
            chatDao.insertAttachment(updateAttachment)
            // Get all attachments with different syncState
            val attachmentsWithStateNot = chatDao.getMessageAttachmentsSyncStateNot(attachmentEntity.messageId, attachmentEntity.messageTempId, MessageSyncState.STATE_SENT.id)
            if (!attachmentsWithStateNot.any()) { // All attachment are uploaded
                // Uploaded update state
                chatDao.updateMessageSyncState(attachmentEntity.messageId, attachmentEntity.messageTempId, MessageSyncState.STATE_ADDED.id)
            }
            syncingUpload = false
        }, { _, _ ->
            syncingUpload = false
        })
    }
}
