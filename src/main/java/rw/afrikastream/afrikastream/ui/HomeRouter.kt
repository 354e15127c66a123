/*
 * Maps each Destination to a navigation action or destination id on the NavController of the
 * activity's frame_container, and goes back with navigateUp. Several destinations share one
 * target, and any Destination not listed does nothing.
 */
package rw.afrikastream.afrikastream.ui

import android.app.Activity
import androidx.navigation.findNavController
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter

class HomeRouter(private val activity: Activity) : BaseMVVMRouter() {
    override fun moveBackward(name: String?) {
        // The name argument is ignored, so every call only moves up one level in the navigation
        // graph.
        activity.findNavController(R.id.frame_container).navigateUp()
    }

    override fun moveTo(dest: Destination) {
        // The controller is looked up on each call, so the activity's layout must already hold
        // frame_container with a navigation host, or findNavController throws.
        activity.findNavController(R.id.frame_container).apply {
            when (dest) {
                Destination.FRAGMENT_BISO_NOTIFICATIONS -> navigate(R.id.action_home_to_notificationsFragment)
                Destination.FRAGMENT_PROFILE -> navigate(R.id.fragment_profile)
                Destination.FRAGMENT_EDIT_PROFILE -> navigate(R.id.fragment_edit_profile)
                Destination.FRAGMENT_MENU_SETTINGS -> navigate(R.id.fragment_menu_settings)
                Destination.FRAGMENT_MENU_NOTIFICATIONS -> navigate(R.id.fragment_menu_notifications)
                Destination.FRAGMENT_MENU_POSTS -> navigate(R.id.fragment_menu_posts)
                Destination.FRAGMENT_CHOOSE_CATEGORY -> navigate(R.id.fragment_choose_category)
                Destination.FRAGMENT_NEW_POST -> navigate(R.id.createPostGalleryFragment)
                Destination.FRAGMENT_COMMENTS -> navigate(R.id.action_videosms_commentsFrag)
                // These three destinations all open the same global action, so they end up on the
                // same screen.
                Destination.FRAGMENT_TNN_WALLET, Destination.FRAGMENT_REPORT_PROBLEM, Destination.FRAGMENT_CHANGE_PIN -> navigate(
                        R.id.action_global_tnn_wallet
                )
                Destination.FRAGMENT_MENU -> navigate(R.id.action_menu)
                else -> {
                }
            }
        }
    }
}
