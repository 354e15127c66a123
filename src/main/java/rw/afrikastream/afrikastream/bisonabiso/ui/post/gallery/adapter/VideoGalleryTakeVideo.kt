package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.adapter

import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGalleryItem

/**
 * The take-a-video cell of the create-post gallery; it carries nothing, its click opens the camera.
 */
class VideoGalleryTakeVideo : VideoGalleryItem
