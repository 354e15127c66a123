/*
 * Shows another user's profile screen: a header with avatar, name, bio, location, post, following
 * and follower counts and a follow button, and below it a paged feed of that user's videos played
 * through a Toro container. Data flows one way from OtherProfileViewModel. Each value of its user
 * LiveData rebinds the header and reloads the feed, each videosFeed value is submitted to the
 * adapter, and Events sent after follow, unfollow or share requests patch the header in place.
 * Scrolling drives both the collapsing app bar, which fades and moves the avatar and counters, and
 * paging of the feed. Tapping the avatar zooms a full-size copy over the screen, and the back
 * button reverses that zoom before it leaves the screen.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver
import rw.afrikastream.afrikastream.bisonabiso.internal.events.GlobalEventController
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.invisible
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.toPx
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.home.VideoPostDialogFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers.FollowersOtherProfileFragmentDirections
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following.FollowingOtherProfileFragmentDirections
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer
import rw.afrikastream.afrikastream.databinding.FragmentOtherProfileBinding
import rw.afrikastream.afrikastream.util.AccessControlUtility
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.util.GlideApp
import rw.afrikastream.afrikastream.util.ImagePopup
import rw.afrikastream.afrikastream.views.ProgressLoadingOverlay

/**
 * Most helpers below look views up with requireView() on every call, so they must only run while
 * the fragment's view exists.
 */
class OtherProfileFragment : BaseVideoFragment<OtherProfileViewModel, OtherProfileFragment.Events>() {
    /**
     * Signals handled by onEvent: a follow or an unfollow request succeeded, or SHARE_USER, which
     * opens the share chooser with viewModel.sharedLink.
     */
    enum class Events {
        FOLLOW_SUCCESS,
        UNFOLLOW_SUCCESS,
        SHARE_USER
    }

    /**
     * Set in onCreateView; only its root and lifecycle owner are used, and the rest of the
     * fragment finds views by id.
     */
    private lateinit var binding: FragmentOtherProfileBinding
    /**
     * Built lazily on first access by a factory that needs requireContext() and args.userId, so it
     * must not be read before the fragment is attached; onCreate is the first reader.
     */
    override val viewModel by viewModels<OtherProfileViewModel>(
        factoryProducer = { InjectorUtils.provideOtherProfileViewModelFactory(requireContext(), args.userId) }
    )
    /**
     * The user id passed by the navigation action; read by the view-model factory, by the bundle
     * redirect in onActivityCreated and by the follower and following navigation.
     */
    private val args: OtherProfileFragmentArgs by navArgs()
    /**
     * Milliseconds for each direction of the avatar zoom; 0 until onCreate fills it from the
     * platform's short animation time.
     */
    private var shortAnimationDuration: Int = 0
    /**
     * The zoom-in or zoom-out animation now running, or null; both listeners clear it on end and
     * on cancel, and every new zoom cancels it first so two animations do not drive avatar_full at
     * once.
     */
    private var currentAnimator: Animator? = null

    /**
     * Override for BaseVideoFragment: the feed RecyclerView also serves as the Toro player
     * container.
     */
    override fun getPlayerContainer(): Container? = requireView().findViewById<CustomContainer>(R.id.player_container)

    /**
     * The toolbar's own title is blanked because a separate toolbar_title TextView is faded in by
     * setupAppBar as the header collapses.
     */
    override fun onToolbarCreated(menuId: Int?, navigation: Boolean) {
        super.onToolbarCreated(menuId, navigation)
        setToolbarTitle("")
        // Home navigates up, more opens the profile menu, and any other item is reported as
        // unhandled.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when (it.itemId) {
                android.R.id.home -> {
                    findNavController().navigateUp()
                    true
                }
                R.id.more -> {
                    showMenuDialog()
                    true
                }
                else -> false
            }
        }

        // Attached here, after the toolbar exists, because the app bar listener reads the toolbar
        // height on every offset change.
        setupAppBar()
    }

    /**
     * Applies follow and unfollow results without a reload: the User held by the LiveData is
     * changed in place, which does not notify observers, so bindUI and the feed reload in the user
     * observer do not run again and the affected views are updated by hand.
     */
    override fun onEvent(event: Events) {
        when (event) {
            Events.FOLLOW_SUCCESS -> {
                // This is the same User instance the follow button listener in bindUI captured, so
                // the next tap sees is_followed true and asks to unfollow.
                viewModel.user.value?.apply {
                    is_followed = true
                }
                requireView().findViewById<AppCompatImageView>(R.id.avatar).setBackgroundResource(R.drawable.bg_yellow_border)
                // Local count change so the header matches without a refetch; for example 41
                // followers becomes 42, and UNFOLLOW_SUCCESS brings it back to 41.
                viewModel.user.value?.let { it.followersCount = it.followersCount + 1 }
                requireView().findViewById<TextView>(R.id.followers_value_tv)?.text = viewModel.user.value?.followersCount?.toString() ?: "-"
                // isSelected mirrors bindUI: selected means not followed and goes with the follow
                // label, unselected goes with the following label.
                requireView().findViewById<MaterialButton>(R.id.btn_follow)?.isSelected = false
                requireView().findViewById<MaterialButton>(R.id.btn_follow)?.text = getString(R.string.following)
            }
            Events.UNFOLLOW_SUCCESS -> {
                viewModel.user.value?.apply {
                    is_followed = false
                }
                requireView().findViewById<AppCompatImageView>(R.id.avatar).setBackgroundResource(R.drawable.bg_silver_border)
                viewModel.user.value?.let { it.followersCount = it.followersCount - 1 }
                requireView().findViewById<TextView>(R.id.followers_value_tv)?.text = viewModel.user.value?.followersCount?.toString() ?: "-"
                requireView().findViewById<MaterialButton>(R.id.btn_follow)?.isSelected = true
                requireView().findViewById<MaterialButton>(R.id.btn_follow)?.text = getString(R.string.follow)
            }
            Events.SHARE_USER -> {
                // An empty string is passed when sharedLink is null, so the chooser still opens
                // with the user name but no link.
                showShareUserDialog(viewModel.sharedLink ?: "")
            }
        }
    }

    /**
     * Must run before the observers in onViewCreated so the adapter and layout manager exist when
     * feed data and myUser arrive, and before any scroll reaches setPagination, which casts the
     * layout manager to LinearLayoutManager.
     */
    private fun setupVideosFeed() {
        requireView().findViewById<CustomContainer>(R.id.player_container).apply {
            adapter = getVideosAdapter()
            layoutManager = LinearLayoutManager(requireContext())
            // Each player starts from a new default PlaybackInfo rather than from a stored
            // position.
            setPlayerInitializer(Container.PlayerInitializer { PlaybackInfo() })
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Runs the paging check on every scroll callback, including those RecyclerView sends after a
     * layout change.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            setPagination(recyclerView)
        }
    }
    
    /**
     * Asks for the next page once the last visible row is within BEFORE_LOAD rows of the end. With
     * BEFORE_LOAD taken as 3 for illustration, 5 visible rows starting at position 12 in a 20-item
     * list give 5 + 12 + 3 = 20 >= 20, so a load is considered.
     */
    private fun setPagination(recyclerView: RecyclerView) {
        val visibleItemCount = recyclerView.layoutManager?.childCount
        val totalItemCount = recyclerView.layoutManager?.itemCount
        val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        // Stops a second page request from being sent while one is in flight, since a single fling
        // fires many scroll callbacks.
        if (viewModel.isLoading) return

        // The !! operators rely on setupVideosFeed having set a layout manager before this
        // listener was added.
        if (visibleItemCount!! + firstVisibleItemPosition + viewModel.BEFORE_LOAD >= totalItemCount!!) {
            // A position of -1 (nothing laid out) is rejected; the adapter must already hold at
            // least PER_PAGE_RECIPIENT items, so a first page shorter than that ends paging; and
            // once the item count reaches totalVideos nothing more is requested.
            if (firstVisibleItemPosition >= 0 && getVideosAdapter().itemCount >= viewModel.PER_PAGE_RECIPIENT && getVideosAdapter().itemCount < viewModel.totalVideos) {
                val i = "${getVideosAdapter().itemCount} || ${viewModel.totalVideos}"
                // Passes clear = false, where the reloads in onViewCreated pass true.
                viewModel.getVideosFeed(clear = false)
            }
        }
    }

    /**
     * Handles the per-video menu choice: id 1 asks to confirm deletion, id 2 opens the report
     * screen for the video, and any other id, including null, does nothing.
     */
    private fun onMenuClicked(meuItemId: Int?, video: UserVideo) {
        when (meuItemId) {
            1 -> {
                showDeleteConfirmationDialog(video)
            }
            2 -> {
                // A video with a null id cannot be reported, so the tap is ignored.
                video.id?.let {
                    findNavController().navigate(NavGraphDirections.actionGlobalReportPostFragment(it))
                }
            }
        }
    }

    /**
     * Fills the header from a possibly null user: text falls back to empty strings, "-" for counts
     * and the unknown string for location, and a null user gets the not-followed border and label.
     * The click listeners set here capture this user instance.
     */
    private fun bindUI(user: User?) {
        // The full-size photo goes into the hidden avatar_full view used by the zoom, with the
        // thumbnail URL loaded at a tenth of its size as a placeholder until it is ready.
        GlideApp.with(requireActivity()).load(user?.tnnUser?.userPhoto)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(GlideApp.with(requireActivity()).load(user?.tnnUser?.userPhotoThumb).thumbnail(0.1f).circleCrop())
                .circleCrop()
                .error(R.drawable.user)
                .into(requireView().findViewById(R.id.avatar_full) as AppCompatImageView)

        // A yellow ring marks a followed user and a silver ring any other, the same drawables
        // onEvent sets after follow or unfollow.
        requireView().findViewById<AppCompatImageView>(R.id.avatar)
                .setBackgroundResource(if (user?.is_followed == true) {
                    R.drawable.bg_yellow_border
                } else {
                    R.drawable.bg_silver_border
                })
        GlideApp.with(requireActivity()).load(user?.tnnUser?.userPhotoThumb)
                .thumbnail(0.1f)
                .circleCrop()
                .error(R.drawable.user)
                .into(requireView().findViewById(R.id.avatar) as AppCompatImageView)
        requireView().findViewById<AppCompatTextView>(R.id.user_name_tv).text = user?.tnnUser?.nickName ?: ""
        requireView().findViewById<TextView>(R.id.toolbar_title).text = user?.tnnUser?.nickName ?: ""
        requireView().findViewById<AppCompatTextView>(R.id.bio_tv).text = user?.tnnUser?.profile_bio ?: ""
        if (!TextUtils.isEmpty(user?.tnnUser?.profile_bio)) {
            requireView().findViewById<AppCompatTextView>(R.id.bio_tv).visible()
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.bio_tv).gone()
        }
        // Only a null address shows the unknown string; an empty address shows as blank.
        requireView().findViewById<TextView>(R.id.location_tv).text = user?.tnnUser?.address ?: getString(R.string.unknown)

        val following = user?.is_followed == true
        // Selected means not followed; a null user leaves the button unselected.
        requireView().findViewById<MaterialButton>(R.id.btn_follow).isSelected = user != null && !user.is_followed
        requireView().findViewById<MaterialButton>(R.id.btn_follow).text = getString(if (following) {
            R.string.following
        } else {
            R.string.follow
        })
        // is_followed is read from the captured user at tap time, so the in-place updates in
        // onEvent switch the button between following and asking to unfollow.
        requireView().findViewById<MaterialButton>(R.id.btn_follow).setThrottleOnClickListener {
            if (user?.is_followed == true) {
                showUnfollowConfirmationDialog()
            } else {
                viewModel.followUser()
            }
        }

        // Sets the bio visibility a second time, testing with isBlank, so a bio of only spaces
        // ends up hidden even though the TextUtils check above showed it.
        val bio = user?.tnnUser?.profile_bio ?: ""
        if (bio.isBlank()) {
            requireView().findViewById<AppCompatTextView>(R.id.bio_tv).gone()
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.bio_tv).visible()
            requireView().findViewById<AppCompatTextView>(R.id.bio_tv).text = bio
        }
        // videosCnt is set as text directly, while the two counts below are numbers turned into
        // strings.
        requireView().findViewById<TextView>(R.id.posts_value_tv).text = user?.videosCnt ?: "-"
        requireView().findViewById<TextView>(R.id.following_value_tv).text = user?.let { "${it.followingCount}" }?: "-"
        requireView().findViewById<TextView>(R.id.followers_value_tv).text = user?.let { "${it.followersCount}" }?: "-"

        // Tapping the small avatar starts the zoom, using the avatar as its starting rectangle.
        requireView().findViewById<ImageView>(R.id.avatar)?.setOnClickListener {
            zoomImageFromThumb(requireView().findViewById(R.id.avatar))
        }
        // Both the title and the value of each counter open the same list for args.userId.
        requireView().findViewById<AppCompatTextView>(R.id.followers_title_tv).setThrottleOnClickListener {
            findNavController().navigate(FollowersOtherProfileFragmentDirections.actionGlobalOtherProfileFollowers(args.userId))
        }
        requireView().findViewById<AppCompatTextView>(R.id.followers_value_tv).setThrottleOnClickListener {
            findNavController().navigate(FollowersOtherProfileFragmentDirections.actionGlobalOtherProfileFollowers(args.userId))
        }
        requireView().findViewById<AppCompatTextView>(R.id.following_title_tv).setThrottleOnClickListener {
            findNavController().navigate(FollowingOtherProfileFragmentDirections.actionGlobalOtherProfileFollowing(args.userId))
        }
        requireView().findViewById<AppCompatTextView>(R.id.following_value_tv).setThrottleOnClickListener {
            findNavController().navigate(FollowingOtherProfileFragmentDirections.actionGlobalOtherProfileFollowing(args.userId))
        }
    }

    private fun initiateAvatarPopup(avatar: ImageView) {
        if (!TextUtils.isEmpty(viewModel.user.value?.tnnUser?.photoThumb)) {
            val popup = ImagePopup(requireContext()).apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                isFullScreen = false
                isHideCloseIcon = true
                isImageOnClickClose = true
            }
            popup.initiatePopupWithGlide(viewModel.user.value?.tnnUser?.photoThumb)
        }
    }

    /**
     * Builds a plain-text ACTION_SEND holding the displayed name and the link, and lets the user
     * pick the target app through a chooser.
     */
    private fun showShareUserDialog(link: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            // Taken from the header view rather than the model, so it is whatever bindUI last
            // displayed, possibly empty.
            val userName = requireView().findViewById<AppCompatTextView>(R.id.user_name_tv).text.toString()
            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_user_text, userName, link))
        }

        val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_user_title))
        startActivity(shareIntent)
    }

    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so offset goes
     * from 0 to -1 and alpha from 1 to 0. With a range of 400 and an offset of -100: offset is
     * -0.25, alpha 0.75, avatar scale 0.875, and the toolbar title is still hidden.
     */
    private fun setupAppBar() {
        requireView().findViewById<AppBarLayout>(R.id.app_bar)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> //  Vertical offset == 0 indicates appBar is fully expanded.

            val totalScrollRange = appBarLayout.totalScrollRange
            val offset = verticalOffset.toFloat() / totalScrollRange
            val offsetReverse = -offset
            val alpha = offset + 1

            requireView().findViewById<ConstraintLayout>(R.id.cl_counters)?.alpha = alpha
            requireView().findViewById<AppCompatTextView>(R.id.user_name_tv)?.alpha = alpha
            requireView().findViewById<AppCompatTextView>(R.id.bio_tv)?.alpha = alpha
            requireView().findViewById<AppCompatTextView>(R.id.location_tv)?.alpha = alpha

            // Only at full collapse is the counters block made invisible, so its faded area no
            // longer takes touches; any other offset shows it again.
            if (verticalOffset + totalScrollRange == 0) {
                requireView().findViewById<ConstraintLayout>(R.id.cl_counters)?.invisible()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_counters)?.visible()
            }

            // Scale runs linearly from 1 when expanded down to 0.5 when collapsed.
            requireView().findViewById<AppCompatImageView>(R.id.avatar)?.scaleX = (alpha / 2f) + .5f
            requireView().findViewById<AppCompatImageView>(R.id.avatar)?.scaleY = (alpha / 2f) + .5f

            val paddingViewHeight = requireView().findViewById<Toolbar>(R.id.toolbar)?.height ?: 0

            val avatarTop = (8f).toPx().toFloat()
            // Collapsed target for the avatar's top, taken from the scroll range minus 74 passed
            // through toPx and minus the toolbar height, which counts as 0 when the toolbar is not
            // found.
            val avatarTopCollapsed = totalScrollRange - (74f).toPx() - paddingViewHeight

            // x moves from 20 (through toPx) when expanded to 40 when collapsed, since 1 - offset
            // goes from 1 to 2.
            requireView().findViewById<AppCompatImageView>(R.id.avatar)?.x = (20f).toPx() * (1f - offset)
            // y interpolates linearly: offset 0 gives avatarTop, offset -1 gives
            // avatarTopCollapsed, and -0.5 lands halfway between them.
            requireView().findViewById<AppCompatImageView>(R.id.avatar)?.y = (avatarTop + offset * (avatarTop - avatarTopCollapsed))

            // The title stays transparent for the first half of the collapse and then fades in
            // over the second half: offsetReverse 0.75 gives alpha 0.5, and 1 gives 1.
            requireView().findViewById<TextView>(R.id.toolbar_title)?.let {
                when {
                    offsetReverse < 0.5f -> it.alpha = 0f
                    else -> it.alpha = (offsetReverse - 0.5f) * 2
                }
            }

            val log = "verticalOffset = $verticalOffset. totalScroll = $totalScrollRange, avatarTop = $avatarTop. avatarTopCollapsed = $avatarTopCollapsed"
        })
    }

    /**
     * Asks before unfollowing; the dialog theme and text colour follow the app's dark or light
     * setting. Only the positive button calls unFollowUser, and the header is changed later by
     * onEvent, not here.
     */
    private fun showUnfollowConfirmationDialog() {
        MaterialDialog.Builder(requireContext())
                .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
                .content(getString(R.string.unfollow_confirmation_msg, viewModel.user.value?.tnnUser?.nickName ?: ""))
                .positiveText(getString(R.string.unfollow))
                .negativeText(getString(R.string.cancel))
                .onPositive { dialog, _ ->
                    viewModel.unFollowUser()
                    dialog.dismiss()
                }
                .onNegative { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Shows the profile menu on the activity's fragment manager and throws NullPointerException if
     * the fragment has no activity. Only item 0 is handled, by calling shareUser, and onEvent's
     * SHARE_USER branch opens the chooser.
     */
    private fun showMenuDialog() {
        val menuDialog = OtherProfileMenuDialog().newInstance(null)
        menuDialog.show(activity?.supportFragmentManager ?: throw NullPointerException(), "Menu_dialog_fragment")
        // The callback is set after show(); show() only commits a transaction, so the callback is
        // in place before the dialog can be tapped.
        menuDialog.menuDialogCallback(object : OtherProfileMenuDialog.MenuDialogCallback {
            override fun onClickMenu(meuItemId: Int?) {
                when (meuItemId) {
                    0 -> {
                        viewModel.shareUser()
                    }
                }
            }
        })
    }

    /**
     * Same pattern as showMenuDialog for a single video, handing the chosen id and the video to
     * onMenuClicked.
     */
    private fun showMenuVideoDialog(video: UserVideo) {
        val menuDialog = VideoPostDialogFragment().newInstance(null)
        menuDialog.show(activity?.supportFragmentManager ?: throw NullPointerException(), "Menu_dialog_fragment")
        menuDialog.menuDialogCallback(object : VideoPostDialogFragment.MenuDialogCallback {
            override fun onClickMenu(meuItemId: Int?) {
                onMenuClicked(meuItemId, video)
            }
        })
    }

    /**
     * Grows avatar_full from the thumbnail's rectangle to fill the coordinator layout above a
     * transparent overlay, then sets a click listener on the enlarged image that plays the
     * animation back with the same bounds and scale.
     */
    private fun zoomImageFromThumb(thumbView: View) {
        // If there's an animation in progress, cancel it immediately and proceed
        // with this one.
        currentAnimator?.cancel()

        // Calculate the starting and ending bounds for the zoomed-in image.
        val startBoundsInt = Rect()
        val finalBoundsInt = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        thumbView.getGlobalVisibleRect(startBoundsInt)
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator).getGlobalVisibleRect(finalBoundsInt, globalOffset)
        startBoundsInt.offset(-globalOffset.x, -globalOffset.y)
        finalBoundsInt.offset(-globalOffset.x, -globalOffset.y)

        val startBounds = RectF(startBoundsInt)
        val finalBounds = RectF(finalBoundsInt)

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. Also calculate the start
        // scaling factor (the end scaling factor is always 1.0).
        val startScale: Float
        // Worked example: coordinator 1080 by 1920 and thumbnail 200 by 200. 0.5625 is not greater
        // than 1, so the vertical branch runs: startScale = 200 / 1080 ≈ 0.185, startHeight ≈
        // 355.6, deltaHeight ≈ 77.8, and the start rectangle grows to about 200 by 354.
        if (finalBounds.width() / finalBounds.height()
                > startBounds.width() / startBounds.height()
        ) {
            // Extend start bounds horizontally
            startScale = startBounds.height() / finalBounds.height()
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            // toInt() truncates each delta, so the widened rectangle can miss the exact aspect
            // ratio by up to a pixel on each side.
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width() / finalBounds.width()
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        thumbView.alpha = 0f
        requireView().findViewById<View>(R.id.overlay_transparent).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.avatar_full).visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        requireView().findViewById<AppCompatImageView>(R.id.avatar_full).pivotX = 0f
        requireView().findViewById<AppCompatImageView>(R.id.avatar_full).pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        currentAnimator = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(requireView().findViewById(R.id.avatar_full) as AppCompatImageView, View.X, startBounds.left,
                    finalBounds.left))
                    .apply {
                        with(ObjectAnimator.ofFloat(requireView().findViewById(R.id.avatar_full) as AppCompatImageView, View.Y, startBounds.top,
                                finalBounds.top))
                        with(ObjectAnimator.ofFloat(requireView().findViewById(R.id.avatar_full) as AppCompatImageView, View.SCALE_X, startScale, 1f))
                        with(ObjectAnimator.ofFloat(requireView().findViewById(R.id.avatar_full) as AppCompatImageView, View.SCALE_Y, startScale, 1f))
                    }
            // Both zoom directions use shortAnimationDuration, which onCreate sets.
            duration = shortAnimationDuration.toLong()
            interpolator = DecelerateInterpolator()
            // Clearing the field on end and on cancel lets the next zoom or the back button see
            // that nothing is running.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    currentAnimator = null
                }
            })
            start()
        }

        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        requireView().findViewById<AppCompatImageView>(R.id.avatar_full).setOnClickListener {
            // startBounds and startScale here come from this zoom; a later zoom replaces this
            // listener with fresh values. Any running zoom-in is cancelled so the zoom-out starts
            // from the image's current position.
            currentAnimator?.cancel()

            // Animate the four positioning/sizing properties in parallel,
            // back to their original values.
            currentAnimator = AnimatorSet().apply {
                play(ObjectAnimator.ofFloat(requireView().findViewById(R.id.avatar_full) as AppCompatImageView, View.X, startBounds.left)).apply {
                    with(ObjectAnimator.ofFloat(requireView().findViewById(R.id.avatar_full) as AppCompatImageView, View.Y, startBounds.top))
                    with(ObjectAnimator.ofFloat(requireView().findViewById(R.id.avatar_full) as AppCompatImageView, View.SCALE_X, startScale))
                    with(ObjectAnimator.ofFloat(requireView().findViewById(R.id.avatar_full) as AppCompatImageView, View.SCALE_Y, startScale))
                }
                duration = shortAnimationDuration.toLong()
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Restoring the views on both end and cancel means a zoom-out that is cut
                        // short still shows the thumbnail and hides the overlay, instead of
                        // leaving the screen half zoomed.
                        thumbView.alpha = 1f
                        requireView().findViewById<View>(R.id.overlay_transparent).visibility = View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.avatar_full).visibility = View.GONE
                        currentAnimator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        thumbView.alpha = 1f
                        requireView().findViewById<View>(R.id.overlay_transparent).visibility = View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.avatar_full).visibility = View.GONE
                        currentAnimator = null
                    }
                })
                start()
            }
        }
    }

    /**
     * Override that shows or hides the full-screen progress overlay view.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            requireView().findViewById<ProgressLoadingOverlay>(R.id.progress_overlay).visible()
        } else {
            requireView().findViewById<ProgressLoadingOverlay>(R.id.progress_overlay).gone()
        }
    }

    /**
     * If the access requirements fail, the screen records on Home what to reopen after a bundle
     * purchase, leaves, and opens the bundle page; the cast throws if the host activity is not
     * Home. Execution goes on afterwards, so the back callback below is still registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!AccessControlUtility.checkRequirements()) {
            (activity as Home).bundleActionAfterBundlePurchase = "bundle_action_other_profile"
            (activity as Home).bundleActionOtherProfileId = args.userId
            // Navigating up first removes this profile, so the bundle page opens from the previous
            // screen rather than above the profile.
            findNavController().navigateUp()
            rw.afrikastream.afrikastream.util.Events.log(rw.afrikastream.afrikastream.util.Events.Type.BUNDLE_PAGE_OPENED.toString())
            findNavController().navigate(NavGraphDirections.globalActionBundlePage(null))
        }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // While the zoom is showing, back runs the avatar_full click listener to zoom out
            // instead of leaving; otherwise it navigates up, but only when the overlay view is
            // found.
            if (requireView().findViewById<View?>(R.id.overlay_transparent)?.visibility == View.VISIBLE
                && requireView().findViewById<AppCompatImageView?>(R.id.avatar_full)?.visibility == View.VISIBLE) {
                requireView().findViewById<AppCompatImageView?>(R.id.avatar_full)?.performClick()
            } else if (requireView().findViewById<View?>(R.id.overlay_transparent) != null) {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * loadUser starts here, once per fragment instance and before the view exists; the user
     * observer added in onViewCreated then receives the current value, so a recreated view rebinds
     * without a second load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
        viewModel.loadUser()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOtherProfileBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Override that opens the per-video menu for the given video.
     */
    override fun onOptionsClick(video: UserVideo) {
        showMenuVideoDialog(video)
    }

    /**
     * The toolbar and feed are set up before the observers so their views and adapter exist when
     * values arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(R.menu.menu_other_user_profile)
        setupVideosFeed()
        // Requests myUser, which the observer below hands to the adapter whenever it is not null.
        viewModel.getMyUserInfo()

        viewModel.myUser.observe(viewLifecycleOwner, androidx.lifecycle.Observer {myUser ->
            myUser?.let { getVideosAdapter().myUser = it }
        })
        // Every user value, including refreshes, shows the loader, rebinds the header and reloads
        // the feed with clear = true; the in-place changes made by onEvent do not reach this
        // observer.
        viewModel.user.observe(viewLifecycleOwner, androidx.lifecycle.Observer { user ->
            showLoading()
            bindUI(user)
            viewModel.getVideosFeed(clear = true)
        })
        // A null value is ignored and leaves the loader showing; any list, even an empty one,
        // hides the loader, is submitted, and switches the empty-feed view on or off.
        viewModel.videosFeed.observe(viewLifecycleOwner, androidx.lifecycle.Observer { data ->
            if (data != null) {
                hideLoading()
                getVideosAdapter().submitList(data)
                if (data.isEmpty()) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_empty_feed)?.visible()
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_empty_feed)?.gone()
                }
            }
        })
        // A RepostVideo global event reloads the feed with clear set to true.
        GlobalEventController.getGlobalEvent("RepostVideo").observe(viewLifecycleOwner, EventObserver {
            viewModel.getVideosFeed(true)
        })
    }
}
