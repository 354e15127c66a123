/*
 * Builds a multipart POST that sends a user video through the upload service library, and
 * publishes upload status as Event-wrapped updates on a LiveData. uploadVideoFile stores the
 * request and records its metadata through startUploadStatus. It also attaches a status delegate
 * that is handed the same LiveData. cancelUpload and retryUpload act on that stored metadata and
 * request, so they change nothing until an upload has been started. Callers share one manager
 * through getInstance.
 */
package rw.afrikastream.afrikastream.bisonabiso.uploadservice

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import net.gotev.uploadservice.MultipartUploadRequest
import net.gotev.uploadservice.UploadNotificationAction
import net.gotev.uploadservice.UploadNotificationConfig
import net.gotev.uploadservice.UploadService

import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.models.User

class UploadFileManager{


    /**
     * Every status change is posted here; the methods below use setValue, so they must be called
     * on the main thread.
     */
    val uploadFileLiveData = MutableLiveData<Event<UploadFileData>>()

    /**
     * The last request built by uploadVideoFile; retryUpload restarts this same object rather than
     * building a new one.
     */
    var request:MultipartUploadRequest?=null

    /**
     * Volatile so that a thread reading it sees the metadata of the latest upload, whose id
     * cancelUpload uses.
     */
    @Volatile
    var advancedFileInfo:UploadFileAdvancedInfo?=null

    fun startUploadStatus(uploadFileAdvancedInfo: UploadFileAdvancedInfo){
        advancedFileInfo = uploadFileAdvancedInfo
        uploadFileLiveData.value = Event(UploadFileData(UploadFileEvent.START))
    }

    fun cancelUpload(){
        advancedFileInfo?.let {
            it.uploadId?.let { it1 ->
                UploadService.stopUpload(it1)
                uploadFileLiveData.value = Event(UploadFileData(UploadFileEvent.CANCELED))
            }
        }
    }
    /**
     * Acts only when the latest event is ERROR, so a running or finished upload is not restarted;
     * it posts START before restarting the request.
     */
    fun retryUpload(){

        val event = uploadFileLiveData.value?.peekContent()
        if(event?.event== UploadFileEvent.ERROR){
                uploadFileLiveData.value = Event(UploadFileData(UploadFileEvent.START))
                request?.startUpload()
        }

    }
    /**
     * Returns false, building nothing, when the library already lists any task; otherwise it
     * configures and starts the request and returns true.
     */
    fun uploadVideoFile(uploadId:String,videoPath: String,context:Context,video: UserVideo ,visibility:String="public") :Boolean {
        // only one upload may run at a time
        val taskList = UploadService.getTaskList()
        if (taskList.isNotEmpty()) {
            return false
        }

        val uploadUrl = BisoApiService.baseUrl + "api/video"
        // Sent to Home under the "notification" extra when the user taps the upload notification.
        val notification = Notification(0,"upload",false, "","")


        request = MultipartUploadRequest(context, uploadId, uploadUrl)

        val intent = Intent(context, Home::class.java)
        intent.action = "action_biso"
        intent.putExtra("notification", notification)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        // With request code 0 and FLAG_UPDATE_CURRENT, every upload reuses one PendingIntent and
        // only its extras are updated.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent , PendingIntent.FLAG_UPDATE_CURRENT)
        val config = UploadNotificationConfig().setTitleForAllStatuses(
                context.getString(
                        R.string
                                .video_upload_title
                )
        )
                .setIconForAllStatuses(android.R.drawable.ic_menu_upload)
                .setClickIntentForAllStatuses(pendingIntent)
                .setClearOnActionForAllStatuses(true)
                .addActionForAllStatuses(UploadNotificationAction(R.mipmap.ic_launcher, context.getString(R.string.txt_video_upload), pendingIntent))
        // Only the completed state gets its own message; the title, icon, click intent and action
        // are shared by all states.
        val cS = config.completed
        cS.message = context.getString(R.string.upload_success)
        val token = User.getToken()
        request?.addHeader("x-api-token", "Bearer $token")
        request?.addParameter("visibility",visibility)
        request?.addParameter("title", video.title)
        // Description is optional, so the part is sent only when the video has one.
        if (video.description != null) {
            request?.addParameter("description", video.description)
        }
        request?.setNotificationConfig(config)
        request?.addFileToUpload(videoPath, "file")
        request?.setMethod("POST")
        request?.setUtf8Charset()
        // The delegate gets the same LiveData, so library callbacks feed the observers of
        // uploadFileLiveData.
        request?.setDelegate(UploadFileStatusDelegate(uploadFileLiveData))


        // Metadata is recorded before startUpload, so cancelUpload already has this id once the
        // upload is running.
        startUploadStatus(UploadFileAdvancedInfo(uploadId=uploadId,uploadPath = videoPath,uploadType = Utils.UPLOAD_VIDEO,uploadedVideo =video))
        request?.startUpload()
        return true
    }

    companion object{
        @Volatile
        private var instance:UploadFileManager?=null
        /**
         * Returns the shared instance, creating one inside the companion lock when none is stored
         * yet.
         */
        fun getInstance():UploadFileManager{
            return instance ?: synchronized(this){
                UploadFileManager().apply {
                    instance = this
                }
            }
        }
    }



}
