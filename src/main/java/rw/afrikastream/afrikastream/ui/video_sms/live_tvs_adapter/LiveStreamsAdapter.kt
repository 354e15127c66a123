/*
 * Supplies a RecyclerView list adapter for live stream entities. The diff callback lets the base
 * list adapter match rows by id and redraw a row only when the entity as a whole differs. Each
 * created row is a LiveStreamsViewHolder that is handed the shared click listener.
 */
package rw.afrikastream.afrikastream.ui.video_sms.live_tvs_adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.database.model.LiveStreamEntity

class LiveStreamsAdapter : BaseListAdapter<LiveStreamEntity>(DIFF_CALLBACK) {

    companion object {

        val DIFF_CALLBACK: DiffUtil.ItemCallback<LiveStreamEntity> = object : DiffUtil.ItemCallback<LiveStreamEntity>() {
            override fun areItemsTheSame(oldItem: LiveStreamEntity, newItem: LiveStreamEntity) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: LiveStreamEntity, newItem: LiveStreamEntity) =
                oldItem == newItem
        }
    }

    /**
     * This must be assigned before the first row is created, because onCreateViewHolder reads it
     * and an unset lateinit property throws.
     */
    lateinit var listener: LiveStreamsListener

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<LiveStreamEntity> {
        return LiveStreamsViewHolder(parent, listener)
    }

    interface LiveStreamsListener {
        fun onItemClick(live_stream: LiveStreamEntity)
    }
}
