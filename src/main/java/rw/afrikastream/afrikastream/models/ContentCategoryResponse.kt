package rw.afrikastream.afrikastream.models

import java.io.Serializable

/**
 * A page of a category ("category"), or the live streams of the video SMS service ("live_streams").
 */
data class ContentCategoryResponse(
    var category: ContentCategory? = null,
    var live_streams: ArrayList<LiveStream>? = null
) : Serializable
