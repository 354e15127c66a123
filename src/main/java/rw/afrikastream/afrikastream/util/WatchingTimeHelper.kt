/*
 * Sends watch-time data out of the app in two ways. One is a direct POST of usage figures to the
 * billing endpoint, and the other is a queued background job that hands the remaining time to the
 * updateTimeLeft worker. updateTimeLeftWorker packs the value into JSON and stores it as a string
 * under StreamingInfo.KEY in the work input. It then lets WorkManager run the job once a network
 * connection is available.
 */
package rw.afrikastream.afrikastream.util

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONException
import org.json.JSONObject
import rw.afrikastream.afrikastream.BaseActivity
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.work.updateTimeLeft
import java.util.concurrent.TimeUnit

private fun sendSMSNotification(
    percentageConsumed: String,
    timeConsumed: String,
    timeLeft: String
) {
    // Joins the server URL from BaseActivity with the endpoint path and sends the token as a
    // Bearer header. The three figures go as body parameters, all as strings.
    AndroidNetworking.post(BaseActivity.getServerUrl() + "v1/billing/usage_notification")
        .addHeaders("Authorization", "Bearer ${MainApplication.getToken()}")
        .setPriority(Priority.HIGH)
        .addBodyParameter("percentage_consumed", percentageConsumed)
        .addBodyParameter("time_consumed", timeConsumed)
        .addBodyParameter("time_left", timeLeft)
        .build()
        .getAsJSONObject(object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {

            }

            override fun onError(error: ANError) {

            }
        })
}

fun updateTimeLeftWorker(timeLeft: Long) {
    var inputsData = JSONObject()
    try {
        // The worker receives time_left inside a JSON string rather than as a typed Data value, so
        // it has to parse that string to read it.
        inputsData.put("time_left", timeLeft)
    } catch (e: JSONException) {
        e.printStackTrace()
        // Stops before queuing anything if the JSON cannot be built.
        return
    }

    var data: Data = Data.Builder()
            .putString(StreamingInfo.KEY, inputsData.toString())
            .build()

    var constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

    // A linear backoff of 10 seconds means a retried run waits about 10, then 20, then 30 seconds,
    // growing with each attempt.
    val workRequest = OneTimeWorkRequest.Builder(updateTimeLeft::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR,
                    10000, TimeUnit.MILLISECONDS)
            .setInputData(data)
            .build()

    // A plain enqueue does not replace earlier requests, so each call adds another independent
    // job.
    WorkManager.getInstance().enqueue(workRequest)
}
