/*
 * Turns a scheduled broadcast into a system notification. onReceive reads the "id" extra, loads
 * the schedule list cached by Paper under "scheduleNotificationsResponse", parses it with Gson and
 * passes each matching entry to handleNotificationType. That method builds a Home launch intent
 * with the content extras and a thumbnail for the entry's type, then hands it to sendNotification
 * to post. Nothing is shown unless the cached list has been written before the broadcast arrives.
 */
package rw.afrikastream.afrikastream.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.google.gson.Gson
import io.paperdb.Paper
import java.util.concurrent.ExecutionException
import org.jetbrains.anko.doAsyncResult
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.repository.models.ScheduleNotification
import rw.afrikastream.afrikastream.repository.models.ScheduleNotificationsResponse

class NotificationPublisher : BroadcastReceiver() {

    val TAG: String = NotificationPublisher::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing "id" extra yields -1, and a null intent yields null.
        val intentId = intent?.getIntExtra("id", -1)

        // When nothing is stored under this key, content is null and Gson returns null, which the
        // safe calls below absorb.
        val content = Paper.book().read<String>("scheduleNotificationsResponse")
        val schedulesNotification =
            Gson().fromJson(
                content,
                ScheduleNotificationsResponse::class.java
            )
        // Every entry whose id equals the received one is handled. If the cache holds duplicates,
        // each one posts with the same notification id, so the last one replaces the earlier ones
        // on screen.
        schedulesNotification?.notifications?.forEach {
            if (it.id == intentId) {
                if (context != null) {
                    handleNotificationType(it, context)
                }
            }
        }
    }

    /**
     * Maps notification_type to an intent action, a content type label, the content object and a
     * thumbnail URL. It returns without posting if the type is unknown or that type's content
     * object is null.
     */
    private fun handleNotificationType(scheduleNotification: ScheduleNotification, context: Context) {
        val intent = Intent(context, Home::class.java)
        val scheduleNotificationType = scheduleNotification.notification_type ?: return

        var thumb: Bitmap? = null
        var title = ""
        var body = ""

        var intentId: Int = 1
        // Each branch assigns this once. The "sms_message" branch declares its own local type
        // instead.
        val type:String?
        when (scheduleNotificationType) {

            "watch_live_stream" -> {
                val liveStream = scheduleNotification.liveStream
                if (liveStream != null) {
                    intent.action = "action_watch_live_stream"

                    type = "LiveStream"
                    intent.putExtra("content_object", liveStream)
                    intent.putExtra("content_type", type)

                    // Uses image_thumb when it is non-empty, otherwise the stream's landscape
                    // cover.
                    val url = if (!TextUtils.isEmpty(scheduleNotification.image_thumb)) scheduleNotification.image_thumb else liveStream.landscapeCover
                    thumb = getThumbnail(url, context)
                    title = scheduleNotification.title ?: ""
                    body = scheduleNotification.body ?: ""
                    // A null id falls back to 1, so all such notifications share one slot and
                    // replace each other.
                    intentId = scheduleNotification.id ?: 1
                } else {
                    return
                }
            }

            "watch_video" -> {
                val video = scheduleNotification.video
                if (video != null) {
                    intent.action = "action_watch_video"
                    type = "Video"
                    intent.putExtra("content_object", video)
                    intent.putExtra("content_type", type)

                    val url = if (!TextUtils.isEmpty(scheduleNotification.image_thumb)) scheduleNotification.image_thumb else video.landscapeCover
                    thumb = getThumbnail(url, context)
                    title = scheduleNotification.title ?: ""
                    body = scheduleNotification.body ?: ""
                    intentId = scheduleNotification.id ?: 1
                } else {
                    return
                }
            }

            "watch_season" -> {
                val season = scheduleNotification.season
                if (season != null) {
                    intent.action = "action_watch_season"
                    type = "Season"
                    intent.putExtra("content_object", season)
                    intent.putExtra("content_type", type)

                    val url = if (!TextUtils.isEmpty(scheduleNotification.image_thumb)) scheduleNotification.image_thumb else season.landscapeCover
                    thumb = getThumbnail(url, context)
                    title = scheduleNotification.title ?: ""
                    body = scheduleNotification.body ?: ""
                    intentId = scheduleNotification.id ?: 1
                } else {
                    return
                }
            }

            "sms_message" -> {
                val videoContent = scheduleNotification.videoContent
                if (videoContent != null) {
                    intent.action = "action_watch_sms_message"
                    val type = "VideoContent"
                    intent.putExtra("content_object", videoContent)
                    intent.putExtra("content_type", type)
                    // Only this type also carries the media category id and name for Home.
                    intent.putExtra("content_category_id", scheduleNotification.media_cat_id)
                    intent.putExtra("content_category_name", scheduleNotification.media_cat_name)

                    // Falls back in order: image_thumb, then the nested video's thumbnail, then
                    // coverImageThumb. An all-empty chain ends at "", for which getThumbnail
                    // returns null and no picture style is applied.
                    val url = when {
                        !TextUtils.isEmpty(scheduleNotification.image_thumb) -> scheduleNotification.image_thumb.orEmpty()
                        videoContent.video != null && !TextUtils.isEmpty(videoContent.video?.thumbnail) -> videoContent.video?.thumbnail ?: ""
                        else -> videoContent.coverImageThumb ?: ""
                    }
                    thumb = getThumbnail(url, context)
                    title = scheduleNotification.title ?: ""
                    body = scheduleNotification.body ?: ""
                    intentId = scheduleNotification.id ?: 1
                } else {
                    return
                }
            }

            else -> return
        }
        // userPhotoThumb is passed as null, so no large icon is set.
        sendNotification(title, body, intent, thumb, null, context, intentId)
    }

    /**
     * Posts the notification under notificationId and wires the optional launch intent to it.
     */
    private fun sendNotification(
        notificationTitle: String,
        notificationMessage: String,
        launchIntent: Intent?,
        thumbnail: Bitmap?,
        userPhotoThumb: Bitmap?,
        context: Context,
        notificationId: Int
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = context.getString(R.string.default_notification_channel_id)

        // Channels are required from API 26. Creating a channel whose id already exists keeps its
        // existing settings, so calling this on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setAutoCancel(true) //Automatically delete the notification
            .setSmallIcon(R.drawable.ic_push_notification) //Notification icon
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setChannelId(channelId)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            .setLargeIcon(userPhotoThumb)

        // The expanded big-picture layout is used only when a thumbnail was fetched.
        if (thumbnail != null) {
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(thumbnail)/*Notification with Image*/
                    .setBigContentTitle(notificationTitle)
                    .setSummaryText(notificationMessage)
            )
        }

        // On API 26 and later the channel's sound governs, so this per-notification sound applies
        // only on older versions.
        if (!TextUtils.isEmpty(MainApplication.getRingtone())) {
            notificationBuilder.setSound(Uri.parse(MainApplication.getRingtone()))
        }

        if (launchIntent != null) {
            // NEW_TASK is needed because the activity starts from a non-activity context.
            // SINGLE_TOP reuses Home if it is already on top.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP

            // The notification id is the request code, so each notification id keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when that id is posted again.
            val resultPendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.setContentIntent(resultPendingIntent)
        }
        // Posting again with an id already on screen replaces that notification.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }


    /**
     * Downloads the image at url as a Bitmap and blocks the caller until it arrives. It returns
     * null for a null or empty URL, an interrupt, or a failed load.
     */
    private fun getThumbnail(url: String?, context: Context): Bitmap? {
        if (!url.isNullOrEmpty()) {
            val futureTarget = context.let {
                    Glide.with(it)
                    .asBitmap()
                    .load(url)
                    .submit()
            }
            try {
                // Fetched in the background; the result is waited for here
                return doAsyncResult {
                    val bitMap = futureTarget.get()
                    bitMap
                }.get()
            } catch (i: InterruptedException) {
                // After an interrupt, execution falls through to the final return null.
                i.printStackTrace()
            } catch (e: ExecutionException) {
                // Download failures arrive wrapped in ExecutionException from either future.
                e.printStackTrace()
                return null
            }
        }
        return null
    }
}
