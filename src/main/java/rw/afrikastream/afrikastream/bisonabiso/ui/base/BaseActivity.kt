/*
 * Base for activities bound to a BaseViewModel. onCreate subscribes to the view model's
 * eventsLiveData and toastMessage, so viewModel must be available when super.onCreate runs. Events
 * reach the overridable onEvent through an EventObserver. Toast messages that are a String or an
 * Int are shown as short toasts.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver
import rw.afrikastream.afrikastream.extensions.toast

abstract class BaseActivity<V : BaseViewModel<E>, E> : AppCompatActivity() {
    protected abstract val viewModel: V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToEvents()
        subscribeToToast()
    }

    /**
     * observe drops null values and observeNullable passes them on; both use this activity as
     * lifecycle owner, so delivery stops once it is destroyed.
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
            // Values of any other type are ignored.
            when (it) {
                is String -> toast(it, Toast.LENGTH_SHORT)
                is Int -> toast(it, Toast.LENGTH_SHORT)
            }
        }
    }
}
