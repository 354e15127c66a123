package rw.afrikastream.afrikastream.architecture

import rw.afrikastream.afrikastream.liveData.SingleLiveEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rw.afrikastream.afrikastream.liveData.Event
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.remote.http.api.Api
import rw.afrikastream.afrikastream.repository.remote.http.api.RetrofitCreator
import rw.afrikastream.afrikastream.repository.remote.http.error.CoroutineHelper
import rw.afrikastream.afrikastream.repository.remote.http.error.NoNetworkException
import kotlin.coroutines.CoroutineContext

/**
 * View model of the BaseMVVMActivity / BaseMVVMFragment screens: one-off events of the screen's
 * Events enum, the spinner, the toast, the no-internet and logout signals, and coroutines tied to
 * the view model's life.
 */
abstract class BaseMVVMViewModel<T : Enum<T>> : ViewModel() {

    val eventsLiveData = MutableLiveData<Event<T>>()
    /**
     * The spinner's state. An unchanged value is not passed on again: a fragment hosted outside a
     * BaseMVVMActivity posts what it observes here back here, and would otherwise never stop.
     */
    val progressVisibility: SingleLiveEvent<Boolean> = object : SingleLiveEvent<Boolean>() {
        override fun setValue(value: Boolean?) {
            if (value != getValue()) super.setValue(value)
        }
    }
    val noInternet = MutableLiveData<Boolean>()
    val logout: LiveData<Boolean> = MutableLiveData<Boolean>()
    val toastMessage: LiveData<Any> = MutableLiveData<Any>()

    protected val repository = Repository
    protected val api: Api by lazy { RetrofitCreator.initApi() }

    fun showLoading() {
        progressVisibility.postValue(true)
    }

    fun hideLoading() {
        progressVisibility.postValue(false)
    }

    fun showError(message: String) {
        (toastMessage as MutableLiveData).postValue(message)
    }

    protected fun onSignedOut() {
        (logout as MutableLiveData).postValue(true)
    }

    /**
     * Runs work on the main thread in the view model's scope; a failure, after marking a missing
     * connection on noInternet, goes to onError.
     */
    fun launchCoroutine(
        work: suspend CoroutineScope.() -> Unit,
        onError: (CoroutineContext, Throwable) -> Unit = { _, _ -> }
    ): Job = viewModelScope.launch(CoroutineHelper.CustomCoroutineExceptionHandler { context, t ->
        if (t is NoNetworkException) noInternet.postValue(true)
        onError(context, t)
    }, block = work)
}
