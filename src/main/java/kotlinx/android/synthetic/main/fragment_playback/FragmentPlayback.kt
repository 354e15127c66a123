/*
 * Typed accessors for the playback screen's views: the player area and its controls, the cover
 * with its play and close buttons, the content details, cast buttons, trailer row and
 * recommendations list. Each property calls findViewById on the fragment's current root view at
 * every read, so the search runs again each time and nothing outlives a destroyed view. Code that
 * reads one per frame or in a loop repeats that search each time. A property whose class does not
 * match the layout's view throws ClassCastException when read.
 */
package kotlinx.android.synthetic.main.fragment_playback

import androidx.fragment.app.Fragment
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T

/**
 * Every property below has this shape; only its id and declared class change.
 */
val Fragment.ageText: android.widget.TextView
    get() = viewById(R.id.ageText)

val Fragment.cast_container: android.widget.LinearLayout
    get() = viewById(R.id.cast_container)

val Fragment.contentCategoryName: android.widget.TextView
    get() = viewById(R.id.contentCategoryName)

val Fragment.contentCoverCloseBtn: android.widget.ImageView
    get() = viewById(R.id.contentCoverCloseBtn)

val Fragment.contentCoverPlayBtn: android.widget.ImageView
    get() = viewById(R.id.contentCoverPlayBtn)

/**
 * Inside a block whose receiver is a View, such as apply on one, this name resolves to that View's
 * own contentDescription member, not to this text view.
 */
val Fragment.contentDescription: android.widget.TextView
    get() = viewById(R.id.contentDescription)

val Fragment.contentInfoContainer: android.widget.LinearLayout
    get() = viewById(R.id.contentInfoContainer)

val Fragment.contentName: android.widget.TextView
    get() = viewById(R.id.contentName)

/**
 * Read as a ProgressBar, so values set on it run from 0 to its max, which is 100 unless the layout
 * or code sets another.
 */
val Fragment.contentWatchProgress: android.widget.ProgressBar
    get() = viewById(R.id.contentWatchProgress)

val Fragment.cover: androidx.constraintlayout.widget.ConstraintLayout
    get() = viewById(R.id.cover)

val Fragment.coverImage: android.widget.ImageView
    get() = viewById(R.id.coverImage)

val Fragment.dividerTrailer: android.view.View
    get() = viewById(R.id.dividerTrailer)

val Fragment.downloadProgressbar: android.widget.ProgressBar
    get() = viewById(R.id.downloadProgressbar)

val Fragment.endCast: android.widget.ImageView
    get() = viewById(R.id.endCast)

val Fragment.end_cast_container: android.widget.LinearLayout
    get() = viewById(R.id.end_cast_container)

val Fragment.expandable_text: android.widget.TextView
    get() = viewById(R.id.expandable_text)

/**
 * The same id also backs View.fullscreen in the video SMS details package; ids are app-wide, so
 * only the tree searched tells them apart.
 */
val Fragment.fullscreen: android.widget.ImageView
    get() = viewById(R.id.fullscreen)

val Fragment.globalLoading: android.widget.ProgressBar
    get() = viewById(R.id.globalLoading)

/**
 * A SparkButton, not an ImageView, despite the name; myListImage below is typed the same way.
 */
val Fragment.likeImage: com.varunest.sparkbutton.SparkButton
    get() = viewById(R.id.likeImage)

val Fragment.loadingVideo: android.widget.ProgressBar
    get() = viewById(R.id.loadingVideo)

val Fragment.mainContainer: android.widget.RelativeLayout
    get() = viewById(R.id.mainContainer)

val Fragment.media_route_button: androidx.mediarouter.app.MediaRouteButton
    get() = viewById(R.id.media_route_button)

val Fragment.mediacontroller_volume: android.widget.ImageView
    get() = viewById(R.id.mediacontroller_volume)

val Fragment.metadataText: android.widget.TextView
    get() = viewById(R.id.metadataText)

val Fragment.minimizedPlayerControls: android.widget.LinearLayout
    get() = viewById(R.id.minimizedPlayerControls)

val Fragment.mtn_logo: android.widget.ImageView
    get() = viewById(R.id.mtn_logo)

val Fragment.myListImage: com.varunest.sparkbutton.SparkButton
    get() = viewById(R.id.myListImage)

val Fragment.next: android.widget.ImageView
    get() = viewById(R.id.next)

val Fragment.playerClose: android.widget.ImageView
    get() = viewById(R.id.playerClose)

val Fragment.playerPause: android.widget.ImageView
    get() = viewById(R.id.playerPause)

val Fragment.prev: android.widget.ImageView
    get() = viewById(R.id.prev)

val Fragment.recommendationsList: androidx.recyclerview.widget.RecyclerView
    get() = viewById(R.id.recommendationsList)

val Fragment.releaseYearText: android.widget.TextView
    get() = viewById(R.id.releaseYearText)

val Fragment.shareImage: android.widget.ImageView
    get() = viewById(R.id.shareImage)

val Fragment.shortInfoLayout: android.widget.LinearLayout
    get() = viewById(R.id.shortInfoLayout)

val Fragment.similarContent: android.widget.TextView
    get() = viewById(R.id.similarContent)

val Fragment.switchPipMode: android.widget.ImageView
    get() = viewById(R.id.switchPipMode)

val Fragment.timerIcon: android.widget.ImageView
    get() = viewById(R.id.timerIcon)

/**
 * The layout's view may be this declared class or a subclass of it; a superclass or an unrelated
 * class fails the cast, and the same holds for videoContainer.
 */
val Fragment.timerView: rw.afrikastream.afrikastream.views.CustomCountDownView
    get() = viewById(R.id.timerView)

val Fragment.trailerContainer: android.widget.LinearLayout
    get() = viewById(R.id.trailerContainer)

val Fragment.trailerImage: android.widget.ImageView
    get() = viewById(R.id.trailerImage)

val Fragment.trailerText: android.widget.TextView
    get() = viewById(R.id.trailerText)

val Fragment.videoContainer: rw.afrikastream.afrikastream.views.TouchInterceptFrameLayout
    get() = viewById(R.id.videoContainer)

val Fragment.videoControls: android.widget.LinearLayout
    get() = viewById(R.id.videoControls)

val Fragment.videoMinimize: android.widget.ImageView
    get() = viewById(R.id.videoMinimize)

val Fragment.videoPlaceholder: android.widget.ImageView
    get() = viewById(R.id.videoPlaceholder)

/**
 * The last of the list; each property is independent, so adding or removing one touches no other.
 */
val Fragment.videoRetry: android.widget.ImageView
    get() = viewById(R.id.videoRetry)
