/*
 * Broadcast receiver that stops the upload whose id comes in the intent's "id" extra, calling the
 * upload library's stopUpload only when that extra is non-empty.
 */
package rw.afrikastream.afrikastream.bisonabiso.uploadservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import net.gotev.uploadservice.UploadService

class CancelUploadNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            if (intent.getStringExtra("id").isNotEmpty()) {
                UploadService.stopUpload(intent.getStringExtra("id"))
            }
        }
    }
}
