/*
 * Binds one live stream entity into a circular thumbnail row. The portrait cover is loaded with a
 * placeholder shown while loading and on failure. A throttled tap forwards the item to the
 * adapter's listener, but only when the item has a logo.
 */
package rw.afrikastream.afrikastream.ui.video_sms.live_tvs_adapter

import android.view.ViewGroup
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.R.id
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.database.model.LiveStreamEntity
import rw.afrikastream.afrikastream.util.GlideApp

class LiveStreamsViewHolder(
    parent: ViewGroup,
    private val listener: LiveStreamsAdapter.LiveStreamsListener
) : BaseViewHolder<LiveStreamEntity>(parent, R.layout.tv_item_as_circle, listener::onItemClick) {

    /**
     * The view is looked up on first access and then reused across rebinds of this recycled row.
     */
    private val thumbnail by threadUnsafeLazy {
        itemView.findViewById<CircleImageView>(id.live_stream_thumbnail)
    }

    override fun onBind(item: LiveStreamEntity) {
        super.onBind(item)

        GlideApp.with(thumbnail)
            .load(item.portraitCover)
            .placeholder(R.drawable.video_placeholder)
            .thumbnail(0.1f)
            .error(R.drawable.video_placeholder)
            .into(thumbnail)

        // The click listener is replaced on every bind, so the closure holds the item bound now
        // and not one from an earlier bind.
        thumbnail.setThrottleOnClickListener {
            if (item.logo != null)
                listener.onItemClick(item)
        }
    }
}
