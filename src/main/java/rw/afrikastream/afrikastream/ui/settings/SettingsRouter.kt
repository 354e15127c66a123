/*
 * Routes for the settings screen: every backward move finishes the activity, and moveTo ignores
 * all destinations.
 */
package rw.afrikastream.afrikastream.ui.settings

import android.app.Activity
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter

class SettingsRouter(private val activity: Activity) : BaseMVVMRouter() {
    override fun moveTo(dest: Destination) {
    }

    override fun moveBackward(name: String?) {
        activity.finish()
    }
}
