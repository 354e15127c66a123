/*
 * Receives Firebase Cloud Messaging events. On a new registration token it POSTs the token and
 * device details to the server's "devices" endpoint. On each data message it branches on the
 * "notification_type" key: the four known content types parse the "object" JSON into a model, put
 * it on a Home launch intent, load a thumbnail synchronously with Glide and post a system
 * notification, and three of those branches also broadcast home and kids VOD refresh intents. Any
 * other type goes to handleBisoMessage, which parses "notification_entry", adds a circular user
 * photo, publishes a global "notification" event and bumps the badge count. Every notification
 * goes through sendNotification under the same id, so each new one replaces the last.
 */
package rw.afrikastream.afrikastream.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.util.HashMap
import java.util.concurrent.ExecutionException

import rw.afrikastream.afrikastream.BaseActivity
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.VolleySingleton
import rw.afrikastream.afrikastream.bisonabiso.data.controllers.BadgeController
import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.internal.events.GlobalEventController
import rw.afrikastream.afrikastream.models.LiveStream
import rw.afrikastream.afrikastream.models.Season
import rw.afrikastream.afrikastream.models.Video
import rw.afrikastream.afrikastream.repository.models.VideoContent
import rw.afrikastream.afrikastream.util.Connectivity

class MyFcmListenerService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The new token is sent as soon as it is issued; if the request fails, the only retry is
        // the one set by the Volley retry policy in postFCMToken.
        postFCMToken(token, this.applicationContext)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val from = message.from
        val data = message.data
        // handleMessage blocks on Glide downloads, which relies on FirebaseMessagingService
        // delivering onMessageReceived off the main thread; the log line runs only after the
        // notification has been built and posted.
        handleMessage(data)

        BaseActivity.consoleLog(TAG, "$data from $from")

    }

    private fun handleMessage(data: Map<String, String>) {
        // A missing or unknown type falls through to the else branch and is treated as a
        // handleBisoMessage payload.
        val notificationType = data["notification_type"]
        val launchIntent = Intent(this, Home::class.java)
        // Missing title, msg or image keys become empty strings, and an empty image means the
        // model's own cover is used instead.
        val notificationTitle = data.get("title") ?: ""
        var notificationMessage = data.get("msg") ?: ""

        val imageUrl = data.get("image") ?: ""

        when (notificationType) {
            "watch_live_stream" -> {
                // Gson returns null when the "object" key is absent, and that null model skips the
                // notification below.
                val liveStream =
                    Gson().fromJson(data["object"], LiveStream::class.java)

                launchIntent.action = "action_watch_live_stream"
                launchIntent.putExtra(
                    "content_type",
                    "LiveStream"
                )
                // The extra is attached before the null check, so the intent carries whatever Gson
                // produced; only the notification depends on a non-null model.
                launchIntent.putExtra("content_object", liveStream)

                // The refresh broadcasts after this block are sent even when no notification is
                // shown.
                if (liveStream != null) {
                    val bmpThumbnail = if (imageUrl.isNotEmpty()) {
                        getThumbnail(imageUrl)
                    } else {
                        getThumbnail(liveStream.landscapeCover)
                    }

                    sendNotification(
                        notificationTitle,
                        notificationMessage,
                        launchIntent,
                        bmpThumbnail,
                        null
                    )
                }
                // Both the home and the kids VOD data are asked to reload, because a new live
                // stream, season or video can appear in either list.
                val homeIntent = Intent(StarterDataService.UPDATE_HOME_VOD_DATA_INTENT)
                sendBroadcast(homeIntent)
                val kidIntent = Intent(StarterDataService.UPDATE_KIDS_VOD_DATA_INTENT)
                sendBroadcast(kidIntent)
            }
            "watch_season" -> {
                val season =
                    Gson().fromJson(data["object"], Season::class.java)

                launchIntent.action = "action_watch_season"
                launchIntent.putExtra(
                    "content_type",
                    "Season"
                )
                launchIntent.putExtra("content_object", season)

                if (season != null) {
                    val bmpThumbnail = if (imageUrl.isNotEmpty()) {
                        getThumbnail(imageUrl)
                    } else {
                        getThumbnail(season.landscapeCover)
                    }

                    sendNotification(
                        notificationTitle,
                        notificationMessage,
                        launchIntent,
                        bmpThumbnail,
                        null
                    )
                }
                val homeIntent = Intent(
                    StarterDataService.UPDATE_HOME_VOD_DATA_INTENT
                )
                sendBroadcast(homeIntent)
                val kidIntent = Intent(StarterDataService.UPDATE_KIDS_VOD_DATA_INTENT)
                sendBroadcast(kidIntent)
            }
            "sms_message" -> {
                val videoContent =
                    Gson().fromJson(data["object"], VideoContent::class.java)

                launchIntent.action = "action_watch_sms_message"
                launchIntent.putExtra(
                    "content_type",
                    "VideoContent"
                )
                launchIntent.putExtra("content_object", videoContent)
                // The category id and name are passed through as strings, defaulting to "" when
                // the payload lacks them.
                launchIntent.putExtra(
                    "content_category_id",
                    data.get("content_category_id") ?: ""
                )
                launchIntent.putExtra(
                    "content_category_name",
                    data.get("content_category_name") ?: ""
                )

                if (videoContent != null) {
                    // The image is chosen in this order: the explicit "image" URL, then the
                    // video's thumbnail if it is non-empty, then coverImageThumb; for example,
                    // image "" with video.thumbnail null falls to coverImageThumb.
                    val bmpThumbnail = if (imageUrl.isNotEmpty()) {
                        getThumbnail(imageUrl)
                    } else if (videoContent.video?.thumbnail.isNullOrEmpty().not()) {
                        getThumbnail(videoContent.video?.thumbnail)
                    } else {
                        getThumbnail(videoContent.coverImageThumb)
                    }

                    sendNotification(
                        notificationTitle,
                        notificationMessage,
                        launchIntent,
                        bmpThumbnail,
                        null
                    )
                }
            }
            "watch_video" -> {
                val video =
                    Gson().fromJson(data["object"], Video::class.java)

                launchIntent.action = "action_watch_video"
                launchIntent.putExtra(
                    "content_type",
                    "Video"
                )
                launchIntent.putExtra("content_object", video)

                if (video != null) {
                    val bmpThumbnail = if (imageUrl.isNotEmpty()) {
                        getThumbnail(imageUrl)
                    } else {
                        getThumbnail(video.landscapeCover)
                    }

                    sendNotification(
                        notificationTitle,
                        notificationMessage,
                        launchIntent,
                        bmpThumbnail,
                        null
                    )
                }
                val homeIntent = Intent(
                    StarterDataService.UPDATE_HOME_VOD_DATA_INTENT
                )
                sendBroadcast(homeIntent)
                val kidIntent = Intent(StarterDataService.UPDATE_KIDS_VOD_DATA_INTENT)
                sendBroadcast(kidIntent)
            }
            else -> {
                // Everything that is not one of the four content types is routed here, including
                // messages with no type at all.
                handleBisoMessage(data)
            }
        }

    }

    /**
     * Only JsonSyntaxException is caught, and it is dropped silently, so a malformed entry
     * produces no notification, event or badge change.
     */
    private fun handleBisoMessage(data: Map<String, String>) {

        try {
            val notification =
                Gson().fromJson(
                    data["notification_entry"],
                    Notification::class.java
                )
            val notificationTitle = data.get("title") ?: ""
            val notificationMessage = data.get("msg") ?: ""

            // A null entry, such as one with a missing "notification_entry" key, does nothing.
            // Otherwise the big picture comes from the first thumbnail of the report's video for
            // "report", of the comment's video for "comment" and "mentionComment", and of the
            // notification's own video for every other type; getOrNull gives null for an empty
            // list.
            notification?.let { notification ->
                val videoUrl = when (notification.type) {
                    "report" -> notification.report?.video?.thumbnails?.getOrNull(0)
                    "mentionComment", "comment" -> notification.comment?.video?.thumbnails?.getOrNull(
                        0
                    )
                    else -> notification.video?.thumbnails?.getOrNull(0)
                }
                val launchIntent = Intent(this, Home::class.java)
                launchIntent.action = "action_biso"
                // The parsed Notification travels in the intent so Home can open the matching item
                // under action "action_biso".
                launchIntent.putExtra("notification", notification)

                val bmpThumbnail = getThumbnail(videoUrl)

                // Reports are shown without the user's photo
                val circleThumbnail = notification.user?.tnnUser?.userPhotoThumb.takeIf {
                    notification.type != "report"
                }.run {
                    // takeIf yields null for reports, and getCircleThumbnail returns null for a
                    // null URL, so a report gets no large icon.
                    return@run getCircleThumbnail(this)
                }

                sendNotification(
                    notificationTitle,
                    notificationMessage,
                    launchIntent,
                    bmpThumbnail,
                    circleThumbnail
                )
                // postValue may be called from this background thread, and LiveData delivers the
                // Event to observers on the main thread.
                GlobalEventController.getGlobalEvent("notification").postValue(Event(notification))
                // Setting LiveData.value is only allowed on the main thread, so the read and
                // increment are posted there; a null count counts as 0, and because every posted
                // increment runs in turn on that thread, three messages raise 0 to 3.
                Handler(Looper.getMainLooper()).post {
                    val badgeCount: Int = BadgeController.badgeCountLiveData.value ?: 0
                    BadgeController.badgeCountLiveData.value = badgeCount + 1
                }
            }
        } catch (exception: JsonSyntaxException) {
        }
    }

    /**
     * Returns null for a null or empty URL without calling Glide. Otherwise submit().get() blocks
     * until the bitmap is loaded, and an interrupted or failed load also yields null, which leaves
     * the notification without a big picture.
     */
    private fun getThumbnail(thumbnailUrl: String?): Bitmap? {
        return if (thumbnailUrl.isNullOrEmpty()) null else Glide.with(this)
            .asBitmap()
            .load(thumbnailUrl).
            submit()
            .let {
                return@let try {
                    it.get()
                } catch (exception: InterruptedException) {
                    exception.printStackTrace()
                    null
                } catch (exception: ExecutionException) {
                    exception.printStackTrace()
                    null
                }
            }
    }

    /**
     * Works the same way as getThumbnail, but circleCrop makes the bitmap round for use as the
     * notification's large icon.
     */
    private fun getCircleThumbnail(thumbnailUrl: String?): Bitmap? {

        return if (thumbnailUrl.isNullOrEmpty()) null else Glide.with(this)
            .asBitmap()
            .load(thumbnailUrl)
            .circleCrop()
            .submit()
            .let {
                return@let try {
                    it.get()

                } catch (exception: InterruptedException) {
                    exception.printStackTrace()
                    null
                } catch (exception: ExecutionException) {
                    exception.printStackTrace()
                    null
                }
            }

    }

    private fun sendNotification(
        notificationTitle: String,
        notificationMessage: String,
        launchIntent: Intent?,
        thumbnail: Bitmap?,
        userPhotoThumb: Bitmap?,
    ) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE)
                as NotificationManager

        val channelId = getString(R.string.default_notification_channel_id)
        // Notification channels exist only from Android O. Creating the channel on every call is
        // harmless, because re-creating an existing channel id does not reset the importance or
        // other settings the user has chosen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channelName = getString(R.string.notification_channel_name)
            val channel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        val notificationBuilder = NotificationCompat.Builder(
            applicationContext,
            channelId
        )
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_push_notification)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setChannelId(channelId)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            .setLargeIcon(userPhotoThumb)
        // The expanded big-picture style is applied only when a thumbnail loaded; otherwise the
        // notification stays a plain title and text.
        thumbnail?.let {
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(thumbnail)
                    .setBigContentTitle(notificationTitle)
                    .setSummaryText(notificationMessage)
            )
        }
        // A custom sound is set only when the stored ringtone is non-empty. On Android O and later
        // the channel's sound takes precedence over this builder setting.
        if (!TextUtils.isEmpty(MainApplication.getRingtone())) {
            notificationBuilder.setSound(Uri.parse(MainApplication.getRingtone()))
        }

        if (launchIntent != null) {
            // NEW_TASK is required to start an activity from a service context, and SINGLE_TOP
            // reuses Home if it is already on top, delivering the intent to it instead of creating
            // a new instance.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, whose extras are overwritten by the latest launchIntent.
            notificationBuilder.setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        // The fixed id 1 means each new notification replaces the one currently shown rather than
        // stacking.
        notificationManager.notify(1, notificationBuilder.build())
    }

    companion object {
        internal var TAG = "FcmListener"

        /**
         * Sends the token as form parameters in an asynchronous Volley POST to the server URL plus
         * "devices"; success and failure are only logged.
         */
        fun postFCMToken(token: String?, context: Context) {
            val volleyQueue = VolleySingleton.getInstance().requestQueue
            val url: String =
                BaseActivity.getServerUrl() + "devices"
            val mRequest: StringRequest = object : StringRequest(
                Method.POST,
                url,
                Response.Listener {

                    BaseActivity.consoleLog(TAG, "FCM Token saved successfully")
                },
                Response.ErrorListener { volleyError ->
                    BaseActivity.consoleLog(TAG, "error in saving the FCM Token " + volleyError.message)

                }) {
                // Volley calls this when it builds the request body, so the map is filled at send
                // time. A null token throws NullPointerException from the !! here.
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params["registration_id"] = token!!
                    params["app_code"] = "app"
                    params["app_version"] = 6.toString()
                    params["guid"] = MainApplication.getGUID()
                    params["app_flavor"] = "mtn_ci"
                    params["flavor"] = "mtn_ci"
                    params["os_name"] = "android"
                    // os.version comes from the JVM system properties, and !! throws if it is
                    // absent.
                    System.getProperty("os.version").let { params["os_version"] = it!! }
                    params["os_api_level"] = Build.VERSION.SDK_INT.toString()
                    params["name"] = Build.DEVICE
                    params["model"] = Build.MODEL
                    params["form_type"] = MainApplication.getDeviceType(context)
                    params["connection_type"] =
                        Connectivity.getType(context)

                    // networkOperator is the MCC+MNC numeric string and simOperatorName is the
                    // SIM's carrier name; either can be empty, for example when no SIM is present.
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    val networkOperator = telephonyManager.networkOperator
                    params["network_operator"] = networkOperator
                    val operatorName = telephonyManager.simOperatorName
                    params["network_operator_name"] = operatorName

                    return params
                }
            }
            // Each attempt may take up to 60 seconds, with one retry and a backoff multiplier of
            // 1.0, so the retry also waits 60 s and the error listener can fire after about 120 s.
            mRequest.retryPolicy = DefaultRetryPolicy(
                60 * 1000,
                1,
                1.0f
            )
            volleyQueue.add(mRequest)
        }
    }
}
