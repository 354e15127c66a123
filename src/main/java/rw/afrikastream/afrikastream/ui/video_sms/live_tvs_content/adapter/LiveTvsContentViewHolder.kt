/*
 * Binds one LiveStream to a row of the content layout. The cover image is loaded with Glide and
 * the name text is hidden. Taps on the thumbnail reach the listener, which is passed both to the
 * base holder and to the thumbnail's throttled click handler.
 */
package rw.afrikastream.afrikastream.ui.video_sms.live_tvs_content.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.LiveStream
import rw.afrikastream.afrikastream.util.GlideApp

class LiveTvsContentViewHolder(
    parent: ViewGroup,
    private val listener: LiveTvsContentAdapter.LiveTvsContentListener
) : BaseViewHolder<LiveStream>(parent, R.layout.content, listener::onItemClick) {

    /**
     * Each view is looked up once, on first access, and then cached for later binds of this
     * holder.
     */
    private val thumbnail by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.content_thumbnail) }
    private val contentName by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.content_name) }

    override fun onBind(item: LiveStream) {
        super.onBind(item)
        contentName.gone()
        // thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
        // loads. The placeholder is shown during loading and again if the load fails.
        GlideApp
            .with(thumbnail)
            .load(item.portraitCover)
            .placeholder(R.drawable.video_placeholder)
            .thumbnail(0.1f)
            .error(R.drawable.video_placeholder)
            .into(thumbnail)

        thumbnail.setThrottleOnClickListener {
            // A stream without a logo ignores taps even though its cover image is still shown.
            if (item.logo != null) {
                listener.onItemClick(item)
            }
        }
    }
}
