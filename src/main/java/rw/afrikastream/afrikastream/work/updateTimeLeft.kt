/*
 * Sends a time-left update to the repository in the background. The request arrives as JSON in the
 * worker's input data under StreamingInfo.KEY, and getTimeLeft turns it back into an
 * UpdateTimeLeftRequest. doWork then posts it and retries on exceptions until the attempt limit is
 * reached.
 */
package rw.afrikastream.afrikastream.work

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.models.UpdateTimeLeftRequest

class updateTimeLeft(appContext: Context, workerParams: WorkerParameters)
    : CoroutineWorker(appContext, workerParams) {


    companion object {
        const val MAX_ATTEMPTS = 3
    }

    override suspend fun doWork(): Result {
        // runAttemptCount starts at 0, so with a limit of 3 the call is tried at most three times
        // before the work fails.
        if (runAttemptCount >= MAX_ATTEMPTS)
            return Result.failure()

        val timeLeftJson = getTimeLeft()
        return if (timeLeftJson != null) {
            try {
                val response = Repository.updateTimeLeft(timeLeftJson).await()
                "update Time Left - success $response"
                Result.success()
            } catch (e: Exception) {
                "update time left - failed - exception: ${e.toString()}"
                Result.retry()
            }
        } else {
            // Missing input cannot succeed on a retry, so the work fails at once without a network
            // call.
            Result.failure()
        }
    }

    private fun getTimeLeft(): UpdateTimeLeftRequest? {
        return inputData.getString(StreamingInfo.KEY).let {
            "time left json input = $it"
            if (it != null) {
                // The anonymous TypeToken passes the full target type to Gson, and malformed JSON
                // throws here.
                Gson().fromJson<UpdateTimeLeftRequest>(it, object : TypeToken<UpdateTimeLeftRequest>() {}.type)
            } else
                null
        }
    }
}
