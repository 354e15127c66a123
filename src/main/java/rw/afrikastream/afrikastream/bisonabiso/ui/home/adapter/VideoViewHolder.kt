/*
 * Binds one video post to a recycler row: the author header, title, like, comment and view counts,
 * up to two preview comments, an inline comment box, and a player covered by a poster image.
 * onBind sizes the player from the post's pictureSize and the screen, picks a stream address with
 * getVideoUrl, hands it to the base holder's bindVideo, and then routes every tap to the listener.
 * The base class's playback callbacks swap the poster and play button for the controls, and
 * onPlaying and onCompleted report a view to the listener. bindedItem holds the current post:
 * onBind and updateViewCount set it, onViewRecycled clears it, and the delayed view check compares
 * against it. wantsToPlay lets a row play only when the base class, the auto-play setting and the
 * listener all allow it.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.hendraanggrian.appcompat.widget.SocialTextView
import com.hendraanggrian.appcompat.widget.SocialView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.varunest.sparkbutton.SparkButton
import com.varunest.sparkbutton.SparkEventListener
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.adapters.MentionAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.hideKeyboard
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.bisonabiso.widget.MaxLinesInputFilter
import rw.afrikastream.afrikastream.extensions.getWindowManager
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.ui.menu.settings.SettingsFragment
import rw.afrikastream.afrikastream.util.GlideApp
import rw.afrikastream.afrikastream.views.emoji.EmojiEditText

/**
 * The hashtagAdapter and mentionAdapter passed in are replaced in init, so the values given here
 * are never the ones used. The click lambda given to the base holder forwards the bound item to
 * listener.onItemClick.
 */
class VideoViewHolder(
    parent: ViewGroup,
    private val listener: VideoAdapter.VideoListener?,
    private val myUser: UserEntity?,
    private var hashtagAdapter: HashtagAdapter<HashTag>?,
    private var mentionAdapter: MentionAdapter<User>?
) : BaseVideoViewHolder<UserVideo>(parent, R.layout.biso_item_profile_video, { item -> listener?.onItemClick(item) }) {

    val avatar: AppCompatImageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.avatar) }
    val clItem: ConstraintLayout by threadUnsafeLazy { itemView.findViewById<ConstraintLayout>(R.id.cl_item) }
    val userName: AppCompatTextView by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.user_name_tv) }
    val location: AppCompatTextView by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.location_tv) }
    val optionsMenu: AppCompatImageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.menu) }
    val expandText: ExpandableTextView by threadUnsafeLazy { itemView.findViewById<ExpandableTextView>(R.id.expand_text_view) }
    val expandableText: SocialTextView by threadUnsafeLazy { itemView.findViewById<SocialTextView>(R.id.expandable_text) }
    val player: PlayerView by threadUnsafeLazy { itemView.findViewById<PlayerView>(R.id.player) }
    val postLikeImage: SparkButton by threadUnsafeLazy { itemView.findViewById<SparkButton>(R.id.post_like_iv) }
    val postLikeValue: AppCompatTextView by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_like_value) }
    val postCommentImage: AppCompatImageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_comment_iv) }
    val postCommentValue: AppCompatTextView by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_comment_value) }
    val postShareImage: AppCompatImageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_share_iv) }
    val postPreviewImage: LinearLayout by threadUnsafeLazy { itemView.findViewById<LinearLayout>(R.id.post_preview_iv) }
    val postPreviewValue: AppCompatTextView by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_preview_value) }
    val poster: AppCompatImageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.iv_poster) }
    val posterPlay: ImageView by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_play_poster) }
    val fullScreenBtn: AppCompatImageButton by threadUnsafeLazy { itemView.findViewById<AppCompatImageButton>(R.id.fullscreen) }
    val clControls: ConstraintLayout by threadUnsafeLazy { itemView.findViewById<ConstraintLayout>(R.id.cl_controls) }
    val firstCommentItem: View by threadUnsafeLazy { itemView.findViewById<View>(R.id.comment_first) }
    val secondCommentItem: View by threadUnsafeLazy { itemView.findViewById<View>(R.id.comment_second) }
    val addCommentAvatar: ImageView by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.add_comment_avatar) }
    val etComment: EmojiEditText by threadUnsafeLazy { itemView.findViewById<EmojiEditText>(R.id.et_comment) }
    val postComment: ImageView by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_post_comment) }
    val repost: AppCompatImageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_repost_iv) }

    // Compared by == in the delayed check in onPlaying, so a pending view report is dropped once
    // the row is rebound or recycled.
    var bindedItem: UserVideo? = null

    // Builds new hashtag and mention adapters on this row's context. It does this whatever the
    // caller passed in.
    init {
        hashtagAdapter = HashtagAdapter(itemView.context)
        mentionAdapter = MentionAdapter(itemView.context)
        // Adds a ten-line limit to the filters already on the view instead of replacing them, so
        // existing input filters keep working.
        etComment.filters = etComment.filters.toMutableList()
            .apply {
                add(MaxLinesInputFilter(10))
            }.toTypedArray()

        // While a finger is down on the comment box, the parent is asked not to intercept the
        // touch, so the box can scroll its own text instead of the feed scrolling. The request is
        // lifted on ACTION_UP.
        etComment.setOnTouchListener { v, event ->
            when (v.id) {
                com.afrikastream.mtnci.R.id.et_comment -> {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            // Returning false lets the edit text still handle the touch itself, for example to
            // place the cursor and take focus.
            false
        }
        // Hashtag and mention suggestions appear after a single typed character.
        etComment.threshold = 1
    }

    // Fills one preview comment row, either the first or the second. The avatar is circle-cropped,
    // and the user drawable is shown while loading and when the photo is missing or fails.
    private fun bindComment(parent: View, comment: Comment) {
        GlideApp.with(parent.findViewById<AppCompatImageView>(R.id.comment_avatar))
            .load(comment.user?.tnnUser?.userPhotoThumb).circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(parent.findViewById<AppCompatImageView>(R.id.comment_avatar))
        // When the comment has no user or nickname, the name is empty.
        var userName = comment.user?.tnnUser?.nickName ?: ""
        val text = comment.comment ?: ""
        // When the layout has its own name view, the name is not repeated in the comment text
        if (parent.findViewById<AppCompatTextView>(R.id.comment_user_name) != null) {
            parent.findViewById<AppCompatTextView>(R.id.comment_user_name).text = userName
            userName = ""
        }

        // Builds styled text from the template: the name and the comment text each get their own
        // style, and a mention style is passed as well.
        val formattedComment = Utils.formatTextWithRules(
            itemView.context,
            "{0} {1}",
            userName,
            R.style.BisoFeedCommentTitleStyle,
            text,
            R.style.BisoFeedCommentStyle,
            R.style.BisoFeedMentionStyle
        )
        // SPANNABLE keeps the styles that were just built.
        parent.findViewById<SocialTextView>(R.id.comment_text).setText(formattedComment, TextView.BufferType.SPANNABLE)
        // Taps on mentions, hashtags and links in the comment go to the listener as plain strings.
        // The handlers are set again on every bind, so they belong to this row.
        parent.findViewById<SocialTextView>(R.id.comment_text).setOnMentionClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                listener?.onMentionClick(text.toString())
            }
        })
        parent.findViewById<SocialTextView>(R.id.comment_text).setOnHashtagClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                listener?.onHashtagClick(text.toString())
            }
        })
        parent.findViewById<SocialTextView>(R.id.comment_text).setOnHyperlinkClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                listener?.onHyperlinkClick(text.toString())
            }
        })
    }

    // Chooses the stream address. Below API 21 it uses HLS, then the plain url, and otherwise an
    // empty string. From API 21 it prefers DASH, then HLS, then the plain url. For example, on API
    // 28 with an empty dash and an hls of "h", the result is "h".
    private fun getVideoUrl(item: UserVideo): String {
        return when {
            item.available_urls != null && (!TextUtils.isEmpty(item.available_urls.dash) || !TextUtils.isEmpty(item.available_urls.hls)) -> {
                // DASH is never chosen below API 21.
                if (Build.VERSION.SDK_INT < 21)
                    if (item.available_urls.hls.isNullOrEmpty()) {
                        if (TextUtils.isEmpty(item.url)) ""
                        else item.url.toString()
                    } else item.available_urls.hls
                else item.available_urls.dash.run {
                    if (isNullOrEmpty()) item.available_urls.hls.run {
                        if (isNullOrEmpty()) {
                            item.url.toString()
                        } else item.available_urls.hls!!
                    } else item.available_urls.dash!!
                }
            }
            // This is reached when there are no adaptive URLs, or when both of them are empty. An
            // empty result makes onBind skip bindVideo.
            !TextUtils.isEmpty(item.url) -> item.url.toString()
            else -> ""
        }

    }

    // Resets the comment box for a new bind: it empties the text, disables send and reports to the
    // listener that editing has stopped.
    private fun setupEmojiEditText() {
        etComment.setText("")
        postComment.isEnabled = false
        listener?.onCommentEdit(false)
        etComment.afterTextChanged {
            if (etComment.context != null)
                // Whitespace alone counts as empty. For example, "   " keeps the send button
                // disabled with its inactive icon.
                if (it.isNotBlank()) {
                    postComment.isEnabled = true
                    postComment.setImageResource(R.drawable.ic_send_comment_active)
                    listener?.onCommentEdit(true)
                } else {
                    listener?.onCommentEdit(false)
                    postComment.isEnabled = false
                    postComment.setImageResource(R.drawable.ic_send_comment_inactive)
                }
        }

        // Hides the soft keyboard when the box loses focus.
        etComment.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }
    }

    // Before the base class prepares playback, the poster and play button are shown and the
    // controls are hidden, so the still image covers the player until video appears.
    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
        poster?.visible()
        posterPlay?.visible()
        clControls?.gone()
        super.initialize(container, playbackInfo)
    }

    override fun onBind(item: UserVideo) {
        super.onBind(item)
        bindedItem = item

        bindPlayerView(player)
        // Sets the player height from the post's aspect ratio. For example, on a 1080 by 2000
        // screen where 18f.toPx() is 54 and 200f.toPx() is 600, vW is 1026. A "1280x720" post
        // gives 577, which is raised to the 600 minimum and stays under the cap of 1400.
        val size = Point()
        getWindowManager(itemView.context).defaultDisplay.getSize(size)
        val w = size.x
        val vW = w - 18f.toPx()
        val minHeight = 200f.toPx()
        val maxHeight = (size.y * 0.7).toInt()

        // pictureSize is read as "WIDTHxHEIGHT". When it is missing or has no 'x', both sides
        // become "0".
        val (width, height) = (item.pictureSize ?: "").run {
            substringBefore('x', "0").toInt() to substringAfter('x', "0").toInt()
        }
        // With a width of 0 the ratio is not a finite number. The zero check below throws this
        // value away and uses WRAP_CONTENT instead.
        var param = (vW * (height / width.toFloat())).toInt().let { if (it < minHeight) minHeight else it }
        param = if (param > maxHeight) maxHeight else param
        if (height == 0 || width == 0) player.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT else {
            player.layoutParams.height = param
            player.requestLayout()
        }
        // Moves the poster and play button from the player into its overlay frame so they sit
        // above the video surface. Removing them first frees their old parent. An
        // IllegalStateException from this move is swallowed.
        try {
            player?.removeView(poster)
            player?.removeView(posterPlay)
            player.overlayFrameLayout?.addView(poster)
            player.overlayFrameLayout?.addView(posterPlay)
        } catch (e: IllegalStateException) {
        }

        clItem.setThrottleOnClickListener { listener?.onItemClick(item) }
        GlideApp.with(avatar)
            .load(item.user?.tnnUser?.userPhotoThumb).circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(avatar)

        avatar.setThrottleOnClickListener { listener?.onUserClick(item) }
        userName.setThrottleOnClickListener { listener?.onUserClick(item) }

        val user = item.user?.tnnUser?.nickName ?: ""
        // unixCreatedAt is multiplied by 1000 to turn seconds into milliseconds, the unit the
        // current time uses, before formatting a relative feed time.
        val date = DateUtils.getFormattedFeedTime(itemView.context, item.unixCreatedAt * 1000, System.currentTimeMillis())
        val title = (item.title ?: "")

        userName.text = user

        location.text = date
        optionsMenu.visible()
        optionsMenu.setThrottleOnClickListener { listener?.onOptionsClick(item) }

        // A blank title hides the text view entirely. Otherwise the title is shown with highlight
        // styling.
        if (title.isBlank()) expandText.gone() else {
            expandText.text = Utils.formatHighlight(itemView.context, title, R.style.BisoTextStyleHighlightYellow)
            expandText.visible()
        }

        var videoUrl: String = getVideoUrl(item)
        // The overlay is reset on every bind because a reused holder may still show the controls
        // from a previous post.
        poster?.visibility = View.VISIBLE
        posterPlay?.visibility = View.VISIBLE
        clControls?.visibility = View.GONE
        // If there is no player yet, the helper is asked to start one, or with no helper the
        // button hides and the container picks the player that wants to play. An ended video
        // restarts from 0. Any other state calls retry on the player.
        posterPlay.setOnClickListener {
            val exoPlayer = getPlayerViewOrNull()?.player as? SimpleExoPlayer
            when (exoPlayer?.playbackState) {
                null -> getHelper()?.play() ?: run {
                    posterPlay.gone()
                    (itemView.parent as? Container)?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
                }
                Player.STATE_ENDED -> exoPlayer?.seekTo(0)
                else -> exoPlayer?.retry()
            }
        }

        val thumbnail = item.thumbnails.getOrNull(0)
        // With no stream address, bindVideo is not called and the row shows only the poster.
        if (videoUrl.isNotEmpty()) {
            Uri.parse(videoUrl).let { uri ->
                bindVideo(uri)
            }
        }

        // Likes, views and comments are filled through the same public methods that the list calls
        // later to refresh a row without rebinding it.
        updateLikes(item)

        postCommentImage.setThrottleOnClickListener { listener?.onCommentClick(item) }
        postShareImage.setThrottleOnClickListener { listener?.onShareClick(item) }
        updateViewCount(item)

        Glide.with(poster).load(thumbnail)
            .error(R.drawable.video_placeholder)
            .fitCenter()
            .into(poster)

        // The full-screen listener receives the post together with this row's current playback
        // helper.
        fullScreenBtn?.setThrottleOnClickListener {
            item.let { listener?.onFullPlayerClick(it, getHelper()) }
        }

        updateComments(item)
        // Pauses this row before the listener handles the repost.
        repost.setThrottleOnClickListener {
            pause()
            listener?.onRepostClick(item)
        }


        // Mentions, hashtags and links in the title go to the listener in the same way as in the
        // preview comments.
        expandableText.setOnMentionClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                listener?.onMentionClick(text.toString())
            }
        })
        expandableText.setOnHashtagClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                listener?.onHashtagClick(text.toString())
            }
        })
        expandableText.setOnHyperlinkClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                listener?.onHyperlinkClick(text.toString())
            }
        })

        // Attaches this row's adapters. updateMentionHashtags and updateMentionUsers refill them
        // when search results arrive.
        etComment.setHashtagAdapter(hashtagAdapter)
        etComment.setMentionAdapter(mentionAdapter)

        // Each change to a typed hashtag or mention starts a search. The post is passed along so
        // the results can be matched back to this row.
        etComment.setHashtagTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                listener?.onSearchTag(text.toString(), item)
            }
        })

        etComment.setMentionTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                listener?.onSearchUserName(text.toString(), true, item)
            }
        })
    }

    override fun onPaused() {
    }

    override fun onBuffering() {
    }

    // Reports a view only if, two seconds later, the same post is still bound and the helper still
    // says it is playing. For example, scrolling away within two seconds recycles the row,
    // bindedItem becomes null, and nothing is reported. An isViewed of null counts as not viewed.
    override fun onPlaying() {
        val currentItem = bindedItem
        // Counts a view only if the same item is still playing after two seconds
        Handler().postDelayed({
            if (currentItem == bindedItem) {
                if (getHelper()?.isPlaying == true) {
                    if (currentItem?.isViewed != true) currentItem?.let { listener?.onVideoViewed(it) }
                }
            }
        }, 2000)
        poster?.gone()
        posterPlay?.gone()
        clControls?.visible()
    }

    override fun onCompleted() {
        // A video that plays to its end is reported as viewed even if the delayed check never
        // passed. This only happens when the row is still bound and the post is not marked as
        // viewed.
        bindedItem.run { if (this != null) if (isViewed != true) listener?.onVideoViewed(this) }
    }

    // Pauses first and then clears bindedItem, so any pending two-second check fails before the
    // base class cleans up.
    override fun onViewRecycled() {
        pause()
        bindedItem = null
        super.onViewRecycled()
    }

    // Does the same overlay swap as onPlaying, but without counting a view.
    override fun onFirstFrameRendered() {
        poster?.gone()
        posterPlay?.gone()
        clControls?.visible()
    }

    // After the base class pauses, the listener is told to release focus.
    override fun pause() {
        super.pause()
        listener?.releaseFocus()
    }

    // The full-screen button is shown once playback starts, and nothing in this class hides it
    // again.
    override fun play() {
        super.play()
        val status = "Video play, playing status: $isPlaying "
        fullScreenBtn?.visible()
        listener?.releaseFocus()
    }

    // All three conditions must hold, and a missing listener means false. The auto-play setting
    // defaults to on. When it is off, the row plays only once the play button is gone, which
    // happens after a tap on it or after playback has begun.
    override fun wantsToPlay(): Boolean {
        val wantToPlay: Boolean = super.wantsToPlay()
        val preferences = PreferenceManager.getDefaultSharedPreferences(itemView.context)
        val autoPlay = if (preferences.getBoolean(SettingsFragment.ENABLE_AUTO_PLAY_KEY, true)) true else posterPlay.visibility == View.GONE
        val liPlay = listener?.wantsToPlay() ?: false
        return wantToPlay && autoPlay && liPlay
    }

    // A null count shows as 0. The first two comments fill the two preview rows, and a row without
    // a comment is hidden.
    fun updateComments(item: UserVideo) {
        postCommentValue.text = "${item.commentsCount ?: 0}"
        item.comments.run {
            this?.getOrNull(0)?.let {
                firstCommentItem.visible()
                bindComment(firstCommentItem, it)
            } ?: firstCommentItem.gone()
            this?.getOrNull(1)?.let {
                secondCommentItem.visible()
                bindComment(secondCommentItem, it)
            } ?: secondCommentItem.gone()
        }
        item.commentsCount ?: 0
        // Shows the signed-in user's photo next to the comment box. With no user, an empty address
        // is loaded and the user drawable is shown.
        val avatarUrl = (myUser?.photoThumb ?: "")
        GlideApp.with(addCommentAvatar)
            .load(avatarUrl).circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(addCommentAvatar)


        setupEmojiEditText()
        // Blank text is not sent. Text that is not blank is passed on as typed and the keyboard is
        // hidden. The box is emptied the next time updateComments runs setupEmojiEditText.
        postComment.setThrottleOnClickListener {
            val comment = etComment.text.toString()
            if (comment.isNotBlank()) {
                listener?.addComment(item, comment)
                etComment.hideKeyboard()
            }
        }
    }

    // The like count shows 0 when it is null. Tapping the count opens the list of likers.
    fun updateLikes(video: UserVideo, animate: Boolean = false) {
        postLikeValue.text = "${video.likesCount ?: 0}"
        postLikeValue.setOnClickListener {
            listener?.onViewAllLikesClick(video)
        }
        // The event listener is replaced on every call, so taps always report the post last given
        // here.
        postLikeImage.setEventListener(object : SparkEventListener {
            override fun onEventAnimationStart(button: ImageView?, buttonState: Boolean) {
            }

            override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean) {
            }

            // A tap on the button is reported to the listener.
            override fun onEvent(button: ImageView?, buttonState: Boolean) {
                listener?.onLikeClick(video)
            }

        })

        // Brings the button in line with userLikedIt and animates only on a real change when
        // animate is set. Liked while unchecked means the button is checked. Not liked, or null,
        // while checked means it is unchecked. When the state already matches, nothing happens.
        when {
            video.userLikedIt == true -> {
                if (video.userLikedIt != postLikeImage.isChecked) {
                    postLikeImage.isChecked = true
                    if (animate) postLikeImage.playAnimation()
                }
            }

            postLikeImage.isChecked -> {
                postLikeImage.isChecked = false
                if (animate) postLikeImage.playAnimation()
            }
        }
    }

    // Replaces the hashtag suggestions with the post's current list. A null list leaves the
    // adapter empty. The adapter is then set again on the edit text.
    fun updateMentionHashtags(item: UserVideo) {
        hashtagAdapter?.clear()
        item.mentionHashTags?.let { hashtagAdapter?.addAll(it) }
        etComment.setHashtagAdapter(hashtagAdapter)
    }

    // Replaces the mention suggestions with the post's users in the same way.
    fun updateMentionUsers(item: UserVideo) {
        mentionAdapter?.clear()
        item.mentionUsers?.let { mentionAdapter?.addAll(it) }
        etComment.setMentionAdapter(mentionAdapter)
    }

    // Also updates bindedItem, so a pending view check in onPlaying compares against this object.
    // A refreshed object that is not == to the captured one drops that check.
    fun updateViewCount(video: UserVideo) {
        this.bindedItem = video
        postPreviewImage.setThrottleOnClickListener {
            listener?.onPreviewClick(video)
        }
        postPreviewValue.text = "${video.viewsCount ?: 0}"
    }
}
