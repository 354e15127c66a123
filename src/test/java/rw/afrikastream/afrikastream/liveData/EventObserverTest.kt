/*
 * Checks that an Event reaches EventObserver handlers once. Repeated deliveries and null are
 * ignored, and a second observer of the other EventObserver class gets nothing because the content
 * is already handled. peekContent still returns the content afterwards.
 */
package rw.afrikastream.afrikastream.liveData

import org.junit.Assert.assertEquals
import org.junit.Test

class EventObserverTest {

    @Test
    fun anEventReachesTheObserversOnceButCanStillBePeeked() {
        val seen = mutableListOf<String>()
        val observer = EventObserver<String> { seen += it }
        val event = Event("open")

        observer.onChanged(event)
        observer.onChanged(event)
        observer.onChanged(null)
        rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver<String> { seen += it }.onChanged(event)

        assertEquals(listOf("open"), seen)
        assertEquals("open", event.peekContent())
    }
}
