package rw.afrikastream.afrikastream.bisonabiso.uploadservice

/**
 * The state an UploadFileData reports: an upload started (or restarted by retry), moved on, finished,
 * failed (and may be retried), or was cancelled by the user.
 */
enum class UploadFileEvent {
    START, PROGRESS, COMPLETED, ERROR, CANCELED
}
