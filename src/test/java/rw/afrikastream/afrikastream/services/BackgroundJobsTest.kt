/*
 * Starts each background job the way Android would and checks what reaches run.server. The jobs
 * are a play session saved through GeneralService and a volume change from ChargingService. Next
 * come the payloads of three report workers, the watchdog starting ChatService, and a profile
 * edited offline that BisoUpdateService sends. Last is an upload stopped by the cancel broadcast.
 * Robolectric only records started services, so startService takes the recorded intent, builds
 * that service, creates it and delivers the start. Every test except the watchdog one signs in
 * first, and tearDown closes run after each test.
 */
package rw.afrikastream.afrikastream.services

import android.app.Service
import android.content.Context
import android.content.Intent
import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver
import rw.afrikastream.afrikastream.bisonabiso.uploadservice.CancelUploadNotificationReceiver
import java.io.File
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.TestWorkerBuilder
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.AppActivityAnalytics
import rw.afrikastream.afrikastream.models.DataUsageTracker
import rw.afrikastream.afrikastream.models.PlaySession
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.models.Video
import rw.afrikastream.afrikastream.repository.models.DataUsageRequest
import rw.afrikastream.afrikastream.repository.models.UpdateTimeLeftRequest
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.start.AppRun.Companion.NATIONAL
import rw.afrikastream.afrikastream.start.AppRun.Companion.PREFIX
import rw.afrikastream.afrikastream.work.AppDataAnalyticsWorker
import rw.afrikastream.afrikastream.work.DataUsageWorker
import rw.afrikastream.afrikastream.work.updateTimeLeft
import java.util.concurrent.Executors

/** J46: the services, workers and receiver of background housekeeping, each from its own start, on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BackgroundJobsTest {

    private val run = AppRun()
    /**
     * The phone of the signed-in user, used to find that user in run.state.
     */
    private val phone = PREFIX + NATIONAL

    @After
    fun tearDown() = run.close()

    @Test
    fun aFinishedPlaySessionIsSavedThroughGeneralService() {
        run.signInLeavingServices()
        // Only remote_id and size are set; the size 200000000 is the base of the consumed bytes
        // checked below.
        val video = Gson().fromJson("""{"remote_id": 42, "size": 200000000}""", Video::class.java)
        // Buffered 10 then 60 percent, then stopped. The expected 100000000 bytes match (60 − 10)%
        // of 200000000.
        PlaySession(run.app, video).apply { updateBufferedPercentage(10); updateBufferedPercentage(60) }.stop()
        // stop() only records a GeneralService start; the session reaches the server once that
        // intent is run here.
        startService(run.waitFor("GeneralService") { shadowOf(run.app).nextStartedService })
        val sent = run.waitFor("the play session") { run.state.received("play_sessions").firstOrNull() }
        assertEquals("42", sent.getString("video_id"))
        assertEquals("100000000", sent.getString("consumed_bytes"))
    }

    @Test
    fun chargingServiceSendsAVolumeDropOfMoreThanOne() {
        run.signInLeavingServices()
        // A drop from 10 to 9 is exactly one, so no service starts; 8.5 is 1.5 below 10 and starts
        // it.
        ChargingService.startAdjustVolume(run.app, 9f, 10f)
        assertNull(shadowOf(run.app).nextStartedService)
        ChargingService.startAdjustVolume(run.app, 8.5f, 10f)
        startService(shadowOf(run.app).nextStartedService)
        // The new volume arrives as the string 8.5.
        assertEquals("8.5", run.waitFor("the volume") { run.state.received("adjust_bundle_volume").firstOrNull() }.getString("new_volume"))
    }

    @Test
    fun theReportWorkersSendTheirPayloads() {
        run.signInLeavingServices()
        // Fields are positional; the assertion below reads used back as 1000.
        val usage = DataUsageRequest("wifi", 1000, 42, "Video", 1, 2, 90000, 80000)
        assertEquals(ListenableWorker.Result.success(), work<DataUsageWorker>(DataUsageTracker.TAG, Gson().toJson(usage)))
        assertEquals(ListenableWorker.Result.success(), work<updateTimeLeft>(StreamingInfo.KEY, Gson().toJson(UpdateTimeLeftRequest(80000))))
        assertEquals(ListenableWorker.Result.success(), work<AppDataAnalyticsWorker>(AppActivityAnalytics.KEY, """{"event":"open_app"}"""))
        assertEquals(1000, run.state.received("data_usage_trackers").single().getLong("used"))
        assertEquals(80000, run.state.received("time_left").single().getLong("time_left"))
        assertEquals("open_app", run.state.received("app_data_analytics").single().getString("event"))
        // No payload: failed for good, not retried.
        assertEquals(ListenableWorker.Result.failure(), runBlocking { TestListenableWorkerBuilder<DataUsageWorker>(run.app).build().doWork() })
    }

    @Test
    fun theWatchDogStartsTheChatServiceThatIsNotRunning() {
        // The watchdog runs without a sign-in and before ChatService has been started.
        val worker = TestWorkerBuilder<WatchDogWorker>(run.app, Executors.newSingleThreadExecutor()).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        val started = shadowOf(run.app).nextStartedService
        assertEquals(ChatService::class.java.name, started.component?.className)
        // The intent marks the start as a background one.
        assertTrue(started.getBooleanExtra("IS_BACKGROUND_SERVICE", false))
    }

    @Test
    fun bisoUpdateServiceSendsTheProfileEditedOffline() {
        run.signInLeavingServices()
        val dao = InjectorUtils.provideBisoDao(run.app)
        val id = run.state.user(phone)!!.id
        runBlocking {
            // The profile is stored locally as STATE_PENDING, with a day-month-year birth date.
            dao.insertUserProfileAsync(UserEntity(id, fullname = "Awa Kone", nickname = "awa", birthDate = "05-03-1995",
                gender = "female", mayProfile = true, syncState = SyncState.STATE_PENDING))
        }
        // The service is built from its own intent; nothing else starts it in this test.
        Robolectric.buildService(BisoUpdateService::class.java, Intent(run.app, BisoUpdateService::class.java)).create().startCommand(0, 1)
        run.waitFor("the profile sent") { run.state.user(phone)!!.profile.optString("full_name").takeIf { it == "Awa Kone" } }
        // The date 05-03-1995 reaches the server reordered as 1995-03-05.
        assertEquals("1995-03-05", run.state.user(phone)!!.profile.getString("birth_date"))
        // After sending, the local row is marked STATE_SENT.
        run.waitFor("the row marked sent") { runBlocking { dao.getUserProfileAsync(id) }?.takeIf { it.syncState == SyncState.STATE_SENT } }
    }

    @Test
    fun theCancelBroadcastStopsTheRunningUpload() {
        run.signInLeavingServices()
        // 32 shl 20 bytes, that is 32 MiB of zeros, written to a temp file deleted on exit.
        val clip = File.createTempFile("clip", ".mp4").apply { deleteOnExit(); writeBytes(ByteArray(32 shl 20)) }
        var cancelled = false
        object : UploadServiceBroadcastReceiver() {
            /**
             * cancelled turns true only for the upload with id up-1.
             */
            override fun onCancelled(context: Context, uploadInfo: UploadInfo) { cancelled = uploadInfo.uploadId == "up-1" }
        }.register(run.app)
        // startUpload only records a service start; the upload runs once startService runs that
        // intent.
        MultipartUploadRequest(run.app, "up-1", run.server.url() + "/api/video").addFileToUpload(clip.path, "file").startUpload()
        startService(run.waitFor("the upload service") { shadowOf(run.app).nextStartedService })
        // The receiver gets the upload id through the id extra.
        run.app.sendBroadcast(Intent(run.app, CancelUploadNotificationReceiver::class.java).putExtra("id", "up-1"))
        run.waitFor("the upload cancelled") { cancelled.takeIf { it } }
    }

    /**
     * Puts the payload JSON under the worker's key, and get() blocks until the worker's future
     * completes, so the returned result is final.
     */
    private inline fun <reified W : ListenableWorker> work(key: String, json: String): ListenableWorker.Result =
        TestListenableWorkerBuilder<W>(run.app).setInputData(Data.Builder().putString(key, json).build()).build().startWork().get()

    /** Android creating the started service and handing it the intent. */
    private fun startService(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Service>
        // Class.forName turns the recorded component name into the service class. create() then
        // startCommand(0, 1) stand for Android calling onCreate and then onStartCommand with flags
        // 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }
}
