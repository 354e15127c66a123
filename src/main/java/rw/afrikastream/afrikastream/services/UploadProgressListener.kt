/*
 * Reports upload progress for one attachment to every ChatService listener on the UI thread,
 * converting a fraction into a whole percentage.
 */
package rw.afrikastream.afrikastream.services

import org.jetbrains.anko.runOnUiThread
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import kotlin.math.roundToInt

class UploadProgressListener(
    private val service: ChatService,
    private val attachmentEntity: AttachmentEntity): (Float) -> Unit {

    /**
     * Expects a fraction, so 0.456 gives 45.6, which rounds to 46.
     */
    override fun invoke(progress: Float) {
        /**
         * Send update for progress update
         */
        val percentageProgress = (progress * 100.0).roundToInt()
        service.runOnUiThread {
            for (listener in service.eventListeners) {
                listener.onUploadProgress(attachmentEntity, percentageProgress)
            }
        }
    }
}
