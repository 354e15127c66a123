/*
 * A WorkManager coroutine worker reads a JSON data usage request, stored under
 * DataUsageTracker.TAG, from its input data. It sends the request through the repository and waits
 * for the reply. Success and failure are logged under TAG. If the payload is missing or three runs
 * have already happened, the work fails. If the send throws, the worker asks to be retried.
 */
package rw.afrikastream.afrikastream.work

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import rw.afrikastream.afrikastream.models.DataUsageTracker
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.models.DataUsageRequest

class DataUsageWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {


    val TAG = "DataUsageWorker"

    companion object {
        const val MAX_ATTEMPTS = 3
    }

    private fun getDataUsageRequest(): DataUsageRequest? {

        val data = inputData.getString(DataUsageTracker.TAG)

        return if (data != null) Gson().fromJson(data, object : TypeToken<DataUsageRequest>() {}.type)
        else null
    }

    override suspend fun doWork(): Result {

        // runAttemptCount counts earlier runs from zero, so a count of 3 means three sends were
        // already tried.
        if (runAttemptCount >= MAX_ATTEMPTS) {
            return Result.failure()
        }
        val dataUsageRequest = getDataUsageRequest() ?: return Result.failure()

        return try {
            // The second argument is the same fixed string for every request, and nothing in the
            // input data changes it.
            val asyncApiCall = Repository.sendDataUsage(dataUsageRequest, "mtn_ci")

            val response = asyncApiCall.await()
            Log.d(TAG,"dataUsageRequest - success $response")
            Result.success()
        } catch (ex: Exception) {
            Log.e(TAG,"data usage failed exception:${ex.toString()}")
            // Retry hands rescheduling back to WorkManager, and the attempt check above limits how
            // often this repeats.
            Result.retry()
        }

    }
}
