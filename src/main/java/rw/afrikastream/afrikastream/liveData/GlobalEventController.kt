/*
 * Process-wide registry that creates one MutableLiveData per string key on first request and
 * returns that same instance afterwards, so callers using one key share its events.
 */
package rw.afrikastream.afrikastream.liveData

import androidx.lifecycle.MutableLiveData

import java.util.HashMap

object GlobalEventController {
    private val events = HashMap<String, MutableLiveData<Event<Any>>>()

    fun getGlobalEvent(key: String): MutableLiveData<Event<Any>> {
        when {
            // An empty key throws instead of getting a stream.
            key.isEmpty() -> throw NullPointerException()
            !events.containsKey(key) -> {
                val event: MutableLiveData<Event<Any>> = MutableLiveData()
                events[key] = event
                return event
            }
            else -> return events[key]!!

        }
    }
}
