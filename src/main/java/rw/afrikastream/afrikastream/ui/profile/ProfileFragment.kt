/*
 * Shows the signed-in user's own profile: a header with avatar, names, location and counters, and
 * below it a paged, playable feed of the user's videos. The view model supplies the user, the feed
 * and the counter texts through LiveData. Observers registered in onViewCreated push those values
 * into the views and the videos adapter. Scrolling the feed asks the view model for further pages,
 * and collapsing the app bar fades and shrinks the header. Option dialogs report back through the
 * three callback interfaces; a video chosen in its options dialog is kept in videoDelete so the
 * later edit and delete callbacks can act on it.
 */
package rw.afrikastream.afrikastream.ui.profile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson

import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

import kotlinx.android.synthetic.main.fragment_menu_profile.*
import kotlinx.android.synthetic.main.fragment_menu_profile.view.*

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.internal.getWithAccessToken
import rw.afrikastream.afrikastream.bisonabiso.internal.toPx
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.invisible
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver
import rw.afrikastream.afrikastream.bisonabiso.internal.events.GlobalEventController
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.OtherProfileFragmentDirections
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.util.AccessControlUtility
import rw.afrikastream.afrikastream.util.GlideApp

class ProfileFragment : BaseVideoFragment<ProfileViewModel, ProfileFragment.Events>(),
    MenuDialogFragment.MenuDialogCallback,
    MenuMyVideoDialogFragment.MenuMyVideoDialogCallback,
    ConfirmDeleteDialogFragment.ConfirmDeleteDialogCallback {
    /**
     * Set by onOptionsClick just before the video menu opens, and read by onClickVideoMenu and
     * onClickConfirmDeleteMenu, so those callbacks rely on onOptionsClick having run first.
     */
    lateinit var videoDelete: UserVideo

    companion object {
        /**
         * Builds a fragment with the given arguments bundle; passing null leaves arguments null.
         */
        fun newInstance(args: Bundle? = null) =
            ProfileFragment().apply {
                arguments = args
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The third argument, false, leaves attaching the inflated layout to the fragment
        // machinery instead of to container.
        return inflater.inflate(R.layout.fragment_menu_profile, container, false)
    }

    /**
     * Created lazily on first access through the factory from InjectorUtils, and scoped to this
     * fragment.
     */
    override val viewModel by viewModels<ProfileViewModel> {
        InjectorUtils.provideProfileViewModelFactory(requireContext())
    }

    /**
     * Wires header taps to navigation; the view and title of each counter share one target, so
     * either one opens the same screen.
     */
    private fun bindUI() {
        avatar?.setOnClickListener {
            findNavController().navigate(R.id.fragment_edit_profile)
        }
        user_name_tv?.setOnClickListener {
            findNavController().navigate(R.id.fragment_edit_profile)
        }
        followers_value_tv?.setOnClickListener {
            // The followers views pass 2 to the contacts destination, while the following views
            // below pass 1.
            findNavController().navigate(NavGraphDirections.actionGlobalFragmentContacts(2))
        }
        followers_title_tv?.setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalFragmentContacts(2))
        }
        following_value_tv?.setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalFragmentContacts(1))
        }
        following_title_tv?.setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalFragmentContacts(1))
        }
        create_post_fab?.setOnClickListener {
            findNavController().navigate(R.id.createPostGalleryFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the access check fails, the activity is first told which action to resume after a
        // bundle purchase, this screen is popped, the event is logged, and then the bundle page is
        // opened.
        if (!AccessControlUtility.checkRequirements()) {
            (activity as Home).bundleActionAfterBundlePurchase = "bundle_action_my_profile"
            findNavController().navigateUp()
            rw.afrikastream.afrikastream.util.Events.log(
                rw.afrikastream.afrikastream.util.Events.Type.BUNDLE_PAGE_OPENED.toString()
            )
            findNavController().navigate(
                NavGraphDirections.globalActionBundlePage(null)
            )
        }
        viewModel.userLiveData
        // Read here so the zoom animations in zoomImageFromThumb have a duration; until this runs
        // the field stays 0.
        shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both loads are requested before the observers below are registered; the LiveData then
        // delivers the result whenever it arrives.
        viewModel.getUserInfo()
        viewModel.getVideosFeed(true)
        setupToolbarMenu(R.menu.menu_profile, true)

        // A null user is ignored; otherwise the adapter is given the user first and then the
        // header is refilled.
        viewModel.user.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                getVideosAdapter().myUser = it
                bindUserUI(it)
            }
        })

        // Attaches the adapter to the player container before the feed observer starts submitting
        // lists into it.
        setupVideosFeed()

        // Each non-null list replaces the adapter's contents, so the adapter always shows the
        // whole list the view model currently holds.
        viewModel.videosFeed.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                getVideosAdapter().submitList(it)
                "${if (it.isEmpty()) "Visible " else "Gone "}${it.size}"
            }
        })

        viewModel.postsValue.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            posts_value_tv?.text = it
        })

        viewModel.followingValue.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            following_value_tv?.text = it
        })

        viewModel.followersValue.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            followers_value_tv?.text = it
        })

        // After a RepostVideo global event the feed is reloaded with true, the same argument used
        // on first load.
        GlobalEventController.getGlobalEvent("RepostVideo")
            .observe(viewLifecycleOwner, EventObserver {
                viewModel.getVideosFeed(true)
            })

        bindUI()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so the callback is removed with the view and never sees a
        // destroyed view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // When the full-size avatar is open over the overlay, back triggers that image's click
            // listener, which zooms it back down instead of leaving the screen.
            if (requireView().overlay_transparent?.isVisible == true && requireView().avatar_full?.isVisible == true) {
                requireView().avatar_full?.performClick()
            } else if (requireView().overlay_transparent != null) {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Fills the header from a UserEntity: the border marks whether the user is followed, and two
     * Glide loads fill the small avatar and the full-size image used by the zoom.
     */
    private fun bindUserUI(user: UserEntity) {
        if (user.is_followed) {
            requireView().avatar.setBackgroundResource(R.drawable.bg_yellow_border)
        } else {
            requireView().avatar.setBackgroundResource(R.drawable.bg_silver_border)
        }
        // The thumbnail goes into avatar; both loads get circle cropping, a placeholder while
        // loading and the user drawable on error.
        GlideApp.with(requireActivity())
            .load(user.photoThumb?.getWithAccessToken())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.photo_white_placeholder)
            .circleCrop()
            .error(R.drawable.user)
            .into(requireView().avatar)

        GlideApp.with(requireActivity())
            .load(user.photo?.getWithAccessToken())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.photo_white_placeholder)
            .circleCrop()
            .error(R.drawable.user)
            .into(requireView().avatar_full)

        // Falls back from full name to nickname to mobile number; for example, a blank fullname
        // and a nickname "x" gives "x", and both blank gives the mobile number.
        val userFullName = if (user.fullname.isNullOrBlank()) {
            if (user.nickname.isNullOrBlank()) {
                user.mobileNumber
            } else {
                user.nickname
            }
        } else {
            user.fullname
        }

        // Nickname row uses the nickname or, when blank, the mobile number; the row is hidden
        // below only when both are blank.
        val userNickName = if (user.nickname.isNullOrBlank()) {
            user.mobileNumber
        } else {
            user.nickname
        }

        val userAddress = if (user.address.isNullOrBlank()) {
            "Unknown"
        } else {
            user.address
        }

        user_name_tv?.text = userFullName
        // The same name goes into the toolbar title, whose visibility setupAppBar controls through
        // alpha as the header collapses.
        toolbar_title?.text = userFullName
        nick_name_tv?.text = userNickName
        if (userNickName.isNullOrBlank()) {
            nick_name_tv?.gone()
        } else {
            nick_name_tv?.visible()
        }
        location_tv?.text = userAddress
    }

    /**
     * Handles the video options dialog for the video stored in videoDelete: item 1 asks for delete
     * confirmation, item 2 opens the editor with its id as text, its title and its url.
     */
    override fun onClickVideoMenu(meuItemId: Int?) {
        Gson().toJson(videoDelete)
        when (meuItemId) {
            1 -> {
                showConfirmDeleteDialog()
            }
            2 -> {
                findNavController().navigate(
                    NavGraphDirections.actionGlobalEditVideoFragment(
                        videoDelete.id.toString(), videoDelete.title!!,
                        videoDelete.url
                    )
                )
            }
        }
    }

    /**
     * Only item 2 of the confirmation dialog deletes; any other id, or null, closes without
     * action.
     */
    override fun onClickConfirmDeleteMenu(meuItemId: Int?) {
        if (meuItemId == 2) {
            viewModel.deleteVideo(videoDelete)
        }
    }

    /**
     * Profile menu dialog: item 1 opens profile editing, item 2 asks the view model to share the
     * user; other ids are ignored.
     */
    override fun onClickMenu(meuItemId: Int?) {
        when (meuItemId) {
            1 -> {
                findNavController().navigate(R.id.fragment_edit_profile)
            }
            2 -> {
                viewModel.shareUser()
            }
        }
    }

    override fun setupToolbarMenu(menuId: Int?, isProfile: Boolean) {
        super.setupToolbarMenu(menuId, isProfile)
        // The title is cleared here because the header's toolbar_title view carries the name
        // instead.
        setToolbarTitle("")
        // Returns true for handled items and false otherwise so unhandled ids fall through to
        // default handling.
        requireView().toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                android.R.id.home -> {
                    findNavController().navigateUp()
                    true
                }
                R.id.edit_profile -> {
                    findNavController().navigate(R.id.fragment_edit_profile)
                    true
                }
                R.id.more -> {
                    showMenuDialog()
                    true
                }
                else -> false
            }
        }
        // Each call adds another offset listener to the app bar.
        setupAppBar()
    }

    /**
     * Remembers the video first because the dialog's callbacks read videoDelete later.
     */
    override fun onOptionsClick(video: UserVideo) {
        videoDelete = video
        showMenuMyVideoDialog()
    }

    override fun onEvent(event: Events) {
        when (event) {
            Events.SHARE_USER -> {
                // A null sharedLink is replaced with an empty string before building the share
                // text.
                showShareUserDialog(viewModel.sharedLink ?: "")
            }
        }
    }

    /**
     * One listener per fragment instance, created in init and added to the player container in
     * setupVideosFeed.
     */
    private val scrollListener: RecyclerView.OnScrollListener

    init {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                setPagination(recyclerView)
            }
        }
    }

    /**
     * Requests the next page once the visible window nears the end of the list; for example, 3
     * visible children starting at position 7 with BEFORE_LOAD of 2 reach 12, which triggers a
     * load when 12 items are laid out.
     */
    private fun setPagination(recyclerView: RecyclerView) {
        val childCount = recyclerView.layoutManager?.childCount
        val itemCount = recyclerView.layoutManager?.itemCount
        val firstVisibleItemPosition =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The other conditions stop repeat requests while one is in flight, skip the case with no
        // visible item (-1), require at least one full page already loaded, and stop once the
        // adapter holds totalVideos items.
        if (!viewModel.isLoading
            && childCount!! + firstVisibleItemPosition + viewModel.BEFORE_LOAD >= itemCount!!
            && firstVisibleItemPosition >= 0
            && getVideosAdapter().itemCount >= viewModel.PER_PAGE_RECIPIENT
            && getVideosAdapter().itemCount < viewModel.totalVideos
        ) {
            "${getVideosAdapter().itemCount} || ${viewModel.totalVideos}"
            // false is only passed from here, for the paging load; first loads and reloads pass
            // true.
            viewModel.getVideosFeed(false)
        }

    }

    override fun getPlayerContainer(): Container? {
        // Needs the view to exist, so every caller must run between onViewCreated and view
        // destruction.
        return requireView().player_container
    }

    private fun setupVideosFeed() {
        // Sets adapter, a vertical linear layout, a fresh PlaybackInfo for each new player, and
        // the paging scroll listener.
        getPlayerContainer()!!.setAdapter(getVideosAdapter())
        getPlayerContainer()!!.layoutManager = LinearLayoutManager(requireContext())
        getPlayerContainer()!!.setPlayerInitializer { PlaybackInfo() }
        getPlayerContainer()!!.addOnScrollListener(scrollListener)
    }

    /**
     * Called for a user tapped in the feed; when User.get() is null, both sides of the guard see
     * null and navigation goes ahead.
     */
    override fun openUserProfile(id: Int) {
        // Opening one's own profile does nothing
        if (User.get()?.id != 0 && id == User.get()?.id) {
            return
        }
        findNavController().navigate(
            OtherProfileFragmentDirections.actionGlobalOtherProfileFragment(
                id
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the base class pick up results returned from the full-screen player.
        handleFullScreenPlayerResult(requestCode, resultCode, data)
    }

    /**
     * Maps the app bar offset to header effects: verticalOffset runs from 0 when expanded to
     * -totalScrollRange when collapsed, so percentage runs from 0 to -1 and alpha from 1 to 0.
     */
    private fun setupAppBar() {
        app_bar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val totalScroll = appBarLayout.totalScrollRange
                val percentage = verticalOffset.toFloat() / totalScroll
                val positivePercentage = -percentage
                val alpha = (1 + percentage)
                cl_counters?.alpha = alpha
                user_name_tv?.alpha = alpha
                nick_name_tv?.alpha = alpha
                location_tv?.alpha = alpha

                // At full collapse the counters become invisible, which keeps their layout space,
                // and any other offset shows them again.
                if (verticalOffset + totalScroll == 0) {
                    cl_counters?.invisible()
                } else {
                    cl_counters?.visible()
                }

                // Scale goes from 1 expanded to 0.5 collapsed; for example, totalScroll 400 and
                // offset -100 give percentage -0.25, alpha 0.75 and scale 0.875.
                val avatarScale = 0.5F + 0.5F * alpha
                avatar?.scaleX = avatarScale
                avatar?.scaleY = avatarScale
                // x grows from 20F.toPx() at full expansion to twice that at full collapse, since
                // (1 - percentage) runs from 1 to 2.
                avatar?.x = 20F.toPx() * (1 - percentage)
                val toolbarHeight = toolbar?.height ?: 0
                val top = 8F.toPx().toFloat()
                val avatarTopCollapsed = totalScroll - 74F.toPx() - toolbarHeight
                // At percentage 0 this places the avatar at top; at -1 it gives 2 * top minus
                // avatarTopCollapsed, which depends on the toolbar height and the scroll range.
                avatar?.y = (top - avatarTopCollapsed) * percentage + top
                // The title stays hidden for the first half of the collapse, then fades in
                // linearly; offset -300 of 400 gives positivePercentage 0.75 and title alpha 0.5.
                if (positivePercentage < 0.5F) {
                    toolbar_title?.alpha = 0F
                } else {
                    toolbar_title?.alpha = (positivePercentage - 0.5F) * 2
                }

                "verticalOffset = $verticalOffset. totalScroll = $totalScroll, avatarTop = $top. avatarTopCollapsed = $avatarTopCollapsed"
            }
        })
    }

    /**
     * All three dialog helpers follow one pattern: build a new dialog, show it on the activity's
     * fragment manager under a fixed tag, then register this fragment as its callback.
     */
    private fun showMenuDialog() {
        val frg = MenuDialogFragment()

        frg.newInstance(null).apply {
            // The activity is force-unwrapped, so these helpers must only run while the fragment
            // is attached.
            show(this@ProfileFragment.activity?.supportFragmentManager!!, "Menu_dialog_fragment")
            menuDialogCallback(this@ProfileFragment)
        }
    }

    private fun showConfirmDeleteDialog() {
        val frg = ConfirmDeleteDialogFragment()

        frg.newInstance(null).apply {
            show(this@ProfileFragment.activity?.supportFragmentManager!!, "Confirm_delete_dialog_fragment")
            confirmDeleteDialogCallback(this@ProfileFragment)
        }
    }

    private fun showMenuMyVideoDialog() {
        val frg = MenuMyVideoDialogFragment()

        frg.newInstance(null).apply {
            show(this@ProfileFragment.activity?.supportFragmentManager!!, "Menu_my_video_dialog_fragment")
            menuMyVideoDialogCallback(this@ProfileFragment)
        }
    }

    /**
     * Builds a plain-text ACTION_SEND whose body is share_user_text formatted with the current
     * user's nick name (empty when absent) and the link, then shows the system chooser.
     */
    private fun showShareUserDialog(link: String) {
        Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            val text = User.get()?.nick_name ?: ""
            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_user_text, text, link))
        }.also {
            startActivity(Intent.createChooser(it, getString(R.string.share_user_title)))
        }
    }

    /**
     * The zoom animation that is running, if any; both zoom listeners reset it to null on end or
     * cancel, so a later cancel only ever reaches a live animation.
     */
    private var currentAnimator: Animator? = null
    private var shortAnimationDuration: Int = 0
    /**
     * Zooms thumbView up into the full-size avatar over a transparent overlay, and installs a
     * click listener on that image that zooms it back down.
     */
    private fun zoomImageFromThumb(thumbView: View) {
        // If there's an animation in progress, cancel it
        // immediately and proceed with this one.
        val expandedImageView =
            requireView().avatar_full
        // Cancelling before the views are shown matters: a running zoom-out's cancel handler hides
        // the overlay and full image, so a later cancel would undo the show below.
        currentAnimator?.cancel()

        // Calculate the starting and ending bounds for the zoomed-in image.
        val startBoundsInt = Rect()
        val finalBoundsInt = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Set the container view's offset as the origin for the bounds,
        // since that's the origin for the positioning animation
        // properties (X, Y).
        thumbView.getGlobalVisibleRect(startBoundsInt)
        // Bounds are measured in the coordinator's frame because that frame supplies the origin
        // for the X and Y animation properties.
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator)
            .getGlobalVisibleRect(finalBoundsInt, globalOffset)
        startBoundsInt.offset(-globalOffset.x, -globalOffset.y)
        finalBoundsInt.offset(-globalOffset.x, -globalOffset.y)

        val startBounds = RectF(startBoundsInt)
        val finalBounds = RectF(finalBoundsInt)

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        val startScale: Float
        // Worked example: thumb 100x100 and final 400x800 give ratios 0.5 and 1, so the else
        // branch runs with startScale 0.25, startHeight 200 and deltaHeight 50, stretching top and
        // bottom by 50 each.
        if ((finalBounds.width() / finalBounds.height() > startBounds.width() / startBounds.height())) {
            // Extend start bounds horizontally
            startScale = startBounds.height() / finalBounds.height()
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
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
        requireView().overlay_transparent.visibility = View.VISIBLE
        expandedImageView.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        currentAnimator = AnimatorSet().apply {
            play(
                ObjectAnimator.ofFloat(
                    expandedImageView,
                    View.X,
                    startBounds.left,
                    finalBounds.left
                )
            ).apply {
                with(
                    ObjectAnimator.ofFloat(
                        expandedImageView,
                        View.Y,
                        startBounds.top,
                        finalBounds.top
                    )
                )
                with(
                    ObjectAnimator.ofFloat(
                        expandedImageView,
                        View.SCALE_X,
                        startScale,
                        1f
                    )
                )
                with(
                    ObjectAnimator.ofFloat(
                        expandedImageView,
                        View.SCALE_Y,
                        startScale,
                        1f
                    )
                )
            }
            duration = shortAnimationDuration.toLong()
            interpolator = DecelerateInterpolator()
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
        val startScaleFinal = startScale
        // setOnClickListener replaces any earlier listener, so only the bounds from the latest
        // zoom are used for the way back.
        requireView().findViewById<AppCompatImageView>(R.id.avatar_full).setOnClickListener {
            currentAnimator?.cancel()

            // Animate the four positioning/sizing properties in parallel,
            // back to their original values.
            currentAnimator = AnimatorSet().apply {
                // Single-value animators start from the current property values, so a zoom-out
                // begun mid zoom-in shrinks from wherever the image is.
                play(ObjectAnimator.ofFloat(expandedImageView, View.X, startBounds.left)).apply {
                    with(ObjectAnimator.ofFloat(expandedImageView, View.Y, startBounds.top))
                    with(
                        ObjectAnimator.ofFloat(
                            expandedImageView,
                            View.SCALE_X,
                            startScaleFinal
                        )
                    )
                    with(
                        ObjectAnimator.ofFloat(
                            expandedImageView,
                            View.SCALE_Y,
                            startScaleFinal
                        )
                    )
                }
                duration = shortAnimationDuration.toLong()
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    // End and cancel restore the same state, so however the zoom-out stops, the
                    // thumbnail is visible again and the overlay and full image are gone.
                    override fun onAnimationEnd(animation: Animator) {
                        thumbView.alpha = 1f
                        requireView().overlay_transparent.visibility = View.GONE
                        expandedImageView.visibility = View.GONE
                        currentAnimator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        thumbView.alpha = 1f
                        requireView().overlay_transparent.visibility = View.GONE
                        expandedImageView.visibility = View.GONE
                        currentAnimator = null
                    }
                })
                start()
            }
        }
    }

    /**
     * Events this fragment handles in onEvent; SHARE_USER opens the share chooser.
     */
    enum class Events {
        SHARE_USER
    }
}
