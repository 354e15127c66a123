/*
 * Typed lookups for the video SMS details views, as extensions on any View. Each read calls
 * findViewById on the receiver, which searches it and its descendants and returns the receiver
 * itself if its id matches. Called on one list row's item view, it finds that row's copy, so rows
 * built from the same layout stay apart; called on an unrelated view, it finds nothing.
 */
package kotlinx.android.synthetic.main.fragment_video_sms_content_details.view

import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> View.viewById(id: Int): T = findViewById<View>(id) as T

val View.coverImageView: android.widget.ImageView
    get() = viewById(R.id.coverImageView)

val View.exo_volume_up: android.widget.ImageView
    get() = viewById(R.id.exo_volume_up)

val View.expand_text_view: com.ms.square.android.expandabletextview.ExpandableTextView
    get() = viewById(R.id.expand_text_view)

val View.fullscreen: android.widget.ImageView
    get() = viewById(R.id.fullscreen)

val View.iv_play_poster: android.widget.ImageView
    get() = viewById(R.id.iv_play_poster)

val View.iv_poster: android.widget.ImageView
    get() = viewById(R.id.iv_poster)

/**
 * This lookup only finds the PlayerView; it attaches no player to it.
 */
val View.player: com.google.android.exoplayer2.ui.PlayerView
    get() = viewById(R.id.player)

val View.post_comment_iv: android.widget.ImageView
    get() = viewById(R.id.post_comment_iv)

val View.post_comment_value: android.widget.TextView
    get() = viewById(R.id.post_comment_value)

val View.post_like_iv: com.varunest.sparkbutton.SparkButton
    get() = viewById(R.id.post_like_iv)

val View.post_like_value: android.widget.TextView
    get() = viewById(R.id.post_like_value)

val View.post_share_iv: android.widget.ImageView
    get() = viewById(R.id.post_share_iv)

val View.posterView: android.widget.ImageView
    get() = viewById(R.id.posterView)

val View.time_tv: android.widget.TextView
    get() = viewById(R.id.time_tv)

val View.user_name_tv: android.widget.TextView
    get() = viewById(R.id.user_name_tv)
