package rw.afrikastream.afrikastream.repository.models

/**
 * Body of POST v1/currently_watching/create: where the user stopped a video (ms), and its season
 * for an episode.
 */
data class CurrentyWatchingRequest(
    val video_id: Long,
    val season_id: Int,
    val movie_current_time: Long
)
