/*
 * A WorkManager worker that looks for ChatService among the running services and starts it when it
 * is not found, reporting success in both cases. On Android O and newer it starts the service as a
 * foreground service and sets a background flag extra.
 */
package rw.afrikastream.afrikastream.services

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters

class WatchDogWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    private fun isServiceRunning(): Boolean {
        val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        am?.let { activityManager ->
            for (serviceInfo in activityManager.getRunningServices(Integer.MAX_VALUE)) {
                // A match is any running service whose class name contains ChatService's simple
                // name; with no ActivityManager the check returns false.
                if (serviceInfo.service.className.contains(ChatService::class.java.simpleName))
                    return true
            }
        }
        return false
    }

    override fun doWork(): Result {
        if (!isServiceRunning()) {
            Intent(applicationContext, ChatService::class.java).also { intent ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Only this branch sets the flag, so the service sees it only when started as
                    // a foreground service.
                    intent.putExtra("IS_BACKGROUND_SERVICE", true)
                    applicationContext.startForegroundService(intent)
                } else
                    applicationContext.startService(intent)
            }
        }
        return Result.success()
    }

    companion object {
        val WATCH_DOG_NAME = "ChatServiceWatchDog"
    }
}
