package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.annotation.MenuRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import im.ene.toro.helper.ToroPlayerHelper
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter.VideoAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.player.FullScreenPlayerActivity
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.ui.profile.ConfirmDeleteDialogFragment
import rw.afrikastream.afrikastream.util.Utils

/**
 * A BaseFragment showing a feed of videos: it listens to the feed's VideoAdapter and turns its
 * clicks into navigation and BaseVideoViewModel calls. The subclass lays the adapter out in its
 * player container and gives the options menu of a video.
 */
abstract class BaseVideoFragment<V : BaseVideoViewModel<E>, E> : BaseFragment<V, E>(), VideoAdapter.VideoListener {

    private val videosAdapter = VideoAdapter()

    /**
     * The layout manager the subclass gave the feed, if it keeps it here.
     */
    var videoLayoutManager: LinearLayoutManager? = null

    fun getVideosAdapter(): VideoAdapter = videosAdapter

    /**
     * The container playing the feed; the full-screen player's position comes back into it.
     */
    open fun getPlayerContainer(): Container? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videosAdapter.listener = this
        observe(viewModel.shareVideoEvent) { showShareDialog(viewModel.sharedLink.orEmpty(), it) }
        observe(viewModel.mentionUserEvent) { openUserProfile(it) }
    }

    /**
     * onToolbarCreated follows, with the same arguments.
     */
    override fun setupToolbar(@MenuRes menuRes: Int?, showToolbar: Boolean) {
        super.setupToolbar(menuRes, showToolbar)
        onToolbarCreated(menuRes, showToolbar)
    }

    open fun onToolbarCreated(menuId: Int?, navigation: Boolean) {
    }

    open fun setupToolbarMenu(@MenuRes menuId: Int?, isProfile: Boolean) {
        setupToolbar(menuId, isProfile)
    }

    /**
     * The signed-in user's own id opens their own profile. Nothing happens when no user is
     * logged in.
     */
    open fun openUserProfile(id: Int) {
        User.get()?.let {
            findNavController().navigate(if (id == it.id) NavGraphDirections.globalActionFragmentProfile() else NavGraphDirections.actionGlobalOtherProfileFragment(id))
        }
    }

    /**
     * Reloads the feed from its first page, without the loading overlay.
     */
    fun refreshFeed() {
        viewModel.getVideosFeed(clear = true, isPullToRefresh = true)
    }

    /**
     * Only menu item 2 of the confirmation deletes the video.
     */
    fun showDeleteConfirmationDialog(video: UserVideo) {
        ConfirmDeleteDialogFragment().newInstance(null).apply {
            show(this@BaseVideoFragment.activity?.supportFragmentManager!!, "Confirm_delete_dialog_fragment")
            confirmDeleteDialogCallback(object : ConfirmDeleteDialogFragment.ConfirmDeleteDialogCallback {
                override fun onClickConfirmDeleteMenu(meuItemId: Int?) {
                    if (meuItemId == 2) viewModel.deleteVideo(video)
                }
            })
        }
    }

    /**
     * Call from onActivityResult. The full-screen player hands the feed back through VideoHolder
     * (with its likes, views and deletions), the video it ended on and its position, and an action:
     * 1 opens that video's comments, 2 its report screen.
     */
    fun handleFullScreenPlayerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FULL_SCREEN_PLAYER_REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) return

        VideoHolder.getVideoList()?.let { viewModel.videosFeed.value = it }

        // A missing id reads as -1 and is ignored.
        val videoId = data.getIntExtra("CURRENT_VIDEO_ID_KEY", -1)
        if (videoId < 0) return

        // Scrolling first gives the row a chance to be bound; a row still not attached plays on
        // from where it was.
        val index = videosAdapter.currentList.indexOfFirst { it.id == videoId }
        val playbackInfo = data.getParcelableExtra<PlaybackInfo>("CURRENT_PLAYBACK_INFO_KEY")
        getPlayerContainer()?.let { container ->
            if (index >= 0 && playbackInfo != null) {
                container.scrollToPosition(index)
                (container.findViewHolderForAdapterPosition(index) as? BaseVideoViewHolder<*>)
                    ?.updatePlaybackInfo(container, playbackInfo)
            }
        }

        // Navigation is posted to run after the result dispatch returns instead of inside it.
        when (data.getIntExtra("FULLSCREEN_PLAYER_ACTION_KEY", 0)) {
            1 -> Handler().post { findNavController().navigate(NavGraphDirections.actionGlobalCommentsFragment(videoId)) }
            2 -> Handler().post { findNavController().navigate(NavGraphDirections.actionGlobalReportPostFragment(videoId)) }
        }
    }

    private fun showShareDialog(link: String, video: UserVideo) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT,
            getString(R.string.share_video, video.title, getString(R.string.biso_na_biso), getString(R.string.app_name), link))
        startActivity(Intent.createChooser(shareIntent, "Partager la vidéo"))
    }

    // A tap on the card itself does nothing; its parts have their own clicks.
    override fun onItemClick(video: UserVideo) {
    }

    /**
     * Rows play only while this screen is in front.
     */
    override fun wantsToPlay(): Boolean = isResumed

    /**
     * A row starting or stopping takes the focus from any comment box being typed in.
     */
    override fun releaseFocus() {
        view?.findFocus()?.clearFocus()
    }

    override fun onViewAllCommentsClick(video: UserVideo) = onCommentClick(video)

    override fun onPreviewClick(video: UserVideo) {
        findNavController().navigate(NavGraphDirections.actionGlobalViewedVideoFragment(video.id ?: 0))
    }

    override fun onViewAllLikesClick(video: UserVideo) {
        findNavController().navigate(NavGraphDirections.actionGlobalLikedVideoFragment(video.id ?: 0))
    }

    override fun onMentionClick(mention: String) {
        viewModel.searchUserName(mention, false, null)
    }

    override fun onHashtagClick(hashtag: String) {
        findNavController().navigate(NavGraphDirections.actionGlobalBisoSearch(hashtag))
    }

    override fun onHyperlinkClick(hyperlink: String) {
        Utils.openUrl(requireContext(), hyperlink)
    }

    abstract override fun onOptionsClick(video: UserVideo)

    override fun onLikeClick(video: UserVideo) {
        viewModel.likeVideo(video)
    }

    override fun onCommentClick(video: UserVideo) {
        video.id?.let {
            findNavController().navigate(NavGraphDirections.actionGlobalCommentsFragment(it))
        }
    }

    override fun onUserClick(video: UserVideo) {
        video.user?.tnnUser?.id?.let { openUserProfile(it) }
    }

    // Reposting a repost targets the original video.
    override fun onRepostClick(video: UserVideo) {
        findNavController().navigate(NavGraphDirections.actionGlobalRepostVideo(video.repostVideo ?: video))
    }

    override fun onShareClick(video: UserVideo) {
        viewModel.shareVideo(video)
    }

    override fun onShowSinglePlayer(video: UserVideo, helper: ToroPlayerHelper?) {
        findNavController().navigate(NavGraphDirections.actionGlobalSingleVideoDialog(video, helper?.latestPlaybackInfo))
    }

    /**
     * The feed goes to the full-screen player through VideoHolder, with the video to start from and
     * its current position; the result comes back through handleFullScreenPlayerResult.
     */
    override fun onFullPlayerClick(video: UserVideo, helper: ToroPlayerHelper?) {
        val videoList = videosAdapter.currentList
        if (videoList.isEmpty()) return

        // Stop PlaybackFragment previously launched if exists
        (activity?.supportFragmentManager?.findFragmentByTag(PlaybackFragment::class.java.simpleName) as? PlaybackFragment)
            ?.closeFragment()

        VideoHolder.setVideoList(videoList)
        Intent(activity, FullScreenPlayerActivity::class.java).apply {
            putExtra("CURRENT_VIDEO_ID_KEY", video.id)
            helper?.latestPlaybackInfo?.let { putExtra("CURRENT_PLAYBACK_INFO_KEY", it) }
            startActivityForResult(this, FULL_SCREEN_PLAYER_REQUEST_CODE)
        }
    }

    override fun onVideoViewed(video: UserVideo) {
        viewModel.viewVideo(video)
    }

    override fun onSearchUserName(searchTerm: String, isSearch: Boolean, video: UserVideo) {
        viewModel.searchUserName(searchTerm, isSearch, video)
    }

    override fun onSearchTag(searchTerm: String, video: UserVideo) {
        viewModel.searchTag(searchTerm, video)
    }

    override fun addComment(video: UserVideo, comment: String) {
        viewModel.createComment(video, comment)
    }

    companion object {
        // The request code SingleVideoDialogFragment also uses for the full-screen player.
        private const val FULL_SCREEN_PLAYER_REQUEST_CODE = 10071
    }
}
