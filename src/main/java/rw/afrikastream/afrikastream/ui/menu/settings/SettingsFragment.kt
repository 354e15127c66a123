/*
 * Shows the settings menu and handles events from SettingsViewModel by navigating, showing a toast
 * or opening a confirmation dialog. It also keeps the view model's auto-play flag in step with the
 * default shared preferences. In onCreate the fragment gives the view model a DAO, asks it for
 * user data and seeds enableAutoPlay from preferences. onViewCreated then attaches an observer
 * that writes later changes back.
 */
package rw.afrikastream.afrikastream.ui.menu.settings

import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMFragment
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.databinding.FragmentMenuSettingsBinding
import rw.afrikastream.afrikastream.liveData.EventObserver
import rw.afrikastream.afrikastream.ui.HomeRouter
import rw.afrikastream.afrikastream.util.AppThemeUtility

class SettingsFragment : BaseMVVMFragment<SettingsViewModel, FragmentMenuSettingsBinding, SettingsFragment.Events>() {
    /**
     * Actions the view model can request. Each value has one branch in subscribeToEvents, where
     * ACCOUNT and PARENTAL_CONTROL only show a toast.
     */
    enum class Events {
        NOTIFICATIONS,
        PARENTAL_CONTROL,
        BACKWARD,
        POST,
        CHANGE_NUMBER,
        ACCOUNT,
        AUTO_RENEWAL_POPUP
    }

    companion object {
        /**
         * Stored as a Boolean in the default shared preferences, and a missing entry is read as
         * true.
         */
        const val ENABLE_AUTO_PLAY_KEY = "ENABLE_AUTO_PLAY"
        const val ENABLE_AUTO_RENEWAL_KEY = "ENABLE_AUTO_RENEWAL"
        /**
         * Builds a fragment with the given bundle as its arguments. With no bundle, the arguments
         * stay null.
         */
        fun newInstance(args: Bundle? = null) = SettingsFragment().apply {
            arguments = args
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_menu_settings

    override fun viewModelClass(): Class<SettingsViewModel>
            = SettingsViewModel::class.java

    /**
     * The host activity must be an AppCompatActivity, or the cast fails when the router is
     * created.
     */
    override fun createFragmentRouter(): BaseMVVMRouter
            = HomeRouter(activity as AppCompatActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The DAO is set before getUserLiveData is called. enableAutoPlay is seeded before any
        // view exists, so the observer attached later starts from the stored value.
        viewModel.bisoDao = InjectorUtils.provideBisoDao(this.requireContext())
        viewModel.getUserLiveData()
        restoreSettings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToData()
    }


    /**
     * BACKWARD and POST go through the router, while NOTIFICATIONS and CHANGE_NUMBER use the
     * NavController with action ids.
     */
    override fun subscribeToEvents() = viewModel.eventsLiveData.observe(this, EventObserver {
        when (it) {
            Events.BACKWARD -> router.moveBackward()
            Events.POST -> router.moveTo(BaseMVVMRouter.Destination.FRAGMENT_MENU_POSTS)
            Events.ACCOUNT -> showToast("account")
            Events.NOTIFICATIONS -> findNavController().navigate(R.id.action_settings_to_notifications_settings)
            Events.PARENTAL_CONTROL -> showToast("parental control")
            Events.CHANGE_NUMBER -> findNavController().navigate(R.id.action_change_number_fragment)
            Events.AUTO_RENEWAL_POPUP -> {
                // In dark theme the text is white, otherwise dark grey. Yes calls onAutoRenewal
                // and then closes the dialog, and No only closes it.
                MaterialDialog.Builder(requireContext())
                    .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                    .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
                    .content(getString(R.string.hide_video_confirmation_msg))
                    .positiveText(getString(R.string.yes))
                    .negativeText(getString(R.string.no))
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                            viewModel.onAutoRenewal()
                            dialog.dismiss()
                        }

                    })
                    .onNegative(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                            dialog.dismiss()
                        }

                    })
                    .show()
            }
        }
    })

    private fun restoreSettings() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        viewModel.enableAutoPlay.value = prefs.getBoolean(ENABLE_AUTO_PLAY_KEY, true)
    }

    private fun subscribeToData() {
        // Bound to viewLifecycleOwner, so the observer goes away with the view and is added again
        // on each onViewCreated.
        viewModel.enableAutoPlay.observe(viewLifecycleOwner, Observer{ newValue ->
            val prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Writes only when the value differs from what is stored. If false is stored, the
            // first delivery of false is skipped, while a later change to true is saved.
            if (prefs.getBoolean(ENABLE_AUTO_PLAY_KEY, true) != newValue) {
                val editor = prefs.edit()
                editor.putBoolean(ENABLE_AUTO_PLAY_KEY, newValue).apply()
            }
        })
    }
}
