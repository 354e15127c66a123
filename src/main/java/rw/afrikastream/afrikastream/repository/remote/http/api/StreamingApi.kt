/*
 * Holds only the time-left and data-usage calls that are also declared on Api. initStreamingApi
 * creates it against the streaming base URL, so these calls go to that host instead.
 */
package rw.afrikastream.afrikastream.repository.remote.http.api

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

import rw.afrikastream.afrikastream.repository.models.DataUsageRequest
import rw.afrikastream.afrikastream.repository.models.UpdateTimeLeftRequest

interface StreamingApi {

    @PUT("v1/billing/time_left")
    fun updateTimeLeft(@Body body: UpdateTimeLeftRequest): Deferred<ResponseBody>

    /**
     * The leading "/" drops any path in the streaming base URL.
     */
    @POST("/data_usage_trackers")
    fun sendDataUsage(
        @Body body: DataUsageRequest,
        @Query("flavor") flavor: String
    ): Deferred<ResponseBody>
}
