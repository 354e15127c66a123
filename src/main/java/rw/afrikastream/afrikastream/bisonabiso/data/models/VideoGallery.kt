/*
 * Pairs a video file path with an optional thumbnail path as a VideoGalleryItem.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.models

data class VideoGallery(
        var videoPath: String = "",
        var thumbPath: String? = null
) : VideoGalleryItem
