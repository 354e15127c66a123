/*
 * Provides a generic base fragment that shares its host's router when the host is a
 * BaseMVVMActivity, and otherwise asks the subclass for one. Loading and no-internet state are
 * forwarded to such a host activity. onCreate creates the view model, applies the stored
 * night-mode setting and subscribes to the view model's LiveData. onCreateView inflates the
 * binding, and onViewCreated attaches the view model to it. A toolbar is optional: it exists only
 * after setupToolbar is called and is cleared in onDestroyView.
 */
package rw.afrikastream.afrikastream.architecture

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.tbruyelle.rxpermissions2.RxPermissions
import rw.afrikastream.afrikastream.StarterActivity
import rw.afrikastream.afrikastream.bisonabiso.internal.hideKeyboard
import rw.afrikastream.afrikastream.bisonabiso.ui.ToolbarDelegate
import rw.afrikastream.afrikastream.extensions.toast
import rw.afrikastream.afrikastream.repository.settings.SharedPreferencesSettingsRepository

abstract class BaseMVVMFragment<V : BaseMVVMViewModel<T>, B : ViewDataBinding, T : Enum<T>> :
    Fragment() {

    protected lateinit var viewModel: V
    protected lateinit var binding: B
    lateinit var router: BaseMVVMRouter

    private var toolbarDelegate: ToolbarDelegate? = null

    protected abstract fun viewModelClass(): Class<V>
    protected val rxPermissions: RxPermissions? by lazy {
        RxPermissions(this)
    }

    private fun createRouter(): BaseMVVMRouter {
        // With a base activity as host, the fragment reuses the activity's router, so navigation
        // goes through one instance.
        return if (activity is BaseMVVMActivity<*, *, *>) {
            (activity as BaseMVVMActivity<*, *, *>).router
        } else {
            createFragmentRouter()
        }
    }

    abstract fun createFragmentRouter(): BaseMVVMRouter

    private fun setLoading(visible: Boolean) {
        // With a base activity as host, this updates the activity's view model. The fragment's own
        // progressVisibility is written only when there is no such host.
        if (activity is BaseMVVMActivity<*, *, *>) {
            (activity as BaseMVVMActivity<*, *, *>).setLoading(visible)
        } else {
            viewModel.progressVisibility.postValue(visible)
        }

    }

    private fun showNoInternet(visible: Boolean) {
        // When the host is not a base activity, no-internet state is not shown anywhere.
        if (activity is BaseMVVMActivity<*, *, *>) {
            (activity as BaseMVVMActivity<*, *, *>).showNoInternet(visible)
        }
    }

    private fun subscribeNoInternetEvent() {
        observe(viewModel.noInternet) { visible ->
            showNoInternet(visible)
        }
    }

    open fun setToolbarTitle(@StringRes resId: Int) {
        toolbarDelegate?.setToolbarTitle(resId)
    }

    open fun setToolbarTitle(title: String) {
        toolbarDelegate?.setToolbarTitle(title)
    }

    fun showToast(message: String) {
        toast(message)
    }

    fun subscribeLogout() {
        observe(viewModel.logout) { showError ->
            if (showError) {
                logout()
            }
        }
    }

    open fun logout() {
        activity?.startActivity(
            Intent(
                activity,
                StarterActivity::class.java
            )
        )
        activity?.finish()
    }

    private fun subscribeProgressEvents() {
        observe(viewModel.progressVisibility) { visible ->
            setLoading(visible)
        }
    }

    private fun subscribeToToast() {
        observe(viewModel.toastMessage) { errMessage ->
            when (errMessage) {
                is String -> toast(errMessage)
                is Int -> toast(errMessage)
            }
        }
    }

    protected open fun setupToolbar(@MenuRes menuResId: Int? = null, setupNavigation: Boolean = true) {
        // A new delegate is created on each call. Until this runs, both setToolbarTitle overloads
        // do nothing because the delegate is null.
        toolbarDelegate = ToolbarDelegate(this)

        if (setupNavigation) {
            toolbarDelegate?.setupToolbar()
        }

        menuResId?.let {
            toolbarDelegate?.inflateMenu(it)
        }
    }

    abstract fun subscribeToEvents()

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    // Skips null values.
    fun <T : Any?, LD : LiveData<T>> observe(liveData: LD, onChanged: (T) -> Unit) {
        liveData.observe(this, Observer<T> { value -> value?.let { onChanged(it) } })
    }

    fun <T : Any?, LD : LiveData<T>> observeNullable(liveData: LD, onChanged: (T) -> Unit) {
        liveData.observe(this, Observer<T> { value -> onChanged(value) })
    }

    /**
     * Returns true by default; subclasses override it to change that.
     */
    open fun onBackPressed(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        router = createRouter()
        // The view model is scoped to this fragment, not to its activity.
        viewModel = ViewModelProviders.of(this).get(viewModelClass())
        val selectedTheme = SharedPreferencesSettingsRepository.isDarkMode()
        // setDefaultNightMode applies to the whole app, and this runs each time a fragment is
        // created.
        AppCompatDelegate.setDefaultNightMode(
            if (selectedTheme) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        )

        // All subscriptions use the fragment itself as lifecycle owner, so each one is made once
        // per fragment instance, not once per view.
        subscribeToEvents()
        subscribeToToast()
        subscribeProgressEvents()
        subscribeNoInternetEvent()
        subscribeLogout()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        // The view's lifecycle is used here so that layout bindings stop when the view is
        // destroyed, even while the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        // After this, the delegate no longer holds the destroyed views, and the title setters do
        // nothing.
        toolbarDelegate = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        activity?.hideKeyboard()
        // When the screen stops, the keyboard is hidden and the loading indicator is cleared, so
        // neither stays visible.
        setLoading(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 1 is the binding variable id of the view model
        binding.setVariable(1, viewModel)
        binding.executePendingBindings()
    }

}
