package rw.afrikastream.afrikastream.util

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit
import rw.afrikastream.afrikastream.models.AppActivityAnalytics
import rw.afrikastream.afrikastream.work.AppDataAnalyticsWorker

/**
 * App activity analytics: each logged event is sent by AppDataAnalyticsWorker once a network is
 * connected (POST v1/analytics/app_data_analytics).
 */
object Events {

    enum class Type {
        APP_OPENED,
        APP_CLOSED,
        CHECK_BALANCE,
        SEARCH_OPENED,
        BUNDLE_PAGE_OPENED,
        BUNDLE_PURCHASED,
        VIDEO_PLAYING,
        VIDEO_PAUSED,
        TIME_UP
    }

    /** Queues the event [type] (a [Type] name) with the time it happened, in milliseconds. */
    @JvmStatic
    fun log(type: String) {
        val request = JsonObject().apply {
            addProperty("event_type", type)
            addProperty("created_at", System.currentTimeMillis())
        }
        val workRequest = OneTimeWorkRequest.Builder(AppDataAnalyticsWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10 * 1000, TimeUnit.MILLISECONDS)
            .setInputData(Data.Builder().putString(AppActivityAnalytics.KEY, request.toString()).build())
            .build()
        WorkManager.getInstance().enqueue(workRequest)
    }
}
