/*
 * Fetches today's notification list from the repository, saves the whole response as JSON in the
 * Paper book under "scheduleNotificationsResponse", and sets one exact alarm per notification that
 * broadcasts the notification id to NotificationPublisher. runAt computes the delay to the next
 * 08:30 and enqueues a one-time run of this worker under a single unique name. cancel removes that
 * run by the same name. When doWork finishes, its finally block calls runAt again, except when it
 * returns retry after a socket error, so one initial runAt call keeps a daily chain going.
 */
package rw.afrikastream.afrikastream.work

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.AlarmManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.gson.Gson

import io.paperdb.Paper

import java.net.SocketException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.temporal.ChronoUnit

import rw.afrikastream.afrikastream.receivers.NotificationPublisher
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.models.ScheduleNotification

/**
 * One instance handles one run: it fetches the list, sets the alarms and decides between success,
 * retry and failure.
 */
class ScheduleNotificationsWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Parsing with "yyyy-MM-dd" in the default time zone yields local midnight of item.date, and
     * only hour and minute are set on top of that. For example, hour 14 and minute 15 give a
     * trigger of 14:15:00 local time, and the item's seconds are ignored. A malformed date makes
     * parse throw, and doWork catches that.
     */
    @SuppressLint("SimpleDateFormat")
    private fun setAlarm(item: ScheduleNotification) {
        val c = Calendar.getInstance()
        val calendar = c.clone() as Calendar
        val spf = SimpleDateFormat("yyyy-MM-dd")
        val newDate = spf.parse(item.date)
        calendar.time = newDate
        calendar.set(Calendar.HOUR_OF_DAY, item.hour)
        calendar.set(Calendar.MINUTE, item.minute)

        val alarmManager =
            appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val alarmIntent = Intent(appContext, NotificationPublisher::class.java)
        // The id extra is the only data the broadcast carries, so the receiver has to look up the
        // rest of the notification by it.
        alarmIntent.putExtra("id", item.id)
        // The request code is the notification id, so each id gets its own PendingIntent, and
        // setting an alarm again for the same id replaces its earlier alarm. A null id throws a
        // NullPointerException, whose cause is null, so doWork treats it as a failure.
        val pendingIntent = PendingIntent.getBroadcast(
            appContext,
            item.id!!, alarmIntent, 0
        )
        // With no AlarmManager the item is skipped without any error. RTC counts in wall-clock
        // milliseconds, which matches calendar.timeInMillis, and a time already in the past fires
        // at once.
        alarmManager?.let {
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                alarmManager,
                AlarmManager.RTC,
                calendar.timeInMillis,
                pendingIntent
            )
        }
    }

    /**
     * Inside the try, the run ends in success whether the HTTP response is good or not. Only a
     * thrown exception can lead to retry or failure, and only while runAttemptCount is 3 or less.
     */
    override suspend fun doWork(): Result {
        val context = applicationContext
        // A retried run is rescheduled by WorkManager itself
        var reschedule = true
        return try {
            try {
                // await suspends until the deferred request completes; a network error thrown here
                // goes to the catch below.
                Repository.getTodayNotifications().await().also {
                    if (it.isSuccessful) {
                        it.body()?.let { response ->
                            response.notifications?.let { n ->
                                Paper.book().write("scheduleNotificationsResponse", Gson().toJson(response))
                                // The response is written before any alarm is set, and map is used
                                // only for its side effect. If one setAlarm throws, the alarms
                                // already set stay in place.
                                n.map { nc -> setAlarm(nc) }
                            }
                        }
                        Log.d(TAG, "- success $it")
                    } else {
                        // runAttemptCount starts at 0. An unsuccessful response on attempt 4 or
                        // later returns here, and earlier attempts fall through to the success at
                        // the end, so the same result is reached either way.
                        if (runAttemptCount > 3) {
                            Log.d(TAG, "runAttemptCount=$runAttemptCount, stop retry")
                            // This return still runs the finally block, so the next day is
                            // scheduled.
                            return Result.success()
                        }
                    }
                }.let {
                    Result.success()
                }
            } catch (e: Exception) {
                // Only an exception whose cause is a SocketException leads to a retry. Any other
                // exception fails this run but still reschedules it through finally.
                if (runAttemptCount <= 3) {
                    if (e.cause is SocketException) {
                        e.printStackTrace()
                        // Enqueuing under the same unique name with REPLACE would swap the pending
                        // retry for a fresh 08:30 request.
                        reschedule = false
                        Result.retry()
                    } else {
                        e.printStackTrace()
                        Result.failure()
                    }
                } else {
                    // Beyond 3 attempts the error is swallowed as success, which ends the retries
                    // while still letting finally schedule tomorrow.
                    Log.d(TAG, "runAttemptCount=$runAttemptCount, stop retry")
                    return Result.success()
                }
            }
        } finally {
            // finally also runs after the early returns inside both inner blocks.
            if (reschedule) runAt(context)
        }
    }

    companion object {
        val TAG: String = ScheduleNotificationsWorker::class.java.simpleName
        /**
         * Both runAt and cancel key the work by this name, so they must keep using the same value.
         */
        val scheduleDrawWorkName = "com.afrikastream.mtnci:schedule-draw-work"

        fun cancel(mContext: Context) {
            Log.d(TAG, "cancel: ")
            WorkManager.getInstance(mContext).cancelUniqueWork(scheduleDrawWorkName)
        }

        // Every day at 8:30 am
        fun runAt(mContext: Context) {
            // For example, at 08:29:40 the time is truncated to 08:29, which is before 08:30, so
            // the run is today with a delay of 20 s. At 08:30:15 it is truncated to 08:30, which
            // equals the start time, so the run moves to tomorrow with a delay of about 86385 s.
            val instance = WorkManager.getInstance(mContext)
            val startTime = LocalTime.of(8, 30)
            var now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES)
            val nextRunTime = now.toLocalTime()
            // Counting the 08:30 minute itself as past stops a run that ends at 08:30 from
            // scheduling itself again with almost no delay.
            if (nextRunTime == startTime || nextRunTime.isAfter(startTime))
                now = now.plusDays(1)
            val nextRunAt = now.withHour(startTime.hour).withMinute(startTime.minute)
            // The delay is measured from the untruncated current time, so the seconds already gone
            // in this minute are subtracted. Duration.seconds drops any fraction of a second.
            val initialDelayDuration = Duration.between(LocalDateTime.now(), nextRunAt)
            Log.d(TAG, "runAt=${initialDelayDuration.seconds}s")

            val workRequest = OneTimeWorkRequestBuilder<ScheduleNotificationsWorker>()
                .setInitialDelay(initialDelayDuration.seconds, TimeUnit.SECONDS).build()

            // REPLACE cancels any unfinished work under this name, including a pending retry, so
            // at most one scheduled run exists at a time.
            instance.enqueueUniqueWork(
                scheduleDrawWorkName,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }

        val json = "{\"success\":true,\"notifications\":[{\"id\":15,\"title\":\"Tile\",\"body\":\"Hi.......\",\"send_at\":\"2020-10-23T21:25:05.000+02:00\",\"date\":\"2020-10-27\",\"sent_at\":null,\"notification_type\":\"watch_video\",\"media_id\":6326,\"media_type\":\"Video\",\"media_name\":\"VIDEO_TUTORIAL\",\"hour\":14,\"minute\":15,\"second\":5,\"media\":{\"id\":6326,\"name\":\"VIDEO_TUTORIAL\",\"description\":\"test\",\"views_count\":168,\"thumbnail\":\"http://192.168.43.141:3000/videos/thumbnail/6326\",\"portrait_cover\":\"http://192.168.43.141:3000/videos/thumbnail/6326\",\"landscape_cover\":\"http://192.168.43.141:3000/videos/thumbnail/6326\",\"uploaded_at\":\"plus de 3 ans\",\"likes\":0,\"dislikes\":0,\"tags\":\"Moise-Mbiye\",\"download_url\":\"http://192.168.43.141:3000/stream/6326\",\"streaming_url\":\"http://192.168.43.141:3000/stream/6326\",\"tab_id\":26,\"size\":12897410.0,\"duration\":339,\"remote_id\":6326,\"content_provider_id\":150,\"channel_logo\":\"http://192.168.43.141:3000\",\"channel_name\":\"Afrifame Gospel\",\"dash_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/6326\",\"hls_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/6326\",\"raw_streaming\":\"/vod/_definst_/video/file/6326/EbenEzer.mp4\",\"test_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/6326\",\"category_code\":\"ubugingo\",\"status\":\"active\",\"trailer_video\":\"\",\"trailer_thumbnail\":\"\",\"age_limit\":null,\"metadata\":null,\"release_date\":null,\"release_year\":\"\",\"is_new\":false,\"comments_count\":0,\"images\":[]}},{\"id\":17,\"title\":\"Today notifi\",\"body\":\"Today  notif....................\",\"send_at\":\"2020-10-23T21:40:09.000+02:00\",\"date\":\"2020-10-27\",\"sent_at\":null,\"notification_type\":\"watch_video\",\"media_id\":6326,\"media_type\":\"Video\",\"media_name\":\"VIDEO_TUTORIAL\",\"hour\":14,\"minute\":16,\"second\":9,\"media\":{\"id\":6326,\"name\":\"VIDEO_TUTORIAL\",\"description\":\"test\",\"views_count\":168,\"thumbnail\":\"http://192.168.43.141:3000/videos/thumbnail/6326\",\"portrait_cover\":\"http://192.168.43.141:3000/videos/thumbnail/6326\",\"landscape_cover\":\"http://192.168.43.141:3000/videos/thumbnail/6326\",\"uploaded_at\":\"plus de 3 ans\",\"likes\":0,\"dislikes\":0,\"tags\":\"Moise-Mbiye\",\"download_url\":\"http://192.168.43.141:3000/stream/6326\",\"streaming_url\":\"http://192.168.43.141:3000/stream/6326\",\"tab_id\":26,\"size\":12897410.0,\"duration\":339,\"remote_id\":6326,\"content_provider_id\":150,\"channel_logo\":\"http://192.168.43.141:3000\",\"channel_name\":\"Afrifame Gospel\",\"dash_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/6326\",\"hls_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/6326\",\"raw_streaming\":\"/vod/_definst_/video/file/6326/EbenEzer.mp4\",\"test_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/6326\",\"category_code\":\"ubugingo\",\"status\":\"active\",\"trailer_video\":\"\",\"trailer_thumbnail\":\"\",\"age_limit\":null,\"metadata\":null,\"release_date\":null,\"release_year\":\"\",\"is_new\":false,\"comments_count\":0,\"images\":[]}},{\"id\":16,\"title\":\"Title\",\"body\":\"Hi...............\",\"send_at\":\"2020-10-23T21:42:20.000+02:00\",\"date\":\"2020-10-27\",\"sent_at\":null,\"notification_type\":\"watch_video\",\"media_id\":18551,\"media_type\":\"Video\",\"media_name\":\"new video 1\",\"hour\":14,\"minute\":17,\"second\":20,\"media\":{\"id\":18551,\"name\":\"new video 1\",\"description\":\"\",\"views_count\":0,\"thumbnail\":\"http://192.168.43.141:3000/videos/thumbnail/18551\",\"portrait_cover\":\"http://192.168.43.141:3000/videos/thumbnail/18551\",\"landscape_cover\":\"http://192.168.43.141:3000/videos/thumbnail/18551\",\"uploaded_at\":\"9 mois\",\"likes\":0,\"dislikes\":0,\"tags\":\"\",\"download_url\":\"http://192.168.43.141:3000/stream/18551\",\"streaming_url\":\"http://192.168.43.141:3000/stream/18551\",\"tab_id\":null,\"size\":null,\"duration\":null,\"remote_id\":18551,\"content_provider_id\":217,\"channel_logo\":\"http://192.168.43.141:3000/uploads/content_provider/photo/217/0okNdzHX.jpg\",\"channel_name\":\"Afrikastream\",\"dash_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/18551\",\"hls_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/18551\",\"raw_streaming\":\"/vod/_definst_/video/file/18551/lecrea_tell_the_world.mp4\",\"test_streaming\":\"http://192.168.43.141:3000/v1/videos/test_stream/18551\",\"category_code\":\"novelas\",\"status\":\"active\",\"trailer_video\":\"\",\"trailer_thumbnail\":\"\",\"age_limit\":null,\"metadata\":\"\",\"release_date\":null,\"release_year\":\"\",\"is_new\":false,\"comments_count\":0,\"images\":[]}}]}"
    }
}
