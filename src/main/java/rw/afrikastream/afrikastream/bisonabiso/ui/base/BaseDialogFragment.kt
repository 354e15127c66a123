/*
 * Base for dialog fragments bound to a BaseViewModel. onCreate subscribes to the view model's
 * events, toast messages and progressVisibility, so viewModel must be available at that point.
 * Events go to the overridable onEvent, and String or Int toasts are shown short. Progress values
 * drive setLoading, which by default passes the flag to Home.showLoading.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver
import rw.afrikastream.afrikastream.bisonabiso.internal.hideKeyboard
import rw.afrikastream.afrikastream.extensions.toast

abstract class BaseDialogFragment<V : BaseViewModel<E>, E> : DialogFragment() {
    protected abstract val viewModel: V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToEvents()
        subscribeToToast()
        subscribeProgressEvents()
    }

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
        // The keyboard is hidden before super.onStop, and only while activity is non-null.
        activity?.let { hideKeyboard(activity = it) }
        super.onStop()
    }

    fun showLoading() {
        setLoading(show = true)
    }

    fun hideLoading() {
        setLoading(show = false)
    }

    /**
     * With a host other than Home nothing happens; subclasses override this to show progress some
     * other way.
     */
    protected open fun setLoading(show: Boolean) {
        (activity as? Home)?.showLoading(show)
    }

    private fun subscribeProgressEvents() {
        observe(viewModel.progressVisibility) { setLoading(it) }
    }
}
