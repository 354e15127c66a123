/*
 * Keeps one MutableLiveData per non-empty key in a process-wide map, creating it on first request
 * so later callers with that key share it.
 */
package rw.afrikastream.afrikastream.bisonabiso.internal.events

import androidx.lifecycle.MutableLiveData

object GlobalEventController {

    private val events: HashMap<String, MutableLiveData<out Event<Any>>> = HashMap()

    fun getGlobalEvent(key: String): MutableLiveData<Event<Any>> {
        // An empty key throws NullPointerException and is never stored.
        if (key.isEmpty())
            throw NullPointerException()
        else
            if (!events.containsKey(key)) {
                val event: MutableLiveData<Event<Any>> = MutableLiveData()
                events[key] = event
                return event
            } else {
                return events[key]!! as MutableLiveData<Event<Any>>
            }

    }

}
