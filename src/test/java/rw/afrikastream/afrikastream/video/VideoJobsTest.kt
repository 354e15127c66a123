package rw.afrikastream.afrikastream.video

import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.start.AppRun

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class VideoJobsTest {
    private val run = AppRun()

    @After
    fun tearDown() = run.close()

    @Test
    fun homeCatalogue() {
        val home = run.home("22501020304")
        assertNotNull(home)
    }
}
