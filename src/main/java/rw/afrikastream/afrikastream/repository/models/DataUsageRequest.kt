package rw.afrikastream.afrikastream.repository.models

/**
 * Body of POST /data_usage_trackers: the bytes used while one content item played, with the
 * times (ms) and the streaming time left at start and end.
 */
data class DataUsageRequest(
    val connection_type: String?,
    val used: Long,
    val content_id: Long,
    val content_type: String?,
    val started_at: Long,
    val ended_at: Long,
    val time_left_at_start: Long,
    val time_left_at_end: Long
)
