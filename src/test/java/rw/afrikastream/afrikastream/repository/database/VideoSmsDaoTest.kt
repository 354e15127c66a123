/*
 * Runs the video DAO on an in-memory Room database with inline executors. It checks that
 * updateVideoContent replaces the rows of the given category only, and that the LiveData join of
 * content and video returns what remains. It also checks that an update writes a cache row named
 * after its category. The LiveData is observed forever and the main looper idled, so its value is
 * set before the asserts.
 */
package rw.afrikastream.afrikastream.repository.database

import android.os.Looper
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rw.afrikastream.afrikastream.repository.database.model.VideoContentEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo
import rw.afrikastream.afrikastream.repository.database.model.VideoEntity

@RunWith(RobolectricTestRunner::class)
class VideoSmsDaoTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VideoSmsDatabase::class.java)
        .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
    private val dao = db.videoSmsDao()

    @After
    fun tearDown() = db.close()

    /**
     * Only the id, the stream path v<id>.mpd and the title vary with id.
     */
    private fun video(id: Int) = VideoEntity(id, null, null, null, -1, "v$id.mpd", null, 0, null, 0, null, null, 0,
        "video $id", null, null, null, 0, null, null, null, null, null, null, null, 0, 0, false)

    private fun content(id: Int, categoryId: Int, videoId: Int, sortOrder: Int) =
        VideoContentEntity(id = id, categoryId = categoryId, title = "c$id", videoId = videoId, sortOrder = sortOrder)

    @Test
    fun updatingACategoryReplacesOnlyItsContentAndStampsTheCache() = runBlocking {
        dao.insertVideos(listOf(video(1), video(2)))
        dao.updateVideoContent(7, listOf(content(10, 7, 1, 1), content(11, 7, 2, 0)))
        dao.updateVideoContent(8, listOf(content(12, 8, 1, 0)))
        // Category 7 is written again with content 11 only, so content 10 must go while content 12
        // of category 8 stays.
        dao.updateVideoContent(7, listOf(content(11, 7, 2, 0)))

        var rows: List<VideoContentWithVideo>? = null
        dao.getVideoContentWithVideoLiveData(7).observeForever { rows = it }
        // LiveData delivers on the main looper, which Robolectric runs only when idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(11), rows!!.map { it.id })
        // The joined video is the one whose id matches the content's videoId, so its stream path
        // is v2.mpd.
        assertEquals("v2.mpd", rows!!.single().video.single().dashStreaming)
        assertEquals(12, dao.getVideoContentEntityAsync(12)!!.id)
        assertNull(dao.getVideoContentEntityAsync(10))
        assertEquals("VideoContent_7", dao.getTableCacheDataAsync("VideoContent_7")!!.tableName)
        // No cache row exists for a table that no update here has written.
        assertNull(dao.getTableCacheDataAsync("VideoCategory"))
    }
}
