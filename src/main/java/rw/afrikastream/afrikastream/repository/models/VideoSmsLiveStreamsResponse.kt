package rw.afrikastream.afrikastream.repository.models

import rw.afrikastream.afrikastream.models.LiveStream

/**
 * The live streams of the requested video SMS categories.
 */
data class VideoSmsLiveStreamsResponse(
    val live_streams: List<LiveStream>?
)
