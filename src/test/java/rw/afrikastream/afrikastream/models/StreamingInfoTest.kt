/*
 * Checks how StreamingInfo parses server JSON and stores itself in the Paper book that setUp wipes
 * before each test. Streaming is allowed only when allow_streaming is true and time_left is above
 * a cut-off. A parse with more than half of active_time left writes both data usage flags.
 */
package rw.afrikastream.afrikastream.models

import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StreamingInfoTest {

    @Before
    fun setUp() {
        Paper.init(RuntimeEnvironment.getApplication())
        // Destroying the default book makes StreamingInfo.get() start at null in every test.
        Paper.book().destroy()
    }

    @Test
    fun streamingNeedsTheServersAllowanceAndMoreThanTheMinimumTimeLeft() {
        assertNull(StreamingInfo.get())
        val info = StreamingInfo.parse("""{"allow_streaming":true,"time_left":1000,"active_time":60000}""")
        assertTrue(info.isStreamingAllowed)
        // 1000 passes and 999 fails, so the cut-off lies between them; get() then reads 999, so
        // the setter also stores the change.
        assertFalse(info.setTime_left(999).isStreamingAllowed)
        assertEquals(999L, StreamingInfo.get().time_left)
        assertFalse(StreamingInfo.parse("""{"allow_streaming":false,"time_left":600000}""").isStreamingAllowed)
    }

    @Test
    fun savingWithMoreThanHalfLeftRearmsTheUsageWarnings() {
        // 1200000 of 3600000 is a third, below half, so no flag is written; 2400000 is two thirds,
        // above half.
        StreamingInfo.parse("""{"allow_streaming":true,"time_left":1200000,"active_time":3600000}""")
        assertNull(Paper.book().read<Boolean>("data_usage_50"))
        StreamingInfo.parse("""{"allow_streaming":true,"time_left":2400000,"active_time":3600000}""")
        assertEquals(true, Paper.book().read<Boolean>("data_usage_50"))
        assertEquals(true, Paper.book().read<Boolean>("data_usage_10"))
    }
}
