/*
 * A WorkManager coroutine worker reads a JSON analytics request from its input data and sends it
 * through the repository, waiting for the reply. If the payload is absent or the run limit is
 * reached, the work ends as failed. If the send throws, the worker asks to be retried.
 */
package rw.afrikastream.afrikastream.work

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import rw.afrikastream.afrikastream.models.AppActivityAnalytics
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.models.AppActivityAnalyticsRequest

class AppDataAnalyticsWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        const val MAX_ATTEMPTS = 3
    }

    private fun getDataUsageRequest(): AppActivityAnalyticsRequest? {

        val data = inputData.getString(AppActivityAnalytics.KEY)

        // The anonymous TypeToken subclass gives Gson the full target type to build the request
        // from the string.
        return if (data != null) Gson().fromJson(data, object : TypeToken<AppActivityAnalyticsRequest>() {}.type)
        else null
    }

    override suspend fun doWork(): Result {

        // runAttemptCount starts at zero, so with a limit of 3 the send runs on attempts 0, 1 and
        // 2. The fourth run fails without sending.
        if (runAttemptCount >= MAX_ATTEMPTS) {
            return Result.failure()
        }
        val dataUsageRequest = getDataUsageRequest() ?: return Result.failure()
        return try {

            val asyncApiCall = Repository.sendAppAnalytics(dataUsageRequest)

            val response = asyncApiCall.await()

            println("dataUsageRequest - success $response")

            Result.success()
        } catch (ex: Exception) {

            println("data usage failed exception:${ex.toString()}")
            // Returning retry lets WorkManager reschedule this worker, and the check at the top
            // ends the cycle.
            Result.retry()
        }
    }
}
