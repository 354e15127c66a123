package rw.afrikastream.afrikastream.bisonabiso.data.models

/**
 * One cell of the create-post gallery: a video found on the device (VideoGallery) or the
 * take-a-video cell.
 */
interface VideoGalleryItem
