/*
 * Drives the social features of the Biso part through their real view models, the upload manager
 * and the contacts sync service, against the backend held by run.server, then checks both the
 * LiveData the screens would show and what the server recorded. Each test signs in as a fresh user
 * first by putting a token in the default preferences, and closes the run afterwards. Because the
 * looper is paused and the work is asynchronous, every step polls with waitFor until the expected
 * value appears. Services Android would start are taken from Robolectric's record of started
 * intents and run by hand, and the phone book is an in-memory SQLite table served as the Contacts
 * provider.
 */
package rw.afrikastream.afrikastream.bisonabiso

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import androidx.preference.PreferenceManager
import net.gotev.uploadservice.UploadService
import org.json.JSONObject
import rw.afrikastream.afrikastream.bisonabiso.data.repository.PhoneBookContactsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.following.FollowingContactsViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.suggested.SuggestedContactsViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.home.HomeViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.notifications.NotificationsViewModel
import rw.afrikastream.afrikastream.bisonabiso.uploadservice.UploadFileEvent
import rw.afrikastream.afrikastream.bisonabiso.uploadservice.UploadFileManager
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.ContactWatchService
import rw.afrikastream.afrikastream.start.AppRun
import stubs.backend.BackendState
import java.io.File
import java.util.UUID

/** The rules the social-video jobs rest on, through the program's view models on the Biso stand-in. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BisoSocialRulesTest {

    /**
     * JUnit builds a new instance per test method, so each test gets its own AppRun and server,
     * closed again in tearDown.
     */
    private val run = AppRun()
    private val server = run.server
    private val app get() = run.app
    /**
     * Set in signIn before every test; the tests compare server records against its id.
     */
    private lateinit var me: BackendState.User

    @Before
    fun signIn() {
        // Registers the signed-in user on the server with a Congo number and the nickname "me".
        me = server.biso.addUser("+242060000100", JSONObject().put("nick_name", "me"))
        me.token = UUID.randomUUID().toString()
        // commit() writes synchronously, so the token is stored before any repository reads it for
        // its first call.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", me.token).commit()
    }

    @After
    fun tearDown() = run.close()

    /**
     * Polls until value returns non-null and hands that value back, which is why the lambdas below
     * turn "not yet" into null with takeIf.
     */
    private fun <T> waitFor(what: String, value: () -> T?) = run.waitFor(what, value)

    /**
     * Adds another server user with a random six-digit tail after +24206.
     */
    private fun other(nick: String) = server.biso.addUser("+24206${(100000..999999).random()}", JSONObject().put("nick_name", nick))

    @Test
    fun aLikeTogglesAndCountsOnceEachWay() {
        val post = server.biso.addVideo(other("poster"), "Dance #ndombolo")
        val home = InjectorUtils.provideHomeViewModelFactory(app).create(HomeViewModel::class.java)
        // The feed is seeded directly with one item whose like state is unset and whose count is
        // 0, so the first like can be told apart by isLiked becoming non-null.
        home.videosFeed.value = listOf(UserVideo(id = post.id, likesCount = 0))
        home.likeVideo(home.videosFeed.value!![0])
        val liked = waitFor("like") { home.videosFeed.value!![0].takeIf { it.isLiked != null } }
        assertEquals(true, liked.isLiked)
        assertEquals(1, liked.likesCount)
        // Liking the already liked item toggles it off: the count goes back from 1 to 0 and the
        // server holds no likes for the post.
        home.likeVideo(liked)
        val unliked = waitFor("unlike") { home.videosFeed.value!![0].takeIf { it.isLiked == false } }
        assertEquals(0, unliked.likesCount)
        assertTrue(post.likes.isEmpty())
    }

    @Test
    fun aFollowShowsOnlyOnceTheServerTookItAndAFailedOneLeavesTheRow() {
        val star = other("star")
        val suggested = InjectorUtils.provideSuggestedContactsViewModelFactory(app).create(SuggestedContactsViewModel::class.java)
        val starUser = rw.afrikastream.afrikastream.bisonabiso.data.models.User(star.id)
        // Id 99999 was never added to the server, so following it must be refused.
        val ghost = rw.afrikastream.afrikastream.bisonabiso.data.models.User(99999)
        suggested.contactsLiveData.value = listOf(starUser, ghost)
        suggested.setFollowed(starUser, true)
        // The row flips to followed only after the server answered, so waiting for is_followed
        // also proves the server holds the follow.
        waitFor("follow") { suggested.contactsLiveData.value!![0].takeIf { it.is_followed } }
        assertTrue(server.biso.follows(me.id, star.id))
        suggested.setFollowed(ghost, true)
        // A refused follow shows a toast message and leaves the second row unfollowed.
        waitFor("refusal") { suggested.toastMessage.value }
        assertFalse(suggested.contactsLiveData.value!![1].is_followed)

        val following = InjectorUtils.provideFollowingContactsViewModelFactory(app).create(FollowingContactsViewModel::class.java)
        following.getContacts(true)
        val row = waitFor("following") { following.usersLiveData.value?.singleOrNull() }
        // Only the user followed above remains, so the list has one row and its followersCount is
        // 1, the signed-in user.
        assertEquals(1, following.totalContacts)
        assertEquals(1, row.user?.followersCount)
        following.setFollowed(row, false)
        waitFor("unfollow") { following.usersLiveData.value!![0].takeIf { it.user?.is_followed == false } }
        assertFalse(server.biso.follows(me.id, star.id))
    }

    @Test
    fun readingMarksOneThenEveryUnreadNotificationAndClearingEmptiesTheCentre() {
        val mine = server.biso.addVideo(me, "My clip")
        val fan = other("fan")
        server.biso.follow(fan, me.id, true)
        // The follow comes before the like, and the assertion below expects the like listed first,
        // so the newest notification leads the list.
        server.biso.toggleLike(fan, mine)
        val centre = InjectorUtils.provideNotificationsViewModelFactory(app).create(NotificationsViewModel::class.java)
        centre.getNotificationsData(true)
        val shown = waitFor("notifications") { centre.notificationsLiveData.value }
        assertEquals(listOf("like", "follow"), shown.map { it.type })
        assertTrue(shown.none { it.isRead })

        // Marking one by id leaves the other unread, both in the list and on the server, where the
        // unread count drops from 2 to 1.
        centre.readNotification(shown[0].id)
        waitFor("one read") { centre.notificationsLiveData.value!!.takeIf { it[0].isRead } }
        assertFalse(centre.notificationsLiveData.value!![1].isRead)
        assertEquals(1, server.biso.unread(me))
        // MARK_ALL_READ is the view model's own value that asks for every unread notification to
        // be marked at once.
        centre.readNotification(centre.MARK_ALL_READ)
        waitFor("all read") { centre.notificationsLiveData.value!!.takeIf { n -> n.all { it.isRead } } }
        assertEquals(0, server.biso.unread(me))

        // Clearing must empty both the list shown and the server's store for this user.
        centre.clearNotification()
        waitFor("cleared") { centre.notificationsLiveData.value!!.takeIf { it.isEmpty() } }
        assertTrue(server.biso.notificationsOf(me.id).isEmpty())
    }

    @Test
    fun anUploadReportsProgressUntilDoneAndACancelEndsTheWait() {
        val home = InjectorUtils.provideHomeViewModelFactory(app).create(HomeViewModel::class.java)
        // Empty observers keep both LiveData active, so values they take from other sources update
        // without a lifecycle owner.
        home.videoUploaded.observeForever { }
        home.videoUploadProgress.observeForever { }
        // 64 KiB of bytes counting up and wrapping at 256, written to a temp file as the clip to
        // send.
        val clip = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(64 * 1024) { it.toByte() }) }
        val manager = UploadFileManager.getInstance()
        // uploadVideoFile returns true once the upload is queued; videoUploaded stays false while
        // it runs.
        assertTrue(manager.uploadVideoFile("up-1", clip.path, app, UserVideo("Sunset #beach", null, emptyList(), me.id)))
        assertFalse(home.videoUploaded.value!!)
        // Robolectric records a started service instead of running it, so the upload service's
        // intent is taken from that record and driven by hand.
        val started = waitFor("upload service") { shadowOf(app).nextStartedService }
        Robolectric.buildService(UploadService::class.java, started).create().startCommand(0, 1)
        // peekContent reads the event without consuming it, so other readers of the same event
        // still see it.
        waitFor("completed") { manager.uploadFileLiveData.value?.peekContent()?.takeIf { it.event == UploadFileEvent.COMPLETED } }
        assertTrue(home.videoUploaded.value!!)
        assertTrue(home.videoUploadProgress.value!! > 90)
        val posted = server.biso.videosOf(me.id).single()
        assertEquals("Sunset #beach", posted.title)
        // The server received all 65536 bytes along with the title given in the UserVideo.
        assertEquals(64 * 1024, posted.file!!.size)

        // This second upload is never driven, so it is still pending when cancelled.
        assertTrue(manager.uploadVideoFile("up-2", clip.path, app, UserVideo("Second", null, emptyList(), me.id)))
        assertFalse(home.videoUploaded.value!!)
        manager.cancelUpload()
        // Cancelling posts CANCELED at once and sets videoUploaded back to true, ending the wait
        // the screen shows.
        assertEquals(UploadFileEvent.CANCELED, manager.uploadFileLiveData.value!!.peekContent().event)
        assertTrue(home.videoUploaded.value!!)
    }

    /** The phone book as the Contacts provider holds it: one row per number, queried with the app's own selection. */
    class PhoneBook : ContentProvider() {
        /**
         * An in-memory database (no file path) with the column names the Contacts provider uses:
         * data1 is the number and data4 the normalized number.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE phone (contact_id INTEGER, display_name TEXT, data1 TEXT, data4 TEXT, photo_uri TEXT)")
        }
        override fun onCreate() = true
        /**
         * The app's projection, selection, arguments and order go to SQLite unchanged, so its
         * selection must be valid SQL on these columns.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            db.query("phone", projection, selection, args, null, null, sort)
        /**
         * The normalized number is the number with spaces removed, e.g. "+242 06 999 0001" is
         * stored as "+242069990001", the number the friend has on the server.
         */
        fun add(id: Long, name: String, number: String) = db.execSQL("INSERT INTO phone VALUES (?, ?, ?, ?, NULL)", arrayOf(id, name, number, number.filter { it != ' ' }))
        /**
         * The app only reads the phone book, so the other operations do nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun phoneBookNumbersOfTheCountryAreSentAndTheirBisoUsersSuggested() {
        val friend = server.biso.addUser("+242069990001", JSONObject().put("nick_name", "friend"))
        // The selected country, stored as JSON, gives the phone prefix +242 that decides which
        // numbers the sync sends.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("selected_country", JSONObject().put("id", 1).put("phone_prefix", "+242").toString()).commit()
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        // The phone book repository is a process singleton holding the first context it got: give it this test's app.
        PhoneBookContactsRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Registered under the Contacts authority, so the app's content resolver queries reach
        // this table.
        val book = Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        book.add(1, "Friend", "+242 06 999 0001")
        book.add(2, "Cousin", "+242 05 123 4567")
        // A French number, outside the selected country, so it must not be sent.
        book.add(3, "Paris", "+33 6 12 34 56 78")

        // The sync service is started directly, as its start intent would run it.
        Robolectric.buildService(ContactWatchService::class.java).create().startCommand(0, 1)
        // Waits for exactly two contacts: both +242 numbers, but not the +33 one.
        val sent = waitFor("sync") { server.biso.contactsOf(me.id).takeIf { it.size == 2 } }
        assertEquals(setOf("Friend", "Cousin"), sent.map { it.optString("full_name") }.toSet())

        val suggested = InjectorUtils.provideSuggestedContactsViewModelFactory(app).create(SuggestedContactsViewModel::class.java)
        suggested.getContacts()
        val users = waitFor("suggestions") { suggested.contactsLiveData.value }
        // Of the two numbers sent, only the friend's belongs to a server user, so only that user
        // is suggested.
        assertEquals(listOf(friend.id), users.map { it.userId })
        assertNotNull(users[0].tnnUser?.nickName)
    }

    @Test
    fun tagsAnsweredAfterMoreLettersWereTypedAreSuggestedOnlyWhenTheyMatchThem() {
        val tags = HashtagAdapter<HashTag>(app)
        var filtered = false
        // The constraint "su" is applied first and the test waits for the filtering to finish.
        tags.filter.filter("su") { filtered = true }
        waitFor("the filtering") { filtered.takeIf { it } }
        // the answer to "#s" lands once "#su" is typed, as CreatePostFragment and CommentsFragment hand it on
        tags.clear()
        tags.addAll(listOf(HashTag(name = "sunset"), HashTag(name = "sport")))
        // The answer is filtered against the last constraint, "su": "sport" starts with "s" but
        // not "su", so only "sunset" remains.
        assertEquals(listOf("sunset"), (0 until tags.count).map { tags.getItem(it)!!.name })
    }
}
