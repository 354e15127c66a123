/*
 * Supplies VideoContent items to a RecyclerView list adapter and serves as Toro's CacheManager.
 * Items with the same id count as the same item, and equality decides whether an item changed.
 * Each item is its own cache key, so saved playback state follows the item rather than its
 * position.
 */
package rw.afrikastream.afrikastream.ui.video_sms.fullScreen.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import im.ene.toro.CacheManager

import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.models.VideoContent

class FullScreenContentAdapter: BaseListAdapter<VideoContent>(DIFF_CALLBACK), CacheManager {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoContent>() {
            override fun areItemsTheSame(oldItem: VideoContent, newItem: VideoContent): Boolean = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: VideoContent, newItem: VideoContent): Boolean = oldItem == newItem
        }
    }

    /**
     * Must be assigned before the first holder is created, because onCreateViewHolder reads it.
     */
    lateinit var listener: VideoListener

    override fun getKeyForOrder(order: Int): Any? = getItem(order)
    override fun getOrderForKey(key: Any): Int? {
        // An item that is not in currentList gives -1 from indexOf, not null.
        return if (key is VideoContent) currentList.indexOf(key) else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VideoContent> {
        return FullScreenContentViewHolder(parent, listener)
    }

    interface VideoListener {
        fun onItemClick(video: VideoContent)
        fun onVideoCompleted(video: VideoContent)
        fun onFullScreenClick(video: VideoContent)
    }
}
