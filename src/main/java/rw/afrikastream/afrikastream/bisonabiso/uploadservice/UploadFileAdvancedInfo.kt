/*
 * Record of one upload: its id, plus an optional file path, type tag and video being sent.
 */
package rw.afrikastream.afrikastream.bisonabiso.uploadservice

import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo

data class UploadFileAdvancedInfo(val uploadId: String, val uploadPath:String? = null,val uploadType:String? = null, val uploadedVideo:UserVideo? = null)
