/*
 * Shows the account menu screen and turns the menu events that MenuViewModel emits into
 * navigation, dialogs or outgoing intents. onCreate gives the view model its DAO, repository, user
 * LiveData and user id before any view exists. onViewCreated starts the profile and wallet loads
 * and binds LiveData to the subscription rows, the wallet row and the refresh icon.
 * subscribeToEvents maps Events values to router moves, NavController actions or confirmation
 * dialogs whose buttons call back into the view model. Balance and share-link results arrive
 * through LiveData that is reset to null after reading, so each result is handled once, and theme
 * choices are saved to settings and applied through AppCompatDelegate.
 */
package rw.afrikastream.afrikastream.ui.menu

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.load.engine.DiskCacheStrategy

import io.paperdb.Paper

import java.security.SecureRandom

import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMFragment
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter.Destination
import rw.afrikastream.afrikastream.bisonabiso.internal.hideKeyboard
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.databinding.FragmentMenuBinding
import rw.afrikastream.afrikastream.extensions.gone
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.liveData.EventObserver
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.settings.SharedPreferencesSettingsRepository
import rw.afrikastream.afrikastream.ui.HomeRouter
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.util.GlideApp

class MenuFragment : BaseMVVMFragment<MenuViewModel, FragmentMenuBinding, MenuFragment.Events>() {

    /**
     * Spins the refresh icon while refreshLiveData is true. It stays null if the layout has no
     * iv_refresh view, and every use goes through ?. so it is then a no-op.
     */
    var ivRewindAnimator: ObjectAnimator? = null

    /**
     * Menu actions the view model posts to eventsLiveData; subscribeToEvents decides what each
     * listed value does on screen.
     */
    enum class Events {
        CHECK_BALANCE,
        SHARE_APP,
        CHANGE_MODE,
        OPEN_PROFILE,
        EDIT_PROFILE,
        SHOW_PLANS,
        UPDATE_PLAN,
        CONTACTS,
        NOTIFICATIONS,
        SETTINGS,
        CHANGE_NUMBER,
        DEACTIVATE_SERVICE,
        TOGGLE_AUTO_RENEWAL,
        HELP,
        TNN_WALLET,
        TNN_WIFI,
        REPORT_PROBLEM,
        CHANGE_PIN,
        SIGN_OUT,
        CONTACT_US,
        AUTO_RENEWAL_POPUP,
        MOVE_BACKWARD
    }

    companion object {
        /**
         * Passing no bundle leaves arguments null, the same as a fragment created without
         * arguments.
         */
        fun newInstance(args: Bundle? = null): MenuFragment {
            val fragment = MenuFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_menu

    override fun viewModelClass() = MenuViewModel::class.java

    /**
     * Assumes the host is an AppCompatActivity; any other host makes this cast throw when the
     * router is created.
     */
    override fun createFragmentRouter(): BaseMVVMRouter {
        val activity = activity as AppCompatActivity
        return HomeRouter(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hands the stored token, if there is one, to Repository before the view model below
        // starts issuing requests.
        User.getToken()?.let {
            Repository.saveToken(it)
        }

        // These must be set here in onCreate because onViewCreated observes viewModel.user and
        // calls into the repository right away.
        viewModel.bisoDao = InjectorUtils.provideBisoDao(requireContext())
        viewModel.user = viewModel.bisoDao.myUserProfileLiveData
        viewModel.bisoUserRepository = InjectorUtils.provideBisoUserRepository(requireContext())

        // -1 marks the case where no user is stored, so myUserId is never left unset.
        viewModel.myUserId = User.get()?.id ?: -1
    }

    override fun onPause() {
        super.onPause()
        // Closes any open soft keyboard when the menu leaves the foreground.
        activity?.hideKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the balance every time the screen comes back into view, not only on first
        // creation.
        viewModel.initUserBalanceData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getUserInfoFeedBiso()
        viewModel.walletVisibility()

        // Null profiles are skipped, for example before the DAO has a stored row, so
        // setBisoUserData only ever gets a real user.
        viewModel.user.observe(viewLifecycleOwner, Observer { user ->
            if (user != null) {
                viewModel.setBisoUserData(user)
            }
        })

        // Null is ignored; true starts the spin and false pauses it.
        viewModel.refreshLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    enableRefreshAnimation()
                } else {
                    clearRefreshAnimation()
                }
            }
        })

        viewModel.isStreamingAllowedLiveData.observe(viewLifecycleOwner, Observer {

            // The two rows swap: with streaming allowed the time-left and expiry rows show,
            // otherwise only the no-subscription text shows.
            if (it) {
                //Show subscription info
                binding.timeLeftText.visible()
                binding.timeLeftValueTv.visible()
                binding.expiresOnText.visible()
                binding.expiresOnValueTv.visible()
                binding.noActiveSubscriptionText.gone()
            } else {
                //hide subscription info
                binding.timeLeftText.gone()
                binding.timeLeftValueTv.gone()
                binding.expiresOnText.gone()
                binding.expiresOnValueTv.gone()
                binding.noActiveSubscriptionText.visible()
            }

        })

        viewModel.isWalletVisibleLiveData.observe(viewLifecycleOwner, Observer {

            if (it) {
                binding.tnnWalletTv.visible()
                binding.tnnWalletDivider.visible()
            } else {
                binding.tnnWalletTv.gone()
                binding.tnnWalletDivider.gone()
            }

        })

        // Runs after the observers are registered, but LiveData only delivers once the view
        // lifecycle is started, which comes after onViewCreated, so the animator exists before the
        // first refresh value arrives.
        setupRefreshAnimation()
    }

    private fun setupRefreshAnimation() {
        val refreshIV = requireView().findViewById<ImageView>(R.id.iv_refresh)
        if (refreshIV != null) {
            // One full turn from 0 to 360 degrees every 1000 ms, repeating until
            // clearRefreshAnimation pauses it.
            ivRewindAnimator = ObjectAnimator.ofFloat(refreshIV, "rotation", 0f, 360f)
            ivRewindAnimator?.repeatCount = ObjectAnimator.INFINITE
            ivRewindAnimator?.duration = 1000
        }
    }

    private fun clearRefreshAnimation() {
        ivRewindAnimator?.pause()
    }

    private fun enableRefreshAnimation() {
        ivRewindAnimator?.start()
    }

    override fun subscribeToEvents() {
        // Observed with the fragment itself as owner rather than the view lifecycle, so the
        // subscription does not depend on the view.
        viewModel.eventsLiveData.observe(this, EventObserver {
            when (it) {
                Events.CHECK_BALANCE -> {
                    // Any open PlaybackFragment, looked up by its class simple name as tag, is
                    // closed before data usage is sent; if none is found, the safe casts make this
                    // step a no-op.
                    val playbackFragment = activity?.supportFragmentManager?.findFragmentByTag(PlaybackFragment::class.java.simpleName) as? PlaybackFragment
                    playbackFragment?.closeFragment()
                    viewModel.sendDataUsage()
                }
                Events.SHARE_APP -> {
                    viewModel.generateShareableLink()
                }
                Events.CHANGE_MODE -> {
                    showChangeModeDialog()
                }
                Events.OPEN_PROFILE -> {
                    router.moveTo(Destination.FRAGMENT_PROFILE)
                }
                Events.EDIT_PROFILE -> {
                    router.moveTo(Destination.FRAGMENT_EDIT_PROFILE)
                }
                // Both events lead to the same bundle page, opened with a null argument.
                Events.SHOW_PLANS, Events.UPDATE_PLAN -> {
                    try {
                        // navigate throws IllegalArgumentException when the current destination
                        // has no such action, for example after a second quick tap; it is caught,
                        // so the tap just does nothing.
                        findNavController().navigate(MenuFragmentDirections.actionMenuToActionBundlePage(null))
                    } catch (e: IllegalArgumentException) {
                    }
                }
                Events.CONTACTS -> {
                    findNavController().navigate(R.id.contacts)
                }
                Events.NOTIFICATIONS -> {
                    findNavController().navigate(R.id.global_action_notifications)
                }
                Events.SETTINGS -> {
                    findNavController().navigate(R.id.fragment_menu_notifications)
                }
                Events.CHANGE_NUMBER -> {
                    findNavController().navigate(R.id.action_change_number_fragment)
                }
                Events.DEACTIVATE_SERVICE -> {

                    val context = requireContext()
                    val message = getString(R.string.deactivate_confirmation_msg)
                    // The view model is only told to deactivate after the user confirms in the
                    // dialog.
                    Utils.showDialog(context, message, true, MaterialDialog.SingleButtonCallback { dialog, _ ->
                        viewModel.deactivateService()
                        dialog.dismiss()
                    })
                }
                Events.HELP -> {
                    // Assumes the host activity is Home; the cast throws for any other host.
                    activity?.let {
                        (it as Home).launchHowItWorksFragment()
                    }
                }
                Events.TNN_WALLET -> {
                    router.moveTo(Destination.FRAGMENT_TNN_WALLET)
                }
                Events.TNN_WIFI -> {
                    val message = getString(R.string.coming_soon)
                    showToast(message)
                }
                Events.REPORT_PROBLEM -> {
                    router.moveTo(Destination.FRAGMENT_REPORT_PROBLEM)
                }
                Events.CHANGE_PIN -> {
                    router.moveTo(Destination.FRAGMENT_CHANGE_PIN)
                }
                // Same Home assumption as HELP, but without the null check on activity.
                Events.MOVE_BACKWARD -> {
                    (activity as Home).onBackPressed()
                }
                Events.SIGN_OUT -> {
                    // The confirmation text is filled in with the app name from resources.
                    val message = resources.getString(R.string.sign_out_confirmation_msg, resources.getString(R.string.app_name))
                    val context = requireContext()
                    Utils.showDialog(context, message, true, MaterialDialog.SingleButtonCallback { dialog, _ ->
                        viewModel.signOut()
                        dialog.dismiss()
                    })
                }
                Events.CONTACT_US -> {
                    redirectToWhatsappContact()
                }
                // The auto-renewal prompt is handled entirely by the view model; this fragment
                // only forwards the event.
                Events.AUTO_RENEWAL_POPUP -> {
                    viewModel.onAutoRenewal()
                }
                else -> {}
            }
        })

        // Resetting the value to null after reading means a new observer or a returning screen
        // does not show the same balance again; the null this sets re-triggers the observer, which
        // then returns at the early exit.
        viewModel.userBalanceData.observe(this, Observer {
            it ?: return@Observer
            viewModel.userBalanceData.value = null
            showAccountBalance(it)
        })

        // Same read-once pattern as the balance: the link is cleared before the share sheet opens.
        viewModel.shareableLink.observe(this, Observer {
            it ?: return@Observer
            viewModel.shareableLink.value = null
            launchAppShareIntent(it)
        })
    }

    /**
     * Opens a chat with the fixed contact number, limited by setPackage to a single messaging app.
     */
    private fun redirectToWhatsappContact() {
        try {
            val waIntent = Intent(Intent.ACTION_VIEW)
            waIntent.setPackage("com.whatsapp")

            val contact = "+10000000000"

            val url = "https://api.whatsapp.com/send?phone=$contact"

            waIntent.data = Uri.parse(url)

            // resolveActivity gives null when no installed activity in that package can handle the
            // link, and in that case nothing is launched and no message is shown.
            val resolveInfo = context?.packageManager?.let { waIntent.resolveActivity(it) }

            if (resolveInfo != null) {
                startActivity(waIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity, since both dialogs need
     * it as their context.
     */
    private fun showAccountBalance(streamingInfo: StreamingInfo) {
        activity?.let {

            val builder: MaterialDialog.Builder
            val onPositiveCallback: MaterialDialog.SingleButtonCallback

            // With an active subscription the dialog just shows streamingInfo.balance and an OK
            // button.
            if (streamingInfo.isStreamingAllowed) {
                builder = MaterialDialog.Builder(it)
                        .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                        .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
                        .content(streamingInfo.balance)
                        .positiveText(R.string.ok)
                onPositiveCallback = MaterialDialog.SingleButtonCallback { dialog, _ ->
                    dialog.dismiss()
                }
            } else {
                // Without a subscription the labels are swapped on purpose: the negative button
                // reads yes and opens the bundle page, while the positive button reads no and only
                // closes the dialog.
                builder = MaterialDialog.Builder(it)
                        .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                        .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
                        .content(getString(R.string.no_active_subscription_request_purchase))
                        .negativeText(R.string.yes)
                        .positiveText(R.string.no)
                        .onNegative { dialog, _ ->
                            dialog.dismiss()

                            try {
                                findNavController().navigate(MenuFragmentDirections.actionMenuToActionBundlePage(null))
                            } catch (e: IllegalArgumentException) {
                            }
                        }
                onPositiveCallback = MaterialDialog.SingleButtonCallback { dialog, _ ->
                    dialog.dismiss()
                }
            }

            // Both branches share this single show call, so only the content and callbacks differ
            // between them.
            builder.onPositive(onPositiveCallback).show()

        }
    }

    /**
     * Shares the link as plain text through the system chooser, with the app name as the subject.
     */
    private fun launchAppShareIntent(link: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, link)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, getString(R.string.share_app_using)))
    }

    /**
     * Lets the user pick dark or light mode in a custom dialog showing a preview image for each
     * mode; only OK applies the choice.
     */
    private fun showChangeModeDialog() {
        // Assigned once the dialog exists; read by the positive button callback
        var rbDarkMode: RadioButton? = null

        val context = requireContext()
        val tvPositiveText = getString(R.string.ok)
        val tvNegativeText = getString(R.string.cancel)

        // The dialog may come back null; every later view lookup uses ?. so a null dialog is never
        // shown.
        val dialog = Utils.showCustomMaterialDialog(context, "Choisissez un thème", R.layout.fragment_dialog_change_mode,
                tvPositiveText, tvNegativeText,
                MaterialDialog.SingleButtonCallback { dialog, _ ->
                    changeMode(rbDarkMode != null && rbDarkMode!!.isChecked)

                    dialog.dismiss()
                },
                MaterialDialog.SingleButtonCallback { dialog, _ ->
                    dialog.dismiss()
                })

        // Assigning here after the dialog is built is what gives the OK callback above a button to
        // read.
        rbDarkMode = dialog?.findViewById(R.id.rb_dark_mode) as RadioButton?
        val rbLightMode: RadioButton? = dialog?.findViewById(R.id.rb_light_mode) as RadioButton?

        val ivDarkModeImage: ImageView? = dialog?.findViewById(R.id.iv_dark_mode) as ImageView?
        val ivLightModeImage: ImageView? = dialog?.findViewById(R.id.iv_light_mode) as ImageView?

        if (ivDarkModeImage != null) {
            // Caching is switched off so the stored image path is loaded fresh each time; a
            // missing path leaves the placeholder in place.
            GlideApp.with(requireContext())
                    .load(Paper.book("images").read("night_bg") as String?)
                    .placeholder(R.drawable.ic_dark_mode_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivDarkModeImage)
        }

        if (ivLightModeImage != null) {
            GlideApp.with(requireContext())
                    .load(Paper.book("images").read("day_bg") as String?)
                    .placeholder(R.drawable.ic_light_mode_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivLightModeImage)
        }

        // Preselects the mode that is active now. This runs before the listeners below are
        // attached, so it does not trigger them.
        if (AppThemeUtility.isDarkTheme()) {
            rbDarkMode?.isChecked = true
        } else {
            rbLightMode?.isChecked = true
        }

        // Each listener unchecks the other button, so at most one of the two modes is ever
        // checked.
        rbDarkMode?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbLightMode?.isChecked = false
            }
        }
        rbLightMode?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                rbDarkMode?.isChecked = false
            }
        }

        dialog?.show()
    }

    /**
     * Saves the choice first, then applies it with AppCompatDelegate, which changes night mode for
     * the whole app and recreates running activities to apply it.
     */
    private fun changeMode(isDarkMode: Boolean) {
        if (isDarkMode) {
            SharedPreferencesSettingsRepository.setDarkMode(true)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            SharedPreferencesSettingsRepository.setDarkMode(false)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }


    private fun showAccessCodePopup() {
        val code = SecureRandom().nextInt(999999)

        MaterialDialog.Builder(requireContext())
                .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
                .content("Votre code d'accès est $code")
                .positiveText(R.string.ok)
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    private fun showGenerateAccessCodePopup() {
        MaterialDialog.Builder(requireContext())
                .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
                .content("Générer un code d'accès pour accéder Lumo WiFi?")
                .negativeText(R.string.no)
                .positiveText(R.string.yes)
                .onNegative { dialog, _ ->
                    dialog.dismiss()
                }
                .onPositive { dialog, _ ->
                    dialog.dismiss()
                    showAccessCodePopup()
                }
                .show()
    }
}
