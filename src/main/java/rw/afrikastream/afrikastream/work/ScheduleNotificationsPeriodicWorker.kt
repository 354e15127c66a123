/*
 * Periodically fetches today's scheduled notifications from the repository and turns each one
 * still in the future into an exact wake-up alarm aimed at NotificationPublisher. runAt registers
 * the worker as unique periodic work whose interval comes from stored settings, and cancel removes
 * that work by the same unique name. Each run caches the fetched response as JSON in Paper storage
 * before setting the alarms. It then picks success, retry or failure from the response and any
 * exception.
 */
package rw.afrikastream.afrikastream.work

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.AlarmManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.google.gson.Gson

import io.paperdb.Paper

import java.net.SocketException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import rw.afrikastream.afrikastream.receivers.NotificationPublisher
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.models.ScheduleNotification
import rw.afrikastream.afrikastream.repository.models.ScheduleNotificationsResponse

class ScheduleNotificationsPeriodicWorker(private val appContext: Context, workerParams: WorkerParameters)
    : CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * Unique name shared by runAt and cancel, so cancel reaches exactly the work that runAt
         * enqueued.
         */
        private var scheduleNotificationWorkName = "com.afrikastream.mtnci:schedule-notifications-periodic-work"
        val TAG = ScheduleNotificationsPeriodicWorker::class.java.simpleName

        fun runAt(mContext: Context) {
            // KEEP leaves already enqueued work untouched, so a changed "min" setting only applies
            // after cancel and a new runAt. The interval is read as a string that defaults to "60"
            // minutes and must parse as a whole number, or toLong throws.
            WorkManager.getInstance(mContext).enqueueUniquePeriodicWork(
                    scheduleNotificationWorkName,
                    ExistingPeriodicWorkPolicy.KEEP,
                    PeriodicWorkRequest.Builder(
                            ScheduleNotificationsPeriodicWorker::class.java,
                            Paper.book("notifications_check").read("min", "60")!!.toLong(), TimeUnit.MINUTES
                    )
                            .build()
            )
        }


        fun cancel(mContext: Context) {
            WorkManager.getInstance(mContext).cancelUniqueWork(
                    scheduleNotificationWorkName
            )
        }
    }

    override suspend fun doWork(): Result {
        val context = applicationContext
        var res = try {
            val response = Repository.getTodayNotifications().await()
            if (response.isSuccessful) {
                val scheduleNotificationsResponse = response.body()
                scheduleNotificationsResponse?.let {
                    it.notifications?.let { notifications ->
                        Paper.book().write("scheduleNotificationsResponse", Gson().toJson(scheduleNotificationsResponse))
                        notifications.map { item ->
                            setAlarm(item)
                        }
                    }
                }
                "- success $response "
                Result.success()
            } else {
                // runAttemptCount counts earlier tries, so unsuccessful responses are retried on
                // counts 0 to 3 and the fifth try gives up by reporting success.
                if (runAttemptCount > 3) {
                    "runAttemptCount=$runAttemptCount, stop retry"
                    return Result.success()
                } else
                    Result.retry()
            }
        } catch (e: Exception) {
            if (runAttemptCount > 3) {
                return Result.success()
            }
            // Only exceptions caused by a SocketException are treated as transient network trouble
            // and retried; any other error fails this run.
            if (e.cause is SocketException) {
                e.printStackTrace()
                Result.retry()
            } else {
                e.printStackTrace()
                Result.failure()
            }
        }
        return res
    }

    private fun setAlarm(item: ScheduleNotification) {
        val calendar: Calendar = Calendar.getInstance().clone() as Calendar
        // Parsing the date alone gives midnight of that day, and hour and minute are then applied.
        // For example, hour 20 and minute 30 yield 20:30:00 with zero seconds.
        calendar.time = SimpleDateFormat("yyyy-MM-dd").parse(item.date)
        calendar.set(Calendar.HOUR_OF_DAY, item.hour)
        calendar.set(Calendar.MINUTE, item.minute)
        // Notifications whose time has already passed are not scheduled
        if (calendar.before(Calendar.getInstance())) {
            "yes(${item.hour} || ${item.minute} || ${item.date})"
            return
        }
        "no(${item.hour} || ${item.minute} || ${item.date})"

        val alarmMgr = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val intent = Intent(appContext, NotificationPublisher::class.java)
        intent.putExtra("id", item.id)
        // The request code is the notification id, so a later run for the same id gets a matching
        // PendingIntent and its alarm replaces the earlier one instead of adding a second. The id
        // must not be null.
        val alarmIntent = PendingIntent.getBroadcast(appContext, item.id!!, intent, 0)
        alarmMgr?.let {
            // RTC_WAKEUP uses wall-clock time and wakes the device, and this exact, idle-allowed
            // variant can fire while the device is idle. If no AlarmManager is obtained, nothing
            // is scheduled.
            AlarmManagerCompat.setExactAndAllowWhileIdle(it, AlarmManager.RTC_WAKEUP, calendar.timeInMillis, alarmIntent)
        }
    }
}
