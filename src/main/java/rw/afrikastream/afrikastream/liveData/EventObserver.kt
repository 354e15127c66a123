/*
 * Observer for LiveData holding Event wrappers that calls the callback only when
 * getContentIfNotHandled returns non-null content.
 */
package rw.afrikastream.afrikastream.liveData

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
