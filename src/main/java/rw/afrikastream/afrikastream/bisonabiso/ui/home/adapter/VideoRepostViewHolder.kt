/*
 * Renders a feed row in which one user reposts another user's video. The row has a header for the
 * reposter and a nested card for the original author, title and post time. It also has a player
 * sized from the original video's dimensions with a poster overlay, like, comment, share and view
 * counters, up to two preview comments, and a comment box with hashtag and mention suggestions.
 * onBind does the full setup and calls updateLikes, updateViewCount and updateComments, which stay
 * public so the adapter can refresh just those parts later. The base class's playback callbacks
 * swap the poster for the controls and report views, reading the shared bindedItem that
 * onViewRecycled clears. Clicks that only call the nullable listener do nothing when it is null.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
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
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView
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
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.extensions.getWindowManager
import rw.afrikastream.afrikastream.ui.menu.settings.SettingsFragment
import rw.afrikastream.afrikastream.util.GlideApp
import rw.afrikastream.afrikastream.views.emoji.EmojiEditText
import kotlin.collections.toMutableList
import kotlin.collections.getOrNull
import kotlin.text.isBlank
import kotlin.text.substringAfter
import kotlin.text.substringBefore

/**
 * The hashtag and mention adapters are held, not created, here; updateMentionHashtags and
 * updateMentionUsers clear and refill them in place. myUser only supplies the avatar beside the
 * comment box, and a null user falls back to the placeholder drawable.
 */
class VideoRepostViewHolder(
    parent: ViewGroup,
    private val listener: VideoAdapter.VideoListener?,
    private val myUser: UserEntity?,
    private var hashtagAdapter: HashtagAdapter<HashTag>?,
    private var mentionAdapter: MentionAdapter<User>?
) :
    BaseVideoViewHolder<UserVideo>(
        parent,
        R.layout.biso_item_repost_video,
        VideoRepostItemClick(listener)
    ) {
    /**
     * Each view is looked up by id in itemView through the threadUnsafeLazy delegate, so a rename
     * in biso_item_repost_video must be matched here.
     */
    val avatar by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.avatar) }
    val clItem by threadUnsafeLazy { itemView.findViewById<ConstraintLayout>(R.id.cl_item) }
    val userName by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.user_name_tv) }
    val location by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.location_tv) }
    val optionsMenu by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.menu) }
    val expandText by threadUnsafeLazy { itemView.findViewById<ExpandableTextView>(R.id.expand_text_view) }
    val expandableText by threadUnsafeLazy { itemView.findViewById<SocialTextView>(R.id.expandable_text) }
    val player by threadUnsafeLazy { itemView.findViewById<PlayerView>(R.id.player) }
    val postLikeImage by threadUnsafeLazy { itemView.findViewById<SparkButton>(R.id.post_like_iv) }
    val postLikeValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_like_value) }
    val postCommentImage by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_comment_iv) }
    val postCommentValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_comment_value) }
    val postShareImage by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_share_iv) }
    val postPreviewImage by threadUnsafeLazy { itemView.findViewById<LinearLayout>(R.id.post_preview_iv) }
    val postPreviewValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_preview_value) }
    val poster by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.iv_poster) }
    val posterPlay by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_play_poster) }
    val fullScreenBtn by threadUnsafeLazy { itemView.findViewById<AppCompatImageButton>(R.id.fullscreen) }
    val clControls by threadUnsafeLazy { itemView.findViewById<ConstraintLayout>(R.id.cl_controls) }
    val firstCommentItem by threadUnsafeLazy { itemView.findViewById<View>(R.id.comment_first) }
    val secondCommentItem by threadUnsafeLazy { itemView.findViewById<View>(R.id.comment_second) }
    val addCommentAvatar by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.add_comment_avatar) }
    val etComment by threadUnsafeLazy { itemView.findViewById<EmojiEditText>(R.id.et_comment) }
    val postComment by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_post_comment) }

    //Repost Views
    val repost by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_repost_iv) }
    /**
     * These views fill the nested card for the original post, and their data always comes from
     * item.repostVideo, never from the reposting item itself.
     */
    val repostAvatar by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.repost_avatar) }
    val repostUserName by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.repost_user_name_tv) }
    val repostLocation by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.repost_location_tv) }
    val repostExpandText by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.repost_expand_text_view) }
    val repostBackground by threadUnsafeLazy { itemView.findViewById<ConstraintLayout>(R.id.cl_repost) }

    /**
     * This is the item that the playback callbacks report as viewed. onBind and updateViewCount
     * set it, and onViewRecycled resets it to null so that late callbacks from a recycled row
     * report nothing.
     */
    var bindedItem: UserVideo? = null

    init {
        // The existing filters are copied and the line limit is appended, so any filters set in
        // the layout still apply, and the box accepts at most 10 lines.
        etComment.filters = etComment.filters.toMutableList()
            .apply {
                add(MaxLinesInputFilter(10))
            }
            .toTypedArray()
        etComment.setOnTouchListener(VideoRepostTouchListener)
        // With a threshold of 1, hashtag and mention suggestions can open after a single typed
        // character.
        etComment.threshold = 1
    }

    /**
     * Fills one of the two preview comment views from a Comment: the avatar, the author name and
     * the body with clickable mentions, hashtags and links. A missing user or body becomes an
     * empty string rather than null.
     */
    private fun bindComment(parent: View, comment: Comment) {
        GlideApp.with(parent.findViewById<AppCompatImageView>(R.id.comment_avatar))
            .load(comment.user?.tnnUser?.userPhotoThumb)
            .circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(parent.findViewById<AppCompatImageView>(R.id.comment_avatar))

        // This is a var because it is blanked below when the layout shows the name on its own,
        // which keeps the name from being printed twice.
        var userName = comment.user?.tnnUser?.nickName ?: ""

        val commentBody = comment.comment ?: ""

        // When the layout has a separate name view, the name is left out of the comment text
        parent.findViewById<AppCompatTextView>(R.id.comment_user_name)?.let {
            it.text = userName
            userName = ""
        }


        // The name and body are passed to the template with separate title, body and mention
        // styles, so the name keeps its own style inside the same text.
        val spannable = Utils.formatTextWithRules(
            itemView.context,
            "{0} {1}",
            userName, R.style.BisoFeedCommentTitleStyle,
            commentBody, R.style.BisoFeedCommentStyle, R.style.BisoFeedMentionStyle
        )
        parent.findViewById<SocialTextView>(R.id.comment_text).apply {

            setText(spannable, TextView.BufferType.SPANNABLE)
            // Each of the three click types forwards only the tapped text as a String; the
            // listener must work out the target from that text.
            setOnMentionClickListener(object : SocialView.OnClickListener {
                override fun onClick(
                    view: SocialView,
                    text: CharSequence
                ) {
                    listener?.onMentionClick(text.toString())
                }
            })
            setOnHashtagClickListener(object : SocialView.OnClickListener {
                override fun onClick(
                    view: SocialView,
                    text: CharSequence
                ) {
                    listener?.onHashtagClick(text.toString())
                }
            })
            setOnHyperlinkClickListener(object : SocialView.OnClickListener {
                override fun onClick(
                    view: SocialView,
                    text: CharSequence
                ) {
                    listener?.onHyperlinkClick(text.toString())
                }
            })
        }
    }

    /**
     * Resets the comment box for a newly bound item: it clears the text, disables the send button
     * and tells the listener that no edit is in progress. It then watches the text so that the
     * button and the listener's edit flag follow whether the text is blank.
     */
    private fun setupEmojiEditText() {

        etComment.setText("")
        postComment.isEnabled = false
        listener?.onCommentEdit(false)
        etComment.afterTextChanged {
            if (etComment.context != null)
                // Text of whitespace only counts as blank, so the send button stays inactive and
                // onCommentEdit(false) is sent.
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

        // Focus handling goes to the shared EmojiEditTextFocusListener rather than per-item logic.
        etComment.setOnFocusChangeListener(EmojiEditTextFocusListener)

    }

    /**
     * The poster and play button are shown and the controls hidden before the base initialization,
     * so the row starts in its idle look until onFirstFrameRendered or onPlaying swaps them.
     */
    override fun initialize(
        container: Container,
        playbackInfo: PlaybackInfo
    ) {
        poster?.visible()
        posterPlay?.visible()
        clControls?.gone()

        super.initialize(container, playbackInfo)
    }

    /**
     * Binds the whole row. It sizes the player to the original video, wires every click, picks the
     * stream URL and binds it, and then refreshes likes, views and comments. Every click lambda
     * captures this item, so rebinding is what replaces them.
     */
    override fun onBind(item: UserVideo) {
        super.onBind(item)

        bindedItem = item
        bindPlayerView(player)

        // The height is computed from the full display size, not from the parent's measured size.
        val size = Point()
        itemView.context.getWindowManager().defaultDisplay.getSize(size)
        val screenWidth = size.x
        val screenHeight = size.y
        val horizontalMargins = 18f.toPx()
        val defaultMinHeight = 200f.toPx()
        val calculatedWidth = screenWidth - horizontalMargins
        // The height is capped at 70 percent of the screen height; for a 1920 px tall screen the
        // cap is 1344 px.
        val defaultMaxHeight = (screenHeight * 0.7).toInt()

        // pictureSize is read as WIDTHxHEIGHT. A missing size, or one without an 'x', gives "0"
        // for both halves, which the zero check below turns into WRAP_CONTENT.
        val pictureWidth = (item.repostVideo?.pictureSize ?: "").substringBefore('x', "0").toInt().toFloat()
        val pictureHeight = (item.repostVideo?.pictureSize ?: "").substringAfter('x', "0").toInt().toFloat()

        // For a size of 1280x720 the ratio is 0.5625, so a calculated width of 1032 px gives a
        // height of 580 px.
        val ratio = (pictureHeight / pictureWidth)

        val calculatedHeight = (calculatedWidth * ratio).toInt()

        // The height is clamped to at least the 200 dp minimum and then to at most the screen cap,
        // so a very tall portrait video never fills the whole screen.
        val targetHeight =
            if (calculatedHeight < defaultMinHeight) defaultMinHeight else calculatedHeight

        val finalHeight =
            if (targetHeight > defaultMaxHeight) defaultMaxHeight else targetHeight

        // If either dimension is zero the ratio is NaN or infinite, so the computed height is
        // skipped and the player wraps its content.
        if ((pictureHeight == 0f || pictureWidth == 0f)) {
            player.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            player.layoutParams.height = finalHeight
            player.requestLayout()
        }



        // The poster and play button are moved into the player's overlay so they draw over the
        // video. Removing them from the player first matters because addView throws
        // IllegalStateException for a child that still has a parent, and that exception is ignored
        // here when a rebind finds them already moved.
        try {
            player?.removeView(poster)
            player?.removeView(posterPlay)
            player?.overlayFrameLayout?.addView(poster)
            player?.overlayFrameLayout?.addView(posterPlay)
        } catch (e: IllegalStateException) {
        }

        // The setThrottleOnClickListener wrapper is used for all the row's navigation clicks,
        // while the like count and the play button use plain click listeners.
        clItem.setThrottleOnClickListener {
            listener?.onItemClick(item)
        }

        GlideApp.with(avatar)
            .load(item.user?.tnnUser?.userPhotoThumb)
            .circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(avatar)

        // The second avatar belongs to the original author; if repostVideo or its user is null,
        // the placeholder is shown through Glide's error fallback.
        GlideApp.with(repostAvatar)
            .load(item.repostVideo?.user?.tnnUser?.userPhotoThumb)
            .circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(repostAvatar)

        avatar.setThrottleOnClickListener {
            listener?.onUserClick(item)
        }

        // Taps on the original author's avatar or name pass the reposted video, not the repost, so
        // the listener opens the original uploader; nothing happens if repostVideo is null.
        repostAvatar.setThrottleOnClickListener {
            item.repostVideo?.let { origRepost -> listener?.onUserClick(origRepost) }
        }

        userName.setThrottleOnClickListener {
            listener?.onUserClick(item)
        }

        userName.text = item.user?.tnnUser?.nickName ?: ""

        repostUserName.setThrottleOnClickListener {
            item.repostVideo?.let { origRepost -> listener?.onUserClick(origRepost) }
        }

        repostUserName.text = item.repostVideo?.user?.tnnUser?.nickName ?: ""

        // unixCreatedAt holds seconds and is multiplied by 1000 to get the milliseconds that
        // DateUtils compares with currentTimeMillis. The view named location therefore shows a
        // relative time, not a place.
        location.text = DateUtils.getFormattedFeedTime(
            itemView.context,
            item.unixCreatedAt * 1000,
            System.currentTimeMillis()
        )

        val title = item.title ?: ""

        // A missing reposted video uses 0 as the timestamp, which formats as the epoch rather than
        // failing.
        repostLocation.text = DateUtils.getFormattedFeedTime(
            itemView.context,
            (item.repostVideo?.unixCreatedAt ?: 0L) * 1000,
            System.currentTimeMillis()
        )

        val repostTitle = item.repostVideo?.title ?: ""

        optionsMenu.visible()
        optionsMenu.setThrottleOnClickListener {
            listener?.onOptionsClick(item)
        }

        // A blank title hides its view completely instead of leaving an empty gap; the same rule
        // applies to the repost title below.
        if (title.isBlank()) {
            expandText.gone()
        } else {
            expandText.text = title
            expandText.visible()
        }

        if (repostTitle.isBlank()) {
            repostExpandText.gone()
        } else {
            repostExpandText.text = repostTitle
            repostExpandText.visible()
        }

        // Tapping the nested card pauses this row's player before the single player opens, so two
        // players never play the same video at once, and it hands over the current helper from
        // getHelper().
        repostBackground.setThrottleOnClickListener {
            item.repostVideo?.let { origRepost ->
                pause()
                listener?.onShowSinglePlayer(origRepost, getHelper())
            }
        }

        // DASH on Lollipop and newer, HLS before; the plain url is the fallback
        val bestQualityVideoUrl =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (item.repostVideo?.available_urls != null && !item.repostVideo?.available_urls!!.dash.isNullOrEmpty())
                    item.repostVideo?.available_urls!!.dash
                else
                    item.repostVideo?.url?.toString() ?: ""
            } else {
                if (item.repostVideo?.available_urls != null && !item.repostVideo?.available_urls!!.hls.isNullOrEmpty())
                    item.repostVideo?.available_urls!!.hls
                else
                    item.repostVideo?.url?.toString() ?: ""
            }


        // The idle look is set again on every bind, because a recycled row may still show controls
        // from the video it played before.
        poster?.visibility = View.VISIBLE
        posterPlay?.visibility = View.VISIBLE
        clControls?.visibility = View.GONE

        // At the end of playback the play button restarts from 0. In any other state it calls
        // retry on the player. With no player yet it hides and the container picks the player
        // that wants to play.
        posterPlay?.setOnClickListener {
            val exoPlayer = getPlayerViewOrNull()?.player
            if (exoPlayer is SimpleExoPlayer) {
                if (exoPlayer.playbackState == Player.STATE_ENDED) {
                    exoPlayer.seekTo(0)
                } else {
                    exoPlayer.retry()
                }
            } else {
                posterPlay?.gone()
                (itemView.parent as? Container)?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
            }
        }

        // Only the first thumbnail is used for the poster; an empty or null list makes Glide load
        // null and show video_placeholder.
        val thumbnail = item.repostVideo?.thumbnails?.getOrNull(0)

        // The video is bound only when a non-blank URL was chosen, so a repost with no usable URL
        // keeps just the poster.
        if (bestQualityVideoUrl?.isNotBlank()!!) {
            val uri = Uri.parse(bestQualityVideoUrl)
            bindVideo(uri)
        }

        // These refresh helpers are the same ones the adapter can call later without a full
        // rebind.
        updateLikes(item)

        postCommentImage.setThrottleOnClickListener {
            listener?.onCommentClick(item)
        }

        postShareImage.setThrottleOnClickListener {
            listener?.onShareClick(item)
        }

        updateViewCount(item)

        // fitCenter keeps the whole thumbnail visible inside the player's computed height instead
        // of cropping it.
        Glide.with(poster)
            .load(thumbnail)
            .error(R.drawable.video_placeholder)
            .fitCenter()
            .into(poster)

        fullScreenBtn?.let {
            it.setThrottleOnClickListener {
                listener?.onFullPlayerClick(item, getHelper())
            }
        }

        // updateComments also calls setupEmojiEditText, so the comment box is reset on every bind.
        updateComments(item)

        // The repost button pauses playback before handing off, which matches the nested card's
        // behaviour.
        repost.setThrottleOnClickListener {
            pause()
            listener?.onRepostClick(item)

        }

        // These listeners are attached to expandableText, but expandText receives the title text
        // above.
        expandableText.setOnMentionClickListener(object : SocialView.OnClickListener {
            override fun onClick(
                view: SocialView,
                text: CharSequence
            ) {
                listener?.onMentionClick(text.toString())
            }

        })
        expandableText.setOnHashtagClickListener(object : SocialView.OnClickListener {
            override fun onClick(
                view: SocialView,
                text: CharSequence
            ) {
                listener?.onHashtagClick(text.toString())
            }
        })
        expandableText.setOnHyperlinkClickListener(object : SocialView.OnClickListener {
            override fun onClick(
                view: SocialView,
                text: CharSequence
            ) {
                listener?.onHyperlinkClick(text.toString())
            }
        })

        (etComment as SocialAutoCompleteTextView).setHashtagAdapter(hashtagAdapter)
        // The shared adapters are attached on each bind. Typing a hashtag or mention prefix asks
        // the listener to search, and the results come back through updateMentionHashtags or
        // updateMentionUsers.
        etComment.setMentionAdapter(mentionAdapter)
        etComment.setHashtagTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                listener?.onSearchTag(text.toString(), item)
            }
        })
        etComment.setMentionTextChangedListener(object : SocialView.OnChangedListener {
            override fun onChanged(view: SocialView, text: CharSequence) {
                // The true flag is passed only for mention searches typed in this comment box.
                listener?.onSearchUserName(text.toString(), true, item)
            }
        })
    }

    override fun onBuffering() {

    }

    /**
     * When playback ends, the item is reported once unless isViewed is already true; a null
     * isViewed counts as not viewed.
     */
    override fun onCompleted() {
        bindedItem?.let {
            if (it.isViewed != true)
                listener?.onVideoViewed(it)
        }
    }

    /**
     * The first rendered frame hides the poster and play button and shows the controls, the
     * reverse of initialize.
     */
    override fun onFirstFrameRendered() {
        poster?.gone()
        posterPlay?.gone()
        clControls?.visible()
    }

    override fun onPaused() {
    }

    /**
     * Each time playback starts, a delayed check is scheduled on the Handler of the calling
     * thread's looper. It reports a view only if the row still holds the same item and the helper
     * is still playing two seconds later.
     */
    override fun onPlaying() {


        val bindedPost = bindedItem
        // Counts as viewed once the same item is still playing after two seconds
        Handler().postDelayed({
            // The item is captured before the delay, so a row rebound or recycled in the meantime
            // fails this comparison and does not report a view for the wrong item.
            if (bindedPost == this.bindedItem) {
                getHelper()?.let {
                    if (it.isPlaying) {
                        if (bindedPost?.isViewed != true)
                            bindedPost?.let {
                                listener?.onVideoViewed(bindedPost)
                            }
                    }

                }

            }

        }, 2000)

        // The poster is hidden again here, because playback can resume without a new first frame
        // being rendered.
        poster?.gone()
        posterPlay?.gone()
        clControls?.visible()
    }


    /**
     * Pausing before clearing bindedItem stops playback while the row is still tied to its item;
     * after that, any pending two second check finds null and reports nothing.
     */
    override fun onViewRecycled() {
        pause()
        this.bindedItem = null
        super.onViewRecycled()
    }

    /**
     * Both pause and play call releaseFocus on the listener, so switching playback state takes
     * focus away from the comment box.
     */
    override fun pause() {
        super.pause()
        listener?.releaseFocus()
    }

    /**
     * The fullscreen button is shown only once playback starts.
     */
    override fun play() {
        super.play()
        fullScreenBtn?.visible()
        listener?.releaseFocus()

    }

    override fun release() {
        super.release()
    }

    /**
     * Shows the comment count, fills up to two preview comments and hides a slot when that comment
     * is missing, then resets the comment box for this item. With a null or empty list, both slots
     * are hidden.
     */
    fun updateComments(item: UserVideo) {
        postCommentValue.text = item.commentsCount.toString()

        // The total comes from commentsCount, not the list size, so the counter can be larger than
        // the two previews shown.
        item.comments?.getOrNull(0)?.let {
            firstCommentItem.visible()
            bindComment(firstCommentItem, it)
        } ?: run {
            firstCommentItem.gone()
        }

        item.comments?.getOrNull(1)?.let {
            secondCommentItem.visible()
            bindComment(secondCommentItem, it)
        } ?: run {
            secondCommentItem.gone()
        }

        val size = item.commentsCount
        // An empty string is used instead of null when there is no signed-in user, which still
        // falls to the placeholder drawable.
        GlideApp.with(addCommentAvatar)
            .load(myUser?.photoThumb ?: "")
            .circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(addCommentAvatar)

        setupEmojiEditText()
        // Sending requires non-blank text; the box is not cleared here, and the keyboard is hidden
        // only after addComment has been called.
        postComment.setThrottleOnClickListener {
            val comment = etComment.text.toString()
            if (comment.isNotBlank()) {
                listener?.addComment(item, comment)
                etComment.hideKeyboard()
            }
        }
    }

    /**
     * Sets the like count and the like button state. The animation plays only when animate is true
     * and the state actually changes, so rebinding with unchanged data never animates.
     */
    fun updateLikes(video: UserVideo, animate: Boolean = false) {
        postLikeValue.text = video.likesCount.toString()
        postLikeValue.setOnClickListener {
            listener?.onViewAllLikesClick(video)
        }

        // onLikeClick is sent on every tap, and the listener is expected to call updateLikes with
        // the new state afterwards.
        postLikeImage.setEventListener(object : SparkEventListener {
            override fun onEvent(
                button: ImageView?,
                buttonState: Boolean
            ) {
                listener?.onLikeClick(video)
            }

            override fun onEventAnimationEnd(
                button: ImageView?,
                buttonState: Boolean
            ) {
            }

            override fun onEventAnimationStart(
                button: ImageView?,
                buttonState: Boolean
            ) {
            }
        })
        // A null userLikedIt is treated as not liked, so it clears a checked button.
        if (video.userLikedIt == true) {
            if (video.userLikedIt != postLikeImage.isChecked) {
                postLikeImage.isChecked = true
                if (animate) postLikeImage.playAnimation()
            }
        } else {
            if (postLikeImage.isChecked) {
                postLikeImage.isChecked = false
                if (animate) postLikeImage.playAnimation()
            }
        }
    }

    /**
     * Replaces the contents of the shared hashtag adapter with this item's results and then
     * attaches the adapter again. A null list leaves it empty.
     */
    fun updateMentionHashtags(item: UserVideo) {
        hashtagAdapter?.clear()
        item.mentionHashTags?.let {
            hashtagAdapter?.addAll(it)
        }
        (etComment as SocialAutoCompleteTextView).setHashtagAdapter(hashtagAdapter)
    }

    /**
     * Replaces the contents of the shared mention adapter in the same way as for hashtags.
     */
    fun updateMentionUsers(item: UserVideo) {
        mentionAdapter?.clear()
        item.mentionUsers?.let {
            mentionAdapter?.addAll(it)
        }
        (etComment as SocialAutoCompleteTextView).setMentionAdapter(mentionAdapter)
    }

    /**
     * This also sets bindedItem, so passing a different video than the bound one changes which
     * item the playback callbacks report.
     */
    fun updateViewCount(video: UserVideo) {
        bindedItem = video
        postPreviewImage.setThrottleOnClickListener {
            listener?.onPreviewClick(video)
        }

        postPreviewValue.text = video.viewsCount.toString()
    }

    /**
     * The row plays only when all three conditions hold: the base check, the auto play rule and
     * the listener. A null listener therefore means the row never auto plays.
     */
    override fun wantsToPlay(): Boolean {

        val check = super.wantsToPlay()

        val pref =
            PreferenceManager.getDefaultSharedPreferences(itemView.context)

        // If the setting was never stored, the default is true, so auto play is on.
        val enableAutoPlay = pref.getBoolean(SettingsFragment.ENABLE_AUTO_PLAY_KEY, true)

        var enable = enableAutoPlay

        // Without auto play, only play once the poster's play button has been dismissed
        if (!enableAutoPlay)
            enable = posterPlay.visibility == View.GONE



        // Asking the listener lets the screen that hosts the row block playback.
        val isListenerAtTop = listener?.wantsToPlay() ?: false
        return check && enable && isListenerAtTop
    }

}
