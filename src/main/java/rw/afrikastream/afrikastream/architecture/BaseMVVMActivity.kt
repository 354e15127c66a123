/*
 * Provides a generic base activity that builds its router, view model and data-bound layout in
 * onCreate, then connects the view model's LiveData to screen actions. Subclasses supply the
 * layout, the view-model class, the router and subscribeToEvents. onCreate calls these in a fixed
 * order, so router and viewModel are set before any subscription reads them. Back presses go to
 * the router, and a true logout value sends the user to MobileNumberVerification.
 */
package rw.afrikastream.afrikastream.architecture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import rw.afrikastream.afrikastream.MobileNumberVerification
import rw.afrikastream.afrikastream.extensions.toast

abstract class BaseMVVMActivity<V : BaseMVVMViewModel<T>, B : ViewDataBinding, T : Enum<T>> :
    AppCompatActivity() {

    protected lateinit var viewModel: V
    protected lateinit var binding: B
    lateinit var mContext: Context
    lateinit var router: BaseMVVMRouter

    @LayoutRes
    protected abstract fun layoutResId(): Int

    protected abstract fun viewModelClass(): Class<V>

    abstract fun createRouter(): BaseMVVMRouter

    fun showToast(message: String) {
        toast(message)
    }

    enum class Events {
        SHOW_LOADING, HIDE_LOADING
    }

    open fun logout() {
        startActivity(Intent(this, MobileNumberVerification::class.java))
        finish()
    }

    // Skips null values.
    fun <T : Any?, LD : LiveData<T>> observe(liveData: LD, onChanged: (T) -> Unit) {
        // Null emissions are dropped here, so onChanged only ever sees non-null values;
        // observeNullable passes nulls through.
        liveData.observe(this, Observer<T> { value -> value?.let { onChanged(it) } })
    }

    fun <T : Any?, LD : LiveData<T>> observeNullable(liveData: LD, onChanged: (T) -> Unit) {
        liveData.observe(this, Observer<T> { value -> onChanged(value) })
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the router alone decides whether the activity
        // closes.
        router.moveBackward()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mContext = this
        router = createRouter()
        // The view model is scoped to this activity, so it survives configuration changes.
        viewModel = ViewModelProviders.of(this).get(viewModelClass())
        binding = DataBindingUtil.setContentView(this, layoutResId())

        // 1 is the binding variable id of the view model
        binding.setVariable(1, viewModel)
        // With a lifecycle owner set, LiveData expressions in the layout update automatically.
        binding.lifecycleOwner = this

        binding.executePendingBindings()

        // These subscriptions read the lateinit viewModel, so they must run after it is assigned.
        subcribeNoInternet()
        subscribeToEvents()
        subscribeLogout()

        super.onCreate(savedInstanceState)
    }

    fun setLoading(visible: Boolean) {
        // postValue can be called from any thread; the value reaches observers later on the main
        // thread.
        viewModel.progressVisibility.postValue(visible)
    }

    fun showNoInternet(visible: Boolean) {
        viewModel.noInternet.postValue(visible)
    }

    open fun showNoInternetConnection() { }

    abstract fun subscribeToEvents()

    fun subcribeNoInternet() {
        observe(viewModel.noInternet) { visible ->
            showNoInternetConnection()
        }
    }

    fun subscribeLogout() {
        observe(viewModel.logout) { showError ->
            if (showError) {
                logout()
            }
        }
    }

}
