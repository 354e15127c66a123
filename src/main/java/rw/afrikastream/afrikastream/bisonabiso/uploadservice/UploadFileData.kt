/*
 * One upload status update: the event kind, with library progress info, server response or
 * exception attached when relevant.
 */
package rw.afrikastream.afrikastream.bisonabiso.uploadservice

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo

data class UploadFileData(
        val event: UploadFileEvent,
        val uploadInfo:UploadInfo? = null,
        val serverResponse:ServerResponse? = null,
        val exception:Exception?=null
)
