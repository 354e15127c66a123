/*
 * Shows a list of LiveStream items in a RecyclerView, with LiveTvsContentViewHolder creating each
 * row. DiffUtil matches rows by id and redraws a row only when its LiveStream is no longer equal
 * to the old one. The host must assign listener before the first row is created.
 */
package rw.afrikastream.afrikastream.ui.video_sms.live_tvs_content.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.LiveStream

class LiveTvsContentAdapter : BaseListAdapter<LiveStream>(DIFF_CALLBACK) {

    companion object {

        /**
         * Items with the same id count as one row, so a stream whose other fields change is
         * updated in place rather than removed and reinserted.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<LiveStream> = object : DiffUtil.ItemCallback<LiveStream>() {
            override fun areItemsTheSame(oldItem: LiveStream, newItem: LiveStream): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: LiveStream, newItem: LiveStream): Boolean {
                // This uses LiveStream equality, so it compares fields only if LiveStream is a
                // data class or overrides equals.
                return oldItem == newItem
            }
        }
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so set it before
     * the list is shown.
     */
    lateinit var listener: LiveTvsContentListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LiveStream> {
        return LiveTvsContentViewHolder(parent, listener)
    }

    interface LiveTvsContentListener {
        fun onItemClick(live_stream: LiveStream)
    }
}
