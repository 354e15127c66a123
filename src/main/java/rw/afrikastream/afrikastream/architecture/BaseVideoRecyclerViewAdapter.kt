/*
 * Shows a list of items in a RecyclerView where each row can host a video player that a Toro
 * container drives. Rows are inflated from the subclass layout, and on each bind they get a state
 * object built by createItemState. Each view holder is itself a ToroPlayer: the container calls
 * initialize, play, pause and release on it, and it creates its ExoPlayer helper the first time it
 * is needed. lastHelper is shared by all holders and points at the helper that last reported
 * playing, so the adapter-level startPlay and stopPlay act on that one. bind must set mediaUri
 * before the container initializes a holder.
 */
package rw.afrikastream.afrikastream.architecture

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.afrikastream.mtnci.R
import com.google.android.exoplayer2.ui.PlayerView
import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.exoplayer.ExoPlayerViewHelper
import im.ene.toro.helper.ToroPlayerHelper
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

abstract class BaseVideoRecyclerViewAdapter<S : BaseItemState, V : ViewDataBinding, I>(
        private var list: MutableList<I>?,
        open val listener: Listener<I>,
) :
        RecyclerView.Adapter<BaseVideoRecyclerViewAdapter<S, V, I>.BaseViewHolder<V>>() {

    /**
     * Set in onPlaying and cleared in release, but only when the releasing holder owns this same
     * helper.
     */
    private var lastHelper: ToroPlayerHelper? = null

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * Called on every bind, so each bind gets a new state object made from the item and the
     * adapter listener.
     */
    protected abstract fun createItemState(item: I, listener: Listener<I>): S

    fun addAll(items: List<I>?) {
        // New items start right after the current last one; for example, with 4 items and 3 added,
        // positions 4 to 6 are announced.
        val positionStart = if (list != null) list!!.size else 0
        if (items != null) {
            list?.addAll(items)
            notifyItemRangeInserted(positionStart, items.size)
        }
    }

    fun getItem(position: Int): I {
        return list!![position]
    }


    override fun getItemCount(): Int {
        return if (list != null) list!!.size else 0
    }

    fun getItemPosition(item: I): Int {
        return list!!.indexOf(item)
    }

    fun getItems(): List<I> {
        return list!!
    }

    fun insertItem(item: I) {
        list?.add(item)
        // The appended item sits at size minus one.
        notifyItemInserted(if (list != null) list!!.size - 1 else 0)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<V>, position: Int) {
        holder.bindItem(list!![position])
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
    ): BaseViewHolder<V> {
        val binding: V = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                getLayoutId(),
                parent,
                false
        )
        return BaseViewHolder(binding)
    }

    override fun onViewRecycled(holder: BaseViewHolder<V>) {
        // The player is paused before release, which drops the helper, so the next initialize on
        // this reused holder builds a new one.
        holder.helper?.pause()
        holder.release()
        super.onViewRecycled(holder)
    }

    fun removeAll() {
        list?.clear()
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        if (list != null) {
            list!!.removeAt(position)
            notifyItemRemoved(position)
            // Every row after the removed one shifts down, so those rows are rebound; for example,
            // removing position 1 from 5 items leaves 4 items, and 3 rows starting at position 1
            // are marked changed.
            val size = list!!.size - position
            if (size > 0) {
                notifyItemRangeChanged(position, size)
            }
        }
    }

    /**
     * Replaces the current adapter list.
     */
    fun replace(newList: List<I>?) {
        // A null input gives an empty list, and otherwise the adapter keeps its own mutable copy,
        // so later adds and removes leave the caller's list untouched.
        list = newList?.toMutableList() ?: ArrayList()
        notifyDataSetChanged()
    }

    fun replaceAll(list: List<I>) {
        this.list = list.toMutableList()
        notifyDataSetChanged()
    }

    fun startPlay() {
        lastHelper?.play()
    }

    fun stopPlay() {
        lastHelper?.pause()
    }


    inner class BaseViewHolder<V : ViewDataBinding>(val binding: V) :
            RecyclerView.ViewHolder(binding.root), ToroPlayer,
            ToroPlayer.EventListener {

        var playerViewOrNull: PlayerView?
        var posterView: ImageView?
        var helper: ToroPlayerHelper? = null
        var mediaUri: Uri? = null
        var mTmpDetached: Boolean = false

        init {

            playerViewOrNull = binding.root.findViewById(R.id.player)
            posterView = binding.root.findViewById(R.id.posterView)
            // Move the poster into the player's overlay so it covers the video surface
            playerViewOrNull?.removeView(posterView)
            playerViewOrNull?.overlayFrameLayout?.addView(posterView)

        }

        /**
         * This sets mediaUri, which initialize reads with !!, and makes the poster visible again
         * for the new media.
         */
        fun bind(media: Uri) {
            posterView?.visibility = View.VISIBLE
            mediaUri = media
        }

        fun bindItem(item: I) {
            val itemState = this@BaseVideoRecyclerViewAdapter.createItemState(item, listener)
            // The state is set on binding variable id 3, and pending bindings run at once so the
            // row shows the new item right away.
            binding.setVariable(3, itemState)
            binding.executePendingBindings()
        }

        override fun getCurrentPlaybackInfo(): PlaybackInfo {
            // When no helper exists yet, a fresh default PlaybackInfo is returned.
            return if (helper != null) helper?.latestPlaybackInfo!! else PlaybackInfo()
        }

        override fun getPlayerOrder(): Int {
            // The container uses this to order players, so players follow adapter position.
            return adapterPosition
        }

        override fun getPlayerView(): View {
            return playerViewOrNull!!
        }

        override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
            // The helper is built once and then reused across initialize calls until release sets
            // it back to null.
            if (helper == null) {
                helper = ExoPlayerViewHelper(this, mediaUri!!)
            }
            helper?.addPlayerEventListener(this)
            helper?.initialize(container, playbackInfo)
        }

        override fun isPlaying(): Boolean {
            return helper != null && helper!!.isPlaying!!
        }

        override fun isTmpDetached(): Boolean {
            return mTmpDetached
        }

        override fun onBuffering() {
        }

        override fun onCompleted() {}

        override fun onFirstFrameRendered() {
            posterView?.visibility = View.GONE
        }

        override fun onPaused() {
            posterView?.visibility = View.VISIBLE
        }

        /**
         * Recording the helper here lets the adapter resume or pause whichever row played last.
         */
        override fun onPlaying() {
            posterView?.visibility = View.GONE
            lastHelper = helper
        }

        override fun pause() {
            helper?.pause()
        }

        override fun play() {
            helper?.play()
        }

        override fun release() {
            if (helper != null) {
                helper!!.removePlayerEventListener(this)
                helper!!.release()
                // The identity check makes sure a holder only clears the shared reference when it
                // is the holder that last played.
                if (lastHelper === helper) lastHelper = null
                helper = null
            }
        }

        override fun setTmpDetached(tmpDetached: Boolean) {
            this.mTmpDetached = tmpDetached
        }

        override fun wantsToPlay(): Boolean {
            // The holder wants to play only when at least 85% of its view is visible in the
            // parent; for example, 0.9 qualifies and 0.8 does not.
            return ToroUtil.visibleAreaOffset(this, itemView.parent) >= 0.85
        }
    }

    interface Listener<I> {
        fun onItemClick(item: I)
    }
}
