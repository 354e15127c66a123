/*
 * Builds the take-video cell on its own layout and wires clicks only to the listener's
 * onItemClick, so this cell has no double-click action.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.adapter

import android.view.ViewGroup
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGalleryItem
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseGalleryViewHolder

class VideoGalleryTakeVideoViewHolder(
  parent: ViewGroup,
  listener: VideoGalleryAdapter.VideoGalleryListener
) : BaseGalleryViewHolder<VideoGalleryItem>(
  parent,
  R.layout.biso_item_take_video,
  listener::onItemClick
)
