/*
 * Shows the user's notifications, keeps only the types it knows, loads more pages as the list
 * scrolls, and sends taps to a profile, a single-video dialog or a comments screen. onCreate sets
 * the adapter listener and observes the current user. onViewCreated then sets up the toolbar,
 * observes the view model's list and the global "notification" event, attaches the recycler with
 * swipe-to-clear, and finally zeroes the badge while marking everything read. Paging state
 * (current page, loading flag, total count) lives on the view model, and the scroll listener both
 * reads and advances it.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.notifications

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.controllers.BadgeController
import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification
import rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver
import rw.afrikastream.afrikastream.bisonabiso.internal.events.GlobalEventController
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.notifications.adapter.NotificationsAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.databinding.FragmentNotificationsBinding
import rw.afrikastream.afrikastream.util.AppThemeUtility

/**
 * [Fragment] that shows a fragment_notifications to the user.
 */
class NotificationsFragment :
    BaseFragment<NotificationsViewModel, NotificationsFragment.Events>() {

    /**
     * Has no constants; it only fills the event type parameter of BaseFragment.
     */
    enum class Events

    private lateinit var binding: FragmentNotificationsBinding

    /**
     * Null until setupToolbar finds the item in the toolbar menu; the list observer toggles its
     * visibility.
     */
    private var clearNotifications: MenuItem? = null

    /**
     * Built lazily by the injector factory, which needs requireContext, so it must first be read
     * once the fragment is attached; onCreate is the earliest read here.
     */
    override val viewModel: NotificationsViewModel by viewModels {
        InjectorUtils.provideNotificationsViewModelFactory(
            requireContext()
        )
    }


    /**
     * Created once per fragment rather than per view, so it outlives view recreation; its listener
     * is assigned in onCreate.
     */
    private val notificationsAdapter: NotificationsAdapter = NotificationsAdapter()
    private val notificationsListener: NotificationsAdapter.NotificationListener =
        object : NotificationsAdapter.NotificationListener {

            override fun onFollowClick(item: Notification) {
                viewModel.followUser(item.user?.userId ?: 0)
            }

            override fun onAvatarClick(item: Notification) {
                item.user?.userId?.let {
                    findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(it))
                }
            }

            // An unread item is marked read before navigation. The type string then picks the
            // destination, and a type with no branch does nothing. Each branch acts only when the
            // user, video or comment it needs is non-null.
            override fun onItemClick(item: Notification) {
                if (!item.isRead) {
                    viewModel.readNotification(item.id)
                }
                when (item.type) {
                    "follow",
                    "post",
                    -> {
                        item.user?.userId?.let {
                            findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(it))
                        }
                    }

                    "repost_video",
                    "like",
                    "mentionVideo",
                    -> {
                        item.video?.let { video ->
                            findNavController().navigate(
                                NavGraphDirections.actionGlobalSingleVideoDialog(
                                    video,
                                    null
                                )
                            )
                        }
                    }
                    "report",
                    -> {
                        item.report?.video?.let { video ->
                            findNavController().navigate(
                                NavGraphDirections.actionGlobalSingleVideoDialog(
                                    video,
                                    null
                                )
                            )
                        }
                    }

                    "comment",
                    -> {
                        // When both the notification's video and its comment's video id exist, the
                        // single-video dialog is opened first and the comments screen second.
                        if (item.video != null) {
                            findNavController().navigate(
                                NavGraphDirections.actionGlobalSingleVideoDialog(
                                    item.video,
                                    null
                                )
                            )
                        }
                        item.comment?.video?.id?.let { id ->
                            findNavController().navigate(
                                NavGraphDirections.actionGlobalCommentsFragment(
                                    id
                                )
                            )
                        }
                    }
                    "mentionComment",
                    -> {
                        item.comment?.video?.id?.let { videoId ->
                            findNavController().navigate(
                                NavGraphDirections.actionGlobalCommentsFragment(
                                    videoId
                                )
                            )
                        }
                    }
                }

            }
        }

    /**
     * Re-checks the paging condition on every scroll callback; the view model's loading flag keeps
     * this from requesting the same page repeatedly.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            setPagination(recyclerView)
        }
    }

    /**
     * Clears the badge count and marks all notifications as read.
     */
    private fun clearNotificationBadgeCount() {
        BadgeController.badgeCountLiveData.postValue(0)
        viewModel.readNotification(viewModel.MARK_ALL_READ)
    }

    /**
     * Method to setup pagination on fragment_recycler view data.
     *
     * @param recyclerView the RecyclerView object
     */
    private fun setPagination(recyclerView: RecyclerView) {
        // childCount counts only attached rows and itemCount counts all adapter rows. The !! below
        // assume a layout manager is set, which setupNotificationsRecycler does before adding this
        // listener.
        val visibleItemCount: Int? = recyclerView.layoutManager?.childCount
        val totalItemCount: Int? = recyclerView.layoutManager?.itemCount
        // The cast relies on the LinearLayoutManager installed in setupNotificationsRecycler.
        val firstVisibleItemPosition =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        if (!viewModel.isLoading()) {
            // Example: with 10 visible rows, first visible position 35, a BEFORE_LOAD of 5 and 50
            // items, 10+35+5=50 ≥ 50, so the next page loads. firstVisible ≥ 0 excludes the -1
            // returned when nothing is visible. The adapter count is the filtered list, and it
            // must hold at least one full page and still be below the server total.
            if (visibleItemCount!! + firstVisibleItemPosition + viewModel.BEFORE_LOAD >= totalItemCount!! && firstVisibleItemPosition >= 0 && notificationsAdapter.itemCount >= viewModel.PER_PAGE_RECIPIENT && notificationsAdapter.itemCount < viewModel.totalNotifications) {
                // currentPage is kept on the view model, so the position in the paging survives
                // view recreation.
                ++viewModel.currentPage

                viewModel.getNotificationsData()
            }

        }


    }

    /**
     * Whitelist for the list filter. Every entry has a matching branch in onItemClick, so a new
     * type needs both places changed.
     */
    private val definedNotifications: Array<String> = arrayOf(
        "post",
        "comment",
        "follow",
        "like",
        "report",
        "mentionVideo",
        "mentionComment",
        "repost_video",
    )

    /**
     * Sets up [viewModel] and the global notification event to be observed.
     */
    private fun setupLiveData() {

        viewModel.notificationsLiveData.observe(
            viewLifecycleOwner,
            Observer { list ->

                // Only notification types known to the app are shown.
                if (list != null) {
                    // Example: incoming types [like, unknownType, follow] become [like, follow]
                    // before reaching the adapter.
                    val filteredScopedNotifications = ArrayList<Notification>()

                    list.forEach {
                        if (definedNotifications.contains(it.type)) {
                            filteredScopedNotifications.add(it)
                        }
                    }
                    notificationsAdapter.submitList(filteredScopedNotifications)
                }

                if (!list.isNullOrEmpty()) {
                    // This stays null until setupToolbar looks up the item, and updates before
                    // that are skipped.
                    clearNotifications?.isVisible = true
                    // The empty-state layout is hidden whenever the received list has entries.
                    requireView().findViewById<ConstraintLayout>(R.id.cl_empty_feed).gone()
                } else {
                    clearNotifications?.isVisible = false
                    requireView().findViewById<ConstraintLayout>(R.id.cl_empty_feed).visible()
                }
            })

        // Clears the shared event's value before observing below, so a LiveData replay does not
        // hand the new observer an earlier notification.
        GlobalEventController.getGlobalEvent("notification").value = null
        // Fetch the data for notifications.
        viewModel.getNotificationsData(
            true
        )

        GlobalEventController.getGlobalEvent("notification")
            .observe(viewLifecycleOwner, EventObserver {
                // Only Notification payloads are added; any other event content is ignored.
                if (it is Notification) {
                    viewModel.addNotification(it)
                }
            })

    }

    private fun setupNotificationsRecycler() {
        val linearDropdownLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_notifications).run {
            adapter = notificationsAdapter
            itemAnimator = DefaultItemAnimator()
            layoutManager = linearDropdownLayoutManager
            addOnScrollListener(scrollListener)
        }
        // No drag directions and both horizontal swipe directions, so rows can only be swiped away
        // and never reordered.
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // adapterPosition can be NO_POSITION (-1); getOrNull then returns null and the
                // swipe does nothing.
                val position = viewHolder.adapterPosition
                val selectedNotification =
                    notificationsAdapter.currentList.getOrNull(position)
                selectedNotification?.let {
                    // Both the id and the item itself are passed, so the view model gets the row
                    // to remove as well as what to clear.
                    it.id.let { notificationId ->
                        viewModel.clearNotification(notificationId, it)
                    }
                }

            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_notifications))
    }

    private fun showClearNotificationsConfirmationDialog() {
        // Dialog theme and text colour follow the app's dark or light setting. Confirming uses the
        // no-argument clearNotification, whereas a swipe clears a single item.
        MaterialDialog.Builder(requireContext())
            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
            .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
            .content(getString(R.string.clear_notifications_confirmation_msg))
            .positiveText(
                getString(
                    R.string.ok
                )
            )
            .negativeText(
                getString(
                    R.string.cancel
                )
            )
            .onPositive { dialog, _ ->
                viewModel.clearNotification()
                dialog.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Looks up the clear item for the list observer and routes its clicks to a confirmation
     * dialog, so nothing is cleared without confirming.
     */
    override fun setupToolbar(toolbarMenu: Int?, isToolbarTitleTransparent: Boolean) {
        super.setupToolbar(toolbarMenu, isToolbarTitleTransparent)
        setToolbarTitle(R.string.my_contacts)

        //Setup the clear notifications menu item and its listener.
        clearNotifications = requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(
            R.id.clearNotifications
        )

        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.clearNotifications -> {
                    showClearNotificationsConfirmationDialog()
                    true
                }
                else -> {
                    // Other menu ids return false, leaving them unconsumed by this listener.
                    false
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here and not in onCreateView, because the adapter is created with the fragment
        // and only needs wiring once.
        notificationsAdapter.listener = notificationsListener

        // Uses the fragment as lifecycle owner because no view exists yet in onCreate.
        viewModel.myUser.observe(this, Observer { user ->
            if (user != null) {
                notificationsAdapter.myUser = user
                // A full rebind, since the current user can change how every row renders.
                notificationsAdapter.notifyDataSetChanged()
            }

        })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        // Lets binding expressions observe LiveData for the fragment's lifetime.
        binding.lifecycleOwner = this
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar is set up before the list is observed, so the clear item is normally found
        // before the first list update. The badge is reset last, after the first fetch has been
        // requested.
        setupToolbar()
        setToolbarTitle(R.string.notifications)
        setupLiveData()
        setupNotificationsRecycler()
        clearNotificationBadgeCount()
    }
}
