package kotlinx.android.synthetic.main.fragment_playback

import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

val Fragment.ageText: android.widget.TextView
    get() = requireView().findViewById(R.id.ageText)

val Fragment.cast_container: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.cast_container)

val Fragment.contentCategoryName: android.widget.TextView
    get() = requireView().findViewById(R.id.contentCategoryName)

val Fragment.contentCoverCloseBtn: android.widget.ImageView
    get() = requireView().findViewById(R.id.contentCoverCloseBtn)

val Fragment.contentCoverPlayBtn: android.widget.ImageView
    get() = requireView().findViewById(R.id.contentCoverPlayBtn)

val Fragment.contentDescription: android.widget.TextView
    get() = requireView().findViewById(R.id.contentDescription)

val Fragment.contentInfoContainer: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.contentInfoContainer)

val Fragment.contentName: android.widget.TextView
    get() = requireView().findViewById(R.id.contentName)

val Fragment.contentWatchProgress: android.widget.ProgressBar
    get() = requireView().findViewById(R.id.contentWatchProgress)

val Fragment.cover: androidx.constraintlayout.widget.ConstraintLayout
    get() = requireView().findViewById(R.id.cover)

val Fragment.dividerTrailer: android.view.View
    get() = requireView().findViewById(R.id.dividerTrailer)

val Fragment.downloadProgressbar: android.widget.ProgressBar
    get() = requireView().findViewById(R.id.downloadProgressbar)

val Fragment.endCast: android.widget.ImageView
    get() = requireView().findViewById(R.id.endCast)

val Fragment.end_cast_container: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.end_cast_container)

val Fragment.expandable_text: android.widget.TextView
    get() = requireView().findViewById(R.id.expandable_text)

val Fragment.fullscreen: android.widget.ImageView
    get() = requireView().findViewById(R.id.fullscreen)

val Fragment.globalLoading: android.widget.ProgressBar
    get() = requireView().findViewById(R.id.globalLoading)

val Fragment.likeImage: com.varunest.sparkbutton.SparkButton
    get() = requireView().findViewById(R.id.likeImage)

val Fragment.loadingVideo: android.widget.ProgressBar
    get() = requireView().findViewById(R.id.loadingVideo)

val Fragment.mainContainer: android.widget.RelativeLayout
    get() = requireView().findViewById(R.id.mainContainer)

val Fragment.media_route_button: androidx.mediarouter.app.MediaRouteButton
    get() = requireView().findViewById(R.id.media_route_button)

val Fragment.mediacontroller_volume: android.widget.ImageView
    get() = requireView().findViewById(R.id.mediacontroller_volume)

val Fragment.metadataText: android.widget.TextView
    get() = requireView().findViewById(R.id.metadataText)

val Fragment.minimizedPlayerControls: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.minimizedPlayerControls)

val Fragment.mtn_logo: android.widget.ImageView
    get() = requireView().findViewById(R.id.mtn_logo)

val Fragment.myListImage: com.varunest.sparkbutton.SparkButton
    get() = requireView().findViewById(R.id.myListImage)

val Fragment.next: android.widget.ImageView
    get() = requireView().findViewById(R.id.next)

val Fragment.playerClose: android.widget.ImageView
    get() = requireView().findViewById(R.id.playerClose)

val Fragment.playerPause: android.widget.ImageView
    get() = requireView().findViewById(R.id.playerPause)

val Fragment.prev: android.widget.ImageView
    get() = requireView().findViewById(R.id.prev)

val Fragment.recommendationsList: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(R.id.recommendationsList)

val Fragment.releaseYearText: android.widget.TextView
    get() = requireView().findViewById(R.id.releaseYearText)

val Fragment.shareImage: android.widget.ImageView
    get() = requireView().findViewById(R.id.shareImage)

val Fragment.shortInfoLayout: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.shortInfoLayout)

val Fragment.similarContent: android.widget.TextView
    get() = requireView().findViewById(R.id.similarContent)

val Fragment.switchPipMode: android.widget.ImageView
    get() = requireView().findViewById(R.id.switchPipMode)

val Fragment.timerIcon: android.widget.ImageView
    get() = requireView().findViewById(R.id.timerIcon)

val Fragment.timerView: rw.afrikastream.afrikastream.views.CustomCountDownView
    get() = requireView().findViewById(R.id.timerView)

val Fragment.trailerContainer: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.trailerContainer)

val Fragment.trailerImage: android.widget.ImageView
    get() = requireView().findViewById(R.id.trailerImage)

val Fragment.trailerText: android.widget.TextView
    get() = requireView().findViewById(R.id.trailerText)

val Fragment.videoContainer: android.widget.FrameLayout
    get() = requireView().findViewById(R.id.videoContainer)

val Fragment.videoControls: android.widget.LinearLayout
    get() = requireView().findViewById(R.id.videoControls)

val Fragment.videoMinimize: android.widget.ImageView
    get() = requireView().findViewById(R.id.videoMinimize)

val Fragment.videoPlaceholder: android.widget.ImageView
    get() = requireView().findViewById(R.id.videoPlaceholder)

val Fragment.videoRetry: android.widget.ImageView
    get() = requireView().findViewById(R.id.videoRetry)
