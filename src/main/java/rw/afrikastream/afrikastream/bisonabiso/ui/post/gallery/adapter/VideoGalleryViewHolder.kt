/*
 * Shows one gallery video as a thumbnail with a selection overlay. Clicks and double clicks go
 * straight to the listener, and the adapter drives the overlay through selectVideo.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGallery
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGalleryItem
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseGalleryViewHolder
import rw.afrikastream.afrikastream.util.GlideApp

class VideoGalleryViewHolder(
  parent: ViewGroup,
  listener: VideoGalleryAdapter.VideoGalleryListener
) : BaseGalleryViewHolder<VideoGalleryItem>(
  parent, R.layout.biso_item_video_gallery,
  listener::onItemClick, listener::onItemDoubleClick
) {
  /**
   * Each view is looked up on first use and then reused across later binds of this holder.
   */
  private val videoThumb by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_video_thumb) }
  private val vwSelect by threadUnsafeLazy { itemView.findViewById<View>(R.id.vw_select) }

  override fun onBind(item: VideoGalleryItem) {
    super.onBind(item)

    // Only VideoGallery items carry a thumbPath; Glide crops the image so it fills the thumbnail
    // view.
    if (item is VideoGallery) {
      GlideApp.with(videoThumb).load(item.thumbPath).centerCrop().into(videoThumb)
    }
  }

  /**
   * The adapter calls this on both full binds and payload binds, so the overlay follows its
   * selected position.
   */
  fun selectVideo(select: Boolean) {
    if (select) vwSelect.visible() else vwSelect.gone()
  }
}
