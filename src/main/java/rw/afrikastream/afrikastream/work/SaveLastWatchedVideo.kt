/*
 * A WorkManager coroutine worker reads a JSON currently-watching request from its input data and
 * saves it through the repository. After the reply arrives, it broadcasts
 * HomeFragment.DOWNLOAD_CURRENTLY_WATCHING_INTENT with the application context. A missing payload,
 * or a run count that has reached three, ends the work as failed. If the save throws, the worker
 * asks to be retried.
 */
package rw.afrikastream.afrikastream.work

import android.content.Context
import android.content.Intent

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import rw.afrikastream.afrikastream.fragments.home.HomeFragment
import rw.afrikastream.afrikastream.models.CurrentlyWatching
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.models.CurrentyWatchingRequest

class SaveLastWatchedVideo(private val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        const val MAX_ATTEMPTS = 3
    }

    private fun getlastWatchedVideo(): CurrentyWatchingRequest? {
        val data = inputData.getString(CurrentlyWatching.KEY)
        return if (data != null) Gson().fromJson(
            data,
            object : TypeToken<CurrentyWatchingRequest>() {}.type
        )
        else null
    }

    override suspend fun doWork(): Result {

        // Runs are counted from zero, so at most three saves are tried before the worker gives up.
        if (runAttemptCount >= MAX_ATTEMPTS) {
            return Result.failure()
        }
        val lastWatchedVideo = getlastWatchedVideo() ?: return Result.failure()

        return try {
            val asyncApiCall = Repository.saveLastWatchedVideo(lastWatchedVideo)

            // If await throws, control jumps to the catch, so the broadcast below goes out only
            // after a save completes.
            val response = asyncApiCall.await()

            //broadcast this event, so that the home fragment can download the data
            appContext.sendBroadcast(Intent(HomeFragment.DOWNLOAD_CURRENTLY_WATCHING_INTENT))

            println("LastVideo - success $response")

            Result.success()
        } catch (ex: Exception) {

            println("exception:${ex.toString()}")
            // The retried run reads the same input data again and repeats the save and the
            // broadcast.
            Result.retry()
        }
    }
}
