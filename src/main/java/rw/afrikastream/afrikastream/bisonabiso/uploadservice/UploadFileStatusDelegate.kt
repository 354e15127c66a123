package rw.afrikastream.afrikastream.bisonabiso.uploadservice

import android.content.Context

import androidx.lifecycle.MutableLiveData

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadStatusDelegate

import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event

/**
 * Hands the upload service's status of the current upload on to UploadFileManager's LiveData as
 * UploadFileData: PROGRESS with its UploadInfo, COMPLETED with the server's answer, ERROR with the
 * answer (a non-2xx status) or the exception, CANCELED.
 */
class UploadFileStatusDelegate(private val liveData: MutableLiveData<Event<UploadFileData>>) : UploadStatusDelegate {

    override fun onProgress(context: Context?, uploadInfo: UploadInfo?) {
        liveData.postValue(Event(UploadFileData(UploadFileEvent.PROGRESS, uploadInfo)))
    }

    override fun onError(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?, exception: Exception?) {
        liveData.postValue(Event(UploadFileData(UploadFileEvent.ERROR, uploadInfo, serverResponse, exception)))
    }

    override fun onCompleted(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?) {
        val event = if (serverResponse != null && serverResponse.httpCode !in 200..299) UploadFileEvent.ERROR else UploadFileEvent.COMPLETED
        liveData.postValue(Event(UploadFileData(event, uploadInfo, serverResponse)))
    }

    override fun onCancelled(context: Context?, uploadInfo: UploadInfo?) {
        liveData.postValue(Event(UploadFileData(UploadFileEvent.CANCELED, uploadInfo)))
    }
}
