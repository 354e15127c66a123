/*
 * Checks small rules of the Biso code one at a time under Robolectric, calling each piece directly
 * with no server or screen. It covers how a repository call turns a Retrofit response into a
 * value, how a user with its sync state goes to a cache row and back, how feed times read in
 * French, how phone numbers get a country code and how a file URI becomes a path.
 */
package rw.afrikastream.afrikastream.bisonabiso

import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.net.Uri
import retrofit2.Response
import rw.afrikastream.afrikastream.bisonabiso.data.database.converters.SyncStateTypeConverter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserConverter
import rw.afrikastream.afrikastream.bisonabiso.data.models.TnnProfile
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BaseRepository
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.bisonabiso.util.FilePath
import rw.afrikastream.afrikastream.bisonabiso.util.getPhoneNumberWithCountryCode

@RunWith(RobolectricTestRunner::class)
class BisoRulesTest {

    /**
     * A getter, so each read returns the application Robolectric set up for the current test
     * rather than one kept from an earlier test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aRepositoryCallGivesTheBodyOnSuccessAndNullOnAnErrorStatus() = runBlocking {
        val repository = BaseRepository()
        assertEquals("ok", repository.safeApiCall({ Response.success("ok") }, "reading"))
        // A 401 with the JSON body "{}" is an error status, so safeApiCall hands back null instead
        // of a body, and it does not throw, or the test would fail.
        val unauthorized = Response.error<String>(401, ResponseBody.create(MediaType.parse("application/json"), "{}"))
        assertNull(repository.safeApiCall({ unauthorized }, "reading"))
    }

    @Test
    fun aUserGoesToTheCacheAndBackWithItsSyncStateAndProfileFields() {
        val user = User(7, is_followed = true, tnnUser = TnnProfile(7, fullname = "Awa K", nickName = "awa", mobile_number = "+225 07 00 00 00"))
        // myProfile = true lands in the row's mayProfile flag, beside the given sync state and the
        // time stamp 1234.
        val row = UserConverter.toDatabase(user, SyncState.STATE_PENDING, 1234L, myProfile = true)
        assertEquals(7, row.userId)
        assertTrue(row.mayProfile)
        assertEquals(SyncState.STATE_PENDING, row.syncState)
        assertEquals(1234L, row.lastUpdate)
        // The row read back carries another sync state and time stamp, so the user's fields must
        // come from their own columns, not from those two.
        val back = UserConverter.fromDatabase(row.copy(syncState = SyncState.STATE_SENT, lastUpdate = 99L))
        assertEquals(7, back.userId)
        assertTrue(back.is_followed)
        assertEquals("awa", back.tnnUser?.nickName)
        assertEquals("+225 07 00 00 00", back.tnnUser?.mobile_number)

        val converter = SyncStateTypeConverter()
        // Every SyncState value must survive the trip to an Int and back unchanged.
        SyncState.values().forEach { assertEquals(it, converter.intToSyncState(converter.syncStateToInt(it))) }
        // An Int that maps to no state, such as 7, reads back as STATE_UNKNOWN instead of failing.
        assertEquals(SyncState.STATE_UNKNOWN, converter.intToSyncState(7))
    }

    @Test
    fun feedTimesReadAsJustNowMinutesHoursOneDayThenADate() {
        val now = 1_700_000_000_000L
        val minute = 60_000L
        // now is passed in, so the result does not depend on the clock: 30 s ago reads as just
        // now, 5 min as minutes and 3 h as hours.
        assertEquals("à l'instant", DateUtils.getFormattedFeedTime(context, now - 30_000, now))
        assertEquals("il y a 5 min", DateUtils.getFormattedFeedTime(context, now - 5 * minute, now))
        assertEquals("il y a 3 h", DateUtils.getFormattedFeedTime(context, now - 3 * 60 * minute, now))
        assertEquals("il y a 1 j", DateUtils.getFormattedFeedTime(context, now - 30 * 60 * minute, now))
        // 30 h ago still reads as one day, while 50 h ago falls past the relative range and gets a
        // date instead.
        assertFalse(DateUtils.getFormattedFeedTime(context, now - 50 * 60 * minute, now).startsWith("il y a"))
    }

    @Test
    fun localNumbersTakeTheCongoCodeAndOthersKeepTheirOwn() {
        // A number without a plus sign is taken as local and gets +242; one starting with +225
        // keeps its own code; text that is not a number comes back as given.
        assertTrue(getPhoneNumberWithCountryCode(context, "06 123 4567")!!.startsWith("+242 "))
        assertTrue(getPhoneNumberWithCountryCode(context, "+2250701020304")!!.startsWith("+225 "))
        assertEquals("not a number", getPhoneNumberWithCountryCode(context, "not a number"))
    }

    @Test
    fun aPickedFileUriGivesItsPathAndAnUnknownUriStaysAsItIs() {
        assertEquals("/sdcard/DCIM/clip.mp4", FilePath.getPath(context, Uri.parse("file:///sdcard/DCIM/clip.mp4")))
        // A content URI whose authority no provider answers for comes back as its own string.
        assertEquals("content://nobody/video/3", FilePath.getPath(context, Uri.parse("content://nobody/video/3")))
    }
}
