package rw.afrikastream.afrikastream.bisonabiso.ui.base

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event

/**
 * View model of the BaseActivity / BaseFragment / BaseDialogFragment screens: one-off events of
 * the screen's Events type, the spinner, toasts, and coroutines tied to the view model's life.
 */
abstract class BaseViewModel<E> : ViewModel() {

    val eventsLiveData = MutableLiveData<Event<E>>()
    val progressVisibility: LiveData<Boolean> = MutableLiveData<Boolean>()
    val toastMessage: LiveData<Any> = MutableLiveData<Any>()

    fun showLoading() {
        (progressVisibility as MutableLiveData).postValue(true)
    }

    fun hideLoading() {
        (progressVisibility as MutableLiveData).postValue(false)
    }

    fun showProgress() = showLoading()

    fun hideProgress() = hideLoading()

    /**
     * A null or blank message shows nothing.
     */
    fun showToast(message: String?) {
        if (!message.isNullOrBlank()) (toastMessage as MutableLiveData).postValue(message)
    }

    fun showToast(@StringRes message: Int) {
        (toastMessage as MutableLiveData).postValue(message)
    }

    fun showDefaultError() = showToast(R.string.error)

    /**
     * What a coroutine failure does when the caller gives no error block: the spinner goes and the
     * generic error shows.
     */
    fun handleCoroutineThrowable(throwable: Throwable) {
        hideLoading()
        showDefaultError()
    }

    fun launchCoroutine(coroutineBody: suspend CoroutineScope.() -> Unit): Job =
        launchCoroutine(coroutineBody) { handleCoroutineThrowable(it) }

    /**
     * Runs coroutineBody on the main thread in the view model's scope; a failure goes to errorBlock.
     */
    fun launchCoroutine(coroutineBody: suspend CoroutineScope.() -> Unit, errorBlock: (Throwable) -> Unit): Job =
        viewModelScope.launch(CoroutineExceptionHandler { _, t -> errorBlock(t) }, block = coroutineBody)
}
