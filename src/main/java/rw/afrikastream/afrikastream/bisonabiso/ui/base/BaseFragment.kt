/*
 * Base for navigation screens bound to a BaseViewModel. onCreate applies the stored dark-mode
 * setting app-wide and subscribes to the view model's events, toast messages and
 * progressVisibility. onViewCreated then checks User.getToken and either sends the user to the
 * bundle page or calls onUserLoggedIn. Subclasses build their toolbar through setupToolbar, which
 * creates a ToolbarDelegate that is kept only until onDestroyView. Progress values drive
 * setLoading, which by default forwards to a Home host.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver
import rw.afrikastream.afrikastream.bisonabiso.internal.hideKeyboard
import rw.afrikastream.afrikastream.bisonabiso.ui.BisoActivity
import rw.afrikastream.afrikastream.bisonabiso.ui.ToolbarDelegate
import rw.afrikastream.afrikastream.extensions.toast
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.settings.SharedPreferencesSettingsRepository

abstract class BaseFragment<V : BaseViewModel<E>, E> : Fragment() {

    protected abstract val viewModel: V
    /**
     * This is null until setupToolbar runs and again after onDestroyView, so the title setters do
     * nothing outside that window.
     */
    protected var toolbarDelegate: ToolbarDelegate? = null

    /**
     * Runs from onViewCreated only when User.getToken returns non-null.
     */
    open fun onUserLoggedIn() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //access only if user is logged in, else navigate to bundle page
        if (User.getToken() == null) {
            // Without a token, the fragment navigates to the bundle page with a null argument. If
            // the host is a Home, it also marks the matching bottom navigation item as selected.
            // onUserLoggedIn is not called in that case.
            findNavController().navigate(NavGraphDirections.globalActionBundlePage(null))
            (activity as? Home)?.apply {
                findViewById<BottomNavigationView>(R.id.bottomNavigation)?.let {
                    it.selectedItemId = R.id.action_bundle_page
                }
            }
        } else
            onUserLoggedIn()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //is user dark mode then set it dark all app screens
        AppCompatDelegate.setDefaultNightMode(
            if (SharedPreferencesSettingsRepository.isDarkMode().not())
                AppCompatDelegate.MODE_NIGHT_NO
            else
                AppCompatDelegate.MODE_NIGHT_YES
        )

        subscribeToEvents()
        subscribeToToast()
        subscribeProgressEvents()
    }

    override fun onDestroyView() {
        // Drops the delegate along with the view, so setupToolbar must run again when the view is
        // recreated.
        toolbarDelegate = null
        super.onDestroyView()
    }

    /**
     * Each call creates a new ToolbarDelegate. With showToolbar false the delegate still exists,
     * so title and menu calls still reach it even though its setupToolbar was not run.
     */
    protected open fun setupToolbar(@MenuRes menuRes: Int? = null, showToolbar: Boolean = true) {
        toolbarDelegate = ToolbarDelegate(fragment = this@BaseFragment)

        if (showToolbar)
            toolbarDelegate?.setupToolbar()

        menuRes?.let { toolbarDelegate?.inflateMenu(it) }
    }

    open fun setToolbarTitle(@StringRes resId: Int) {
        toolbarDelegate?.setToolbarTitle(resId)
    }

    open fun setToolbarTitle(title: String) {
        toolbarDelegate?.setToolbarTitle(title)
    }

    /**
     * The observers use the fragment, not its view, as lifecycle owner, so they stay active until
     * the fragment itself is destroyed.
     */
    fun <T, LD : LiveData<T>> observe(liveData: LD, onChanged: (T) -> Unit) {
        // null values are skipped
        liveData.observe(this, Observer<T> { value -> value?.let { onChanged(it) } })
    }

    fun <T, LD : LiveData<T>> observeNullable(liveData: LD, onChanged: (T) -> Unit) {
        liveData.observe(this, Observer<T> { onChanged(it) })
    }

    protected open fun onEvent(event: E) {
    }

    private fun subscribeToEvents() {
        viewModel.eventsLiveData.observe(this, EventObserver { event ->
            event?.let {
                onEvent(event = it)
            }
        })
    }

    private fun subscribeToToast() {
        observe(viewModel.toastMessage) {
            when (it) {
                is String -> toast(it, Toast.LENGTH_SHORT)
                is Int -> toast(it, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onStop() {
        activity?.let { hideKeyboard(activity = it) }
        super.onStop()
    }

    fun showLoading() {
        setLoading(show = true)
    }

    fun hideLoading() {
        setLoading(show = false)
    }

    protected open fun setLoading(show: Boolean) {
        (activity as? Home)?.showLoading(show)
    }

    /**
     * Each non-null value from progressVisibility is passed to setLoading, true to show and false
     * to hide.
     */
    private fun subscribeProgressEvents() {
        observe(viewModel.progressVisibility) { setLoading(it) }
    }

    //close keyboard
    protected fun dismissKeyboard() {
        (activity as? BisoActivity)?.hideKeyboard()
        (activity as? Home)?.closeKeyboard()
    }

    protected fun showUploadToast() {
        // Inflates the custom toast layout with the fragment view's R.id.root as parent, so the
        // fragment view must exist; the text is always the post_uploaded string.
        val layout = layoutInflater.inflate(
            R.layout.biso_video_upload_toast,
            view!!.findViewById<FrameLayout>(R.id.root)
        );

        val text = layout.findViewById(R.id.tv_toast) as TextView
        text.text = getString(R.string.post_uploaded)

        // The toast is built on the application context and shown at the bottom for
        // Toast.LENGTH_LONG; with no attached activity this throws NullPointerException.
        val container = activity?.applicationContext ?: throw NullPointerException()
        val duration = Toast.LENGTH_LONG
        with(Toast(container)) {
            setGravity(Gravity.BOTTOM, 0, 0)
            setDuration(duration)
            setView(layout)
            show()
        }
    }
}
