/*
 * Drives a gallery list of video items and a take-video entry, and keeps track of one selected
 * position. Each item's type maps to a layout id, and that id picks the view holder. Clicks go to
 * the listener. When the selection changes, the old and new rows are notified with a payload, so
 * only their selection marker is redrawn and the rest of the row is not rebound.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.adapter

import android.view.ViewGroup
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGallery
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGalleryItem
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseGalleryAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseGalleryViewHolder

class VideoGalleryAdapter(private val listener: VideoGalleryListener) :
  BaseGalleryAdapter<VideoGalleryItem>() {
  /**
   * Index of the selected row, or -1 when nothing is selected; every selection check compares
   * against this value.
   */
  private var selectedPos: Int = -1

  /**
   * The layout resource id doubles as the view type, so onCreateViewHolder can switch on the same
   * values.
   */
  override fun getItemViewType(position: Int) = when (getItem(position)) {
    is VideoGallery -> R.layout.biso_item_video_gallery
    is VideoGalleryTakeVideo -> R.layout.biso_item_take_video
    else -> throw IllegalArgumentException("unknown item view type")
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseGalleryViewHolder<VideoGalleryItem> = when (viewType) {
    R.layout.biso_item_take_video -> VideoGalleryTakeVideoViewHolder(parent, listener)
    R.layout.biso_item_video_gallery -> VideoGalleryViewHolder(parent, listener)
    else -> throw IllegalArgumentException("unknown item view type")
  }

  override fun onBindViewHolder(
    holder: BaseGalleryViewHolder<VideoGalleryItem>,
    position: Int
  ) {
    super.onBindViewHolder(holder, position)
    if (holder is VideoGalleryViewHolder) {
      holder.selectVideo(selectedPos == position)
    }
  }

  override fun onBindViewHolder(
    holder: BaseGalleryViewHolder<VideoGalleryItem>,
    position: Int,
    payloads: MutableList<Any>
  ) {
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads)
    } else {
      // A payload means only the selection marker needs refreshing
      if (holder is VideoGalleryViewHolder) {
        holder.selectVideo(selectedPos == position)
      }
    }
  }

  /**
   * Finds the item by equality. A new match moves the selection, while an item that is not found,
   * when a selection exists, does nothing.
   */
  fun setSelectedItem(item: VideoGalleryItem) {
    val index = items.indexOf(item)
    // Selecting the already selected item counts as a double click
    if (index == selectedPos) {
      listener.onItemDoubleClick(item)
    } else if (index >= 0) {
      setSelectedPosition(index)
    }
  }

  /**
   * Example: with row 2 selected, setSelectedPosition(5) notifies row 2, stores 5, then notifies
   * row 5. The payload bind then hides the marker on row 2 and shows it on row 5. Passing -1 only
   * clears the old row.
   */
  fun setSelectedPosition(position: Int) {
    if (selectedPos >= 0) {
      notifyItemChanged(selectedPos, selectedPos)
    }

    selectedPos = position

    if (selectedPos >= 0) {
      notifyItemChanged(position, selectedPos)
    }
  }

  fun getSelectedItem() = if (selectedPos >= 0) getItem(selectedPos) else null

  fun getSelectedPosition() = selectedPos

  fun isSelected() = selectedPos >= 0

  interface VideoGalleryListener {
    fun onItemClick(videoGalleryItem: VideoGalleryItem)
    fun onItemDoubleClick(videoGalleryItem: VideoGalleryItem)
  }
}
