/*
 * Binds one UserVideo into a full-screen feed row: it picks a stream URL, keeps a poster over the
 * player until the first frame renders, and fills in the author, caption, counts and an overflow
 * menu. onBind stores bindedItem, wires the player and click listeners, then calls the public
 * update methods for likes, views and comments, which can also refresh a bound row later. Playback
 * callbacks read bindedItem to report a view to the listener, either after two seconds of
 * continued play or on completion. onViewRecycled clears bindedItem, so late callbacks for a
 * reused row report nothing.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.player.adapter

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ui.PlayerView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.varunest.sparkbutton.SparkButton
import com.varunest.sparkbutton.SparkEventListener

import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

import net.cachapa.expandablelayout.ExpandableLayout

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.util.GlideApp

class FullScreenVideoViewHolder(private val parent: ViewGroup, private val listener: FullScreenVideoAdapter.VideoListener, private val myUser: UserEntity?) : BaseVideoViewHolder<UserVideo>(parent,
    R.layout.item_fullscreen_player, { listener.onItemClick(it) }) {

  // The item currently shown. It is null before the first bind and after recycling, and onPlaying
  // and onCompleted check it before calling the listener.
  var bindedItem: UserVideo? = null

  // The views below are looked up on first access and then reused across every later bind of this
  // holder.
  val player: PlayerView by threadUnsafeLazy { itemView.findViewById<PlayerView>(R.id.player) }
  val poster by threadUnsafeLazy { itemView.findViewById<AppCompatImageView?>(R.id.iv_poster) }
  val fullScreenBtn by threadUnsafeLazy { itemView.findViewById<AppCompatImageButton>(R.id.fullscreen) }
  val location by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.location_tv) }
  val expandText by threadUnsafeLazy { itemView.findViewById<ExpandableTextView>(R.id.expand_text_view) }
  val avatar by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.avatar) }
  val userName by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.user_name_tv) }
  val ivMore by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_more) }
  val expMenu by threadUnsafeLazy { itemView.findViewById<ExpandableLayout>(R.id.exp_menu) }
  val postLikeImage by threadUnsafeLazy { itemView.findViewById<SparkButton>(R.id.post_like_iv) }
  val postLikeValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_like_value) }
  val postCommentImage by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_comment_iv) }
  val postCommentValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_comment_value) }
  val report by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_report) }
  val share by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_share) }
  val delete by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_delete) }
  val postPreviewValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_preview_value) }
  val tvOriginalPost by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.tv_original_post) }


  // Uses the reposted video when there is one, otherwise the item itself. On API 21 and up it
  // prefers the DASH URL, below that the HLS URL, and falls back to url when the preferred one is
  // null or empty. For example, a repost whose DASH URL is empty on API 28 yields the repost's
  // url.
  private fun getVideoUrl(userVideo: UserVideo?): String {
    val video = userVideo?.repostVideo ?: userVideo
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (video?.available_urls?.dash.isNullOrEmpty()) video?.url.toString()
      else video?.available_urls?.dash.toString()
    } else {
      if (video?.available_urls?.hls.isNullOrEmpty()) video?.url.toString()
      else video?.available_urls?.hls.toString()
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
    // Shown before the base class initializes playback, so the poster covers the player until
    // onFirstFrameRendered hides it.
    poster?.visible()

    super.initialize(container, playbackInfo)
  }

  @SuppressLint("SetTextI18n")
  override fun onBind(item: UserVideo) {
    super.onBind(item)

    bindedItem = item

    bindPlayerView(player)

    // Moves the poster into the player's overlay frame so it sits above the video surface. addView
    // throws IllegalStateException if the view still has a parent, and that case is ignored so the
    // bind continues.
    try {
      player?.removeView(poster)
      player?.overlayFrameLayout?.addView(poster)
    } catch (e: IllegalStateException) {
    }

    val videoUrl = getVideoUrl(item)

    poster?.visibility = View.VISIBLE

    // The thumbnail follows the same repost rule as the URL. It takes the first entry, or an empty
    // string when the list is null or empty.
    val posterUrl = if (item.repostVideo != null) item.repostVideo?.thumbnails?.getOrNull(0) ?: ""
    else item.thumbnails?.getOrNull(0) ?: ""

    val uri = Uri.parse(videoUrl)
    bindVideo(uri)
    poster?.also {
      // thumbnail(0.15f) first shows a copy at 15% size while the full image loads, and
      // video_placeholder appears if loading fails.
      GlideApp.with(itemView.context).load(posterUrl).error(R.drawable.video_placeholder).thumbnail(0.15f).fitCenter().into(it)
    }


    fullScreenBtn.setThrottleOnClickListener {
      listener.onFullScreenClick(item)
    }

    poster?.also {
      // The author's photo is circle-cropped, with the user drawable as both placeholder and error
      // image.
      GlideApp.with(itemView.context).load(item.user?.tnnUser?.userPhotoThumb).circleCrop().placeholder(R.drawable.user).error(R.drawable.user).into(avatar)
    }

    userName.text = item.user?.tnnUser?.nickName ?: ""


    val context = itemView.context
    // unixCreatedAt is in seconds, so it is multiplied by 1000 to match currentTimeMillis. For
    // example, 1,700,000,000 becomes 1,700,000,000,000 ms.
    var postLocation = DateUtils.getFormattedFeedTime(context, item.unixCreatedAt * 1000L, System.currentTimeMillis())
    var content = item.title ?: ""

    location.text = postLocation

    // A blank caption hides the view. Any other caption is styled through the highlight formatter.
    if (content.isBlank()) expandText.gone()
    else {
      expandText.text = Utils.formatHighlight(itemView.context, content, R.style.BisoTextStyleHighlightYellow)

      expandText.visible()
    }

    // Each menu action first puts the more button back in its closed state, as the collapse branch
    // in setupExpMenu does, and then passes the item to the listener.
    share.setThrottleOnClickListener {
      expMenu.collapse()
      ivMore.setImageResource(R.drawable.ic_more_vert_black_24dp)
      val backColor = ContextCompat.getColor(ivMore.context, android.R.color.transparent)
      ivMore.setBackgroundColor(backColor)
      listener.onShareClick(item)
    }

    report.setThrottleOnClickListener {
      expMenu.collapse()
      ivMore.setImageResource(R.drawable.ic_more_vert_black_24dp)
      val backColor = ContextCompat.getColor(ivMore.context, android.R.color.transparent)
      ivMore.setBackgroundColor(backColor)
      listener.onReportClick(item)
    }

    delete.setThrottleOnClickListener {
      expMenu.collapse()
      ivMore.setImageResource(R.drawable.ic_more_vert_black_24dp)
      val backColor = ContextCompat.getColor(ivMore.context, android.R.color.transparent)
      ivMore.setBackgroundColor(backColor)
      listener.onDeleteClick(item)
    }

    // These run last, after the listeners above are set, so the counts and menu label reflect the
    // newly bound item.
    updateLikes(item)
    updateViewCount(item)
    updateComments(item)
    setupExpMenu(item)
  }

  override fun pause() {
    super.pause()
  }

  override fun play() {
    super.play()
  }

  override fun onViewRecycled() {
    // Playback is paused before bindedItem is cleared and the base class releases the row.
    pause()

    bindedItem = null

    super.onViewRecycled()
  }

  override fun onBuffering() {

  }

  override fun onFirstFrameRendered() {
    poster?.visibility = View.GONE
  }

  override fun onCompleted() {
    // A view is reported only if the item is not already marked viewed. Completion itself is
    // reported every time.
    bindedItem?.let { item ->
      if (item.isViewed != true) {
        listener.onVideoViewed(item)
      }
      listener.onVideoCompleted(item)
    }
  }

  override fun onPlaying() {
    // The item is captured now, so the delayed check can tell whether the row was rebound or
    // recycled in the meantime.
    val item = bindedItem
    poster?.visibility = View.GONE

    // Counts a view once the same item is still playing two seconds later.
    Handler().postDelayed({
      if (item == bindedItem) {
        // A missing helper gives null here, which counts as not playing, so no view is reported.
        val isPlaying = getHelper()?.isPlaying

        if (isPlaying == true) {
          if (item?.isViewed != true) {
            item?.let {
              listener.onVideoViewed(it)
            }
          }
        }
      }
    }, 2000)

  }

  override fun onPaused() {

  }

  private fun setupExpMenu(item: UserVideo) {
    // The owner of the post sees the delete label and anyone else sees the hide label. Both call
    // onDeleteClick.
    delete.text = itemView.context.getString(if (myUser?.userId == item.userId) R.string.delete else R.string.hide_this_post)

    // Toggles the menu. When open, the button shows the close icon on black; when closed, the more
    // icon on a transparent background.
    ivMore.setOnClickListener {
      if (!expMenu.isExpanded) {
        expMenu.expand()
        val backColor = ContextCompat.getColor(ivMore.context, R.color.black)
        ivMore.setImageResource(R.drawable.ic_close_yellow)
        ivMore.setBackgroundColor(backColor)
      } else {
        expMenu.collapse()
        ivMore.setImageResource(R.drawable.ic_more_vert_black_24dp)
        val backColor = ContextCompat.getColor(ivMore.context, android.R.color.transparent)
        ivMore.setBackgroundColor(backColor)
      }
    }
  }

  fun updateViewCount(video: UserVideo) {
    // The views count is filled into the viewed string resource.
    postPreviewValue.text = itemView.context.getString(R.string.viewed, video.viewsCount)
  }

  fun updateComments(item: UserVideo) {
    postCommentValue.text = "${item.commentsCount}"

    // The click listener is replaced on each call, so a comment tap passes the latest item.
    postCommentImage.setThrottleOnClickListener {
      listener.onCommentClick(item)
    }
  }

  fun updateLikes(video: UserVideo, animate: Boolean = false) {
    postLikeValue.text = "${video.likesCount}"

    // The listener is replaced on each call, so onLikeClick receives the video from the most
    // recent update.
    postLikeImage.setEventListener(object : SparkEventListener {
      override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean) {
      }

      override fun onEvent(button: ImageView?, buttonState: Boolean) {
        listener.onLikeClick(video)
      }

      override fun onEventAnimationStart(button: ImageView?, buttonState: Boolean) {
      }

    })


    // Returns early when the button already matches, with no animation. A null userLikedIt never
    // equals isChecked, so it falls through and clears the button. For example, null with the
    // button unchecked still sets it to false.
    if (video.userLikedIt == postLikeImage.isChecked) return

    if (video.userLikedIt == true) {
      postLikeImage.isChecked = true
    } else {
      postLikeImage.isChecked = false
    }
    // The animation plays only when the state actually changed and the caller asked for it.
    if (!animate) return

    postLikeImage.playAnimation()

  }

}
