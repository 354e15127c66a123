/*
 * Shows the notification settings screen: it gives its view model a user repository, asks it to
 * load the settings once the view exists, and reacts to one-shot events the view model posts. Each
 * event becomes either a back navigation through the router or a short toast naming the category.
 */
package rw.afrikastream.afrikastream.ui.menu.notifications

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMFragment
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.databinding.FragmentMenuNotificationsBinding
import rw.afrikastream.afrikastream.liveData.EventObserver
import rw.afrikastream.afrikastream.ui.HomeRouter

class NotificationsFragment : BaseMVVMFragment<NotificationSettingsViewModel, FragmentMenuNotificationsBinding, NotificationsFragment.Events>() {


    /**
     * Each constant is an event the view model can post, and the when in subscribeToEvents has a
     * branch for every one, so a new constant needs its own branch there before it is acted on.
     */
    enum class Events {
        PUSH_NOTIFICATIONS, BACKWARD, NEWS, NEW_MOVIES, DIRECT_MESSAGES, NEW_FOLLOWERS, ACTIONS
    }

    override fun getLayoutResId(): Int = R.layout.fragment_menu_notifications

    override fun viewModelClass(): Class<NotificationSettingsViewModel> = NotificationSettingsViewModel::class.java

    override fun createFragmentRouter(): BaseMVVMRouter = HomeRouter(activity as AppCompatActivity)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The repository is assigned here because onCreate runs before onViewCreated, so it is
        // already set when getNotificationsSettings is called.
        viewModel.repo = InjectorUtils.provideBisoUserRepository(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getNotificationsSettings()
    }

    override fun subscribeToEvents() {
        // The fragment is passed as the lifecycle owner, so LiveData stops delivering events to it
        // once it is destroyed.
        viewModel.eventsLiveData.observe(this, EventObserver {
            when (it) {
                Events.PUSH_NOTIFICATIONS -> showToast("push")
                // Only BACKWARD navigates; every other event just shows a toast with a fixed
                // label.
                Events.BACKWARD -> router.moveBackward()
                Events.NEWS -> showToast("news")
                Events.NEW_MOVIES -> showToast("new movies")
                Events.DIRECT_MESSAGES -> showToast("direct messages")
                Events.NEW_FOLLOWERS -> showToast("new followers")
                Events.ACTIONS -> showToast("actions")
            }
        })
    }

    companion object {
        /**
         * When args is null, the fragment is created with null arguments.
         */
        fun newInstance(args: Bundle? = null) = NotificationsFragment().apply { arguments = args }
    }
}
