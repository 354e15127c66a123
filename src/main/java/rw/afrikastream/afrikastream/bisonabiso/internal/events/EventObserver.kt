package rw.afrikastream.afrikastream.bisonabiso.internal.events

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<out T>> {
    override fun onChanged(event: Event<out T>?) {
        // A null event, or content that contentIfNotHandled withholds, never reaches the callback.
        event?.contentIfNotHandled?.let {
            onEventUnhandledContent(it)
        }
    }
}
