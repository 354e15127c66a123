/*
 * Tests CommentsViewModel directly against an in-memory Room database and the backend server, with
 * no screen involved. A content row with id 11 is seeded locally, comments are created and deleted
 * through the view model, and the stored commentsCount is polled until it matches the expected
 * total. One comment is added only on the server, so the count checked is the server's total
 * rather than the number of comments this view model created.
 */
package rw.afrikastream.afrikastream.ui.video_sms

import android.os.Looper
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.database.VideoSmsDatabase
import rw.afrikastream.afrikastream.repository.database.model.VideoContentEntity
import rw.afrikastream.afrikastream.ui.video_sms.comments.CommentsViewModel
import stubs.backend.BackendServer
import java.time.Duration

/** A video SMS post's stored comment count follows the server's count as comments are added and deleted. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class CommentCountsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer().start().also { System.setProperty("afrikastream.server", it.url()) }
    /**
     * allowMainThreadQueries lets the test thread, which is Robolectric's main thread, query the
     * DAO.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, VideoSmsDatabase::class.java).allowMainThreadQueries().build()
    private val dao = db.videoSmsDao()

    @After
    fun tearDown() { db.close(); server.shutdown() }

    /**
     * Bounded by attempts rather than by a clock: 600 × (20 ms looper + 5 ms sleep) gives 12 s of
     * looper time and at least 3 s of real time.
     */
    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun stored() = runBlocking { dao.getVideoContentEntityAsync(11) }!!.commentsCount

    @Test
    fun theStoredCountIsTheServersAfterEachAddAndDeleteAndBlankCommentsAreNotSent() {
        // issueCode followed by verify registers this number on the server. Its token becomes the
        // app's token, so the view model's requests act as this user.
        val me = server.state.verify("+2250501020304", server.state.issueCode("+2250501020304"), null)!!
        val kofi = server.state.addUser("+2250509090909")
        User.setToken(app, me.token)
        runBlocking { dao.insertVideoContentListAsync(listOf(VideoContentEntity(id = 11, categoryId = 1, title = "Weather"))) }
        val comments = InjectorUtils.provideVideoSmsCommentsViewModelFactory(app, 11).create(CommentsViewModel::class.java)
        comments.initDatabase(dao)

        // This body is blank; the count of 1 after the next comment shows it was never sent.
        comments.createComment("   ")
        comments.createComment("First")
        waitFor("the first comment counted") { stored().takeIf { it == 1 } }
        assertEquals(1, server.state.commentsCount("11"))

        // someone else's comment, not in this screen's list, still counts
        server.state.addComment(kofi, "11", "Nice")
        comments.createComment("Second")
        waitFor("the server's count stored") { stored().takeIf { it == 3 } }

        comments.deleteComment(comments.commentsLiveData.value!!.first { it.body == "First" })
        waitFor("the count after the delete") { stored().takeIf { it == 2 } }
    }
}
