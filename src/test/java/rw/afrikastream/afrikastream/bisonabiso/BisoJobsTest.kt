/*
 * Robolectric tests that drive the app's Biso screens the way a signed-in paying user would. Each
 * test seeds users, videos, follows and likes in the server state reached through run.server.biso,
 * then taps real views. It then waits with run.waitFor until the result shows, either in that
 * server state or on screen. Every test first calls bisoTab, which opens Home and sets home; nav,
 * shown, screen, dialog and toolbarItem all read from home. The looper is paused, so posted work
 * runs only when the main looper is idled. Each test ends by closing the AppRun in tearDown.
 */
package rw.afrikastream.afrikastream.bisonabiso

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import net.gotev.uploadservice.UploadService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowViewRootImpl
import org.robolectric.shadows.util.DataSource
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.repository.PhoneBookContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.comments.CommentsFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.ContactsFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.MyContactsFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.home.HomeFragment as BisoHomeFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.home.HomeViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo.LikedVideoFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.notifications.NotificationsFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.OtherProfileFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers.FollowersOtherProfileFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following.FollowingOtherProfileFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.post.createPost.CreatePostFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost.EditPostFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost.EditPostViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.CreatePostGalleryFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.CreatePostGalleryFragmentDirections
import rw.afrikastream.afrikastream.bisonabiso.ui.post.report.ReportPostFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.search.BisoSearchFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.viewedVideo.ViewedVideoFragment
import rw.afrikastream.afrikastream.start.AppRun
import rw.afrikastream.afrikastream.ui.profile.ProfileFragment
import rw.afrikastream.afrikastream.start.tap

/** The social-video jobs, each from Home's Biso tab on the stand-in, as a signed-in paying user drives them. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class BisoJobsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppRun and server
     * state.
     */
    private val run = AppRun()
    /**
     * The server's Biso side: tests both seed it before opening screens and read it afterwards to
     * check what the app sent.
     */
    private val biso = run.server.biso
    /**
     * Set only by bisoTab; any helper that reads home before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var home: Home

    /**
     * Runs after every test, pass or fail, so no AppRun outlives its test.
     */
    @After
    fun tearDown() = run.close()

    /**
     * Walks the view tree depth first in child order and keeps the text of shown, non-blank
     * TextViews (EditTexts included), so list order follows layout order; j33 relies on this.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else if (v is TextView && v.isShown && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()

    /**
     * The cast throws if the fragment in frame_container is not the NavHostFragment.
     */
    private val nav: NavController get() = (home.supportFragmentManager.findFragmentById(R.id.frame_container) as NavHostFragment).navController
    /**
     * The nav host's primary navigation fragment, i.e. the destination on screen; null while
     * frame_container holds nothing yet.
     */
    private val shown: Fragment? get() = home.supportFragmentManager.findFragmentById(R.id.frame_container)?.childFragmentManager?.primaryNavigationFragment

    /** Home, then the Biso tab tapped; returns the feed's list once it shows. */
    private fun bisoTab(): RecyclerView {
        // Granted before Home starts, so screens that check camera, storage, audio or contacts
        // proceed without asking.
        shadowOf(run.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS)
        home = run.home(paid = true)
        // Calls the one-second settle variant of tap, the member extension declared in this class.
        home.findViewById<View>(R.id.action_video_sharing).tap()
        // The lambda yields null until the feed has at least one item or the empty-feed view
        // shows; only then does it return the list.
        return run.waitFor("the feed") {
            shown?.view?.takeIf { (it.findViewById<RecyclerView>(R.id.videos_list).adapter?.itemCount ?: 0) > 0 || it.findViewById<View>(R.id.cl_empty_feed).isShown }
                ?.findViewById(R.id.videos_list)
        }
    }

    @Test
    fun j33TheFeedShowsThePostsNewestFirst() {
        // Bob is a second user whose posts fill the feed.
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        biso.addVideo(bob, "Older dance")
        // Added second, so it is the newer of the two posts.
        biso.addVideo(bob, "Newest #ndombolo")
        val list = bisoTab()
        // Waits until both rows are bound, so both titles can be in the tree.
        run.waitFor("both posts") { list.adapter!!.itemCount.takeIf { it == 2 } }
        // indexOf gives -1 for a missing title; a missing older title is mapped to Int.MAX_VALUE
        // so it counts as below everything. For example, 0 for the newest and 3 for the older
        // gives 0 < 3.
        assertTrue(texts(list).indexOf("Newest #ndombolo") < texts(list).indexOf("Older dance").let { if (it < 0) Int.MAX_VALUE else it })
    }

    /**
     * The signed-in user, looked up by the full number AppRun signs in with; !! throws if the
     * server has no such user.
     */
    private val me get() = run.state.user(AppRun.PREFIX + AppRun.NATIONAL)!!
    /** The feed row showing title, scrolled to as a user would. */
    private fun row(list: RecyclerView, title: String): View {
        // Counts failed passes and picks the next position to scroll to.
        var n = 0
        // Each pass that finds no child showing the title scrolls one position further, wrapping
        // with modulo. With 3 items it scrolls to 0, 1, 2, 0, and so on. maxOf keeps the divisor
        // at least 1 when the adapter is empty or absent.
        return run.waitFor("the row of $title in ${texts(list)}") {
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { title in texts(it) }
                ?: null.also { list.scrollToPosition(n++ % maxOf(list.adapter?.itemCount ?: 1, 1)) }
        }
    }
    /**
     * Takes the last child fragment of type F that still has a view, so an instance whose view was
     * destroyed on the back stack is skipped.
     */
    private inline fun <reified F : Fragment> screen(): F = run.waitFor(F::class.java.simpleName) {
        home.supportFragmentManager.findFragmentById(R.id.frame_container)!!.childFragmentManager.fragments.lastOrNull { it is F && it.view != null } as F?
    }
    /**
     * Matches the DialogFragment by its tag and only while its dialog is showing, then returns the
     * window's decor view so ids inside it can be found.
     */
    private fun dialog(tag: String): View = run.waitFor("dialog $tag") {
        (home.supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView
    }

    /**
     * Depth-first search for the first EditText; j41 uses it to reach the text field inside the
     * search view.
     */
    private fun firstEditText(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstEditText(g.getChildAt(it)) } }

    /** A tap as a user makes it: after the screen settled (the app drops taps that follow one another within 600 ms). */
    private fun View.tap() = tap(java.time.Duration.ofSeconds(1))

    /** Taps a control of the row showing title once the list settled (a refresh of the feed rebinds its rows). */
    private fun tapInRow(list: RecyclerView, title: String, id: Int) {
        // Idles a full second first so a feed refresh finishes rebinding and the 600 ms tap gap
        // has passed; the tap itself then needs no further wait.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The row is looked up again after idling, since a rebind may have put the title in a
        // different child view.
        row(list, title).findViewById<View>(id).tap(java.time.Duration.ZERO)
    }

    /** The positive button of the confirmation dialog shown last. */
    private fun confirm(): String {
        // Only a MaterialDialog that is still showing counts, so an earlier dismissed dialog is
        // not picked up.
        val d = run.waitFor("a confirmation") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { it.isShowing } }
        // The message is read before the tap, which dismisses the dialog; with no content view the
        // result is the string "null".
        val text = d.contentView?.text.toString()
        d.getActionButton(DialogAction.POSITIVE).tap()
        return text
    }

    /** The app's window as a phone has it in front, shown and focused (pop-ups such as suggestions need both). */
    private fun frontWindow() {
        // The decor view's parent is the window's view root.
        val root = home.window.decorView.parent
        // Calls the view root's private handleAppVisibility(boolean) by reflection to mark the
        // window visible.
        root.javaClass.getDeclaredMethod("handleAppVisibility", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(root, true)
        // Delivers window focus through the Robolectric shadow, so the window is now both visible
        // and focused.
        Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
    }

    /** Taps the item of the screen's toolbar as the toolbar shows it: its button, or its own view. */
    private fun toolbarItem(f: Fragment, id: Int) {
        // Each screen passed here must have a Toolbar with id toolbar, or the lookup fails.
        val bar = f.requireView().findViewById<Toolbar>(R.id.toolbar)
        // Items shown as actions render as ActionMenuItemView; the match is on the menu item id
        // the view carries.
        fun find(v: View): View? = if (v is androidx.appcompat.view.menu.ActionMenuItemView && v.itemData.itemId == id) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // An item's own action view is preferred; otherwise its rendered button is used. Until
        // either exists, the lambda yields null and the wait goes on.
        run.waitFor("item ${run.app.resources.getResourceEntryName(id)} on the toolbar") { bar.menu.findItem(id)?.actionView ?: find(bar) }.tap()
    }

    /** Home with the feed refreshed after the signed-in user posted these. */
    private fun feedWithMine(vararg titles: String): RecyclerView {
        // Registers the signed-in user's number on the server before any screen opens, so the
        // first feed load already contains these posts.
        val mine = biso.addUser(AppRun.PREFIX + AppRun.NATIONAL)
        titles.forEach { biso.addVideo(mine, it) }
        return bisoTab()
    }

    @Test
    fun j34LikeShareRepostAndDeleteInTheFeedThenWatchAndHideFullScreen() {
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        // Gives Bob's clip the WAV bytes so the full-screen player later has something it can
        // actually play.
        val clip = biso.addVideo(bob, "Bob clip").apply { file = wav }
        val list = feedWithMine("My clip")
        // single() fails if the signed-in user owns more or fewer than one video at this point.
        val mine = biso.videosOf(me.id).single()
        // The row is reused for the next three taps; later taps go through tapInRow because a feed
        // refresh rebinds rows.
        val bobRow = row(list, "Bob clip")
        bobRow.findViewById<View>(R.id.post_like_iv).tap()
        // The like is checked on the server, where likes are kept as a set of user ids.
        run.waitFor("the like") { clip.likes.takeIf { me.id in it } }
        bobRow.findViewById<View>(R.id.post_share_iv).tap()
        // Sharing must start an ACTION_CHOOSER activity; nextStartedActivity consumes the intents
        // recorded so far.
        run.waitFor("the share sheet") { shadowOf(run.app).nextStartedActivity?.takeIf { it.action == android.content.Intent.ACTION_CHOOSER } }
        // The share count must already be 1 once the share sheet has opened.
        assertEquals(1, clip.shares)

        bobRow.findViewById<View>(R.id.post_repost_iv).tap()
        val repost = screen<rw.afrikastream.afrikastream.bisonabiso.ui.home.repost.RepostVideoDialogFragment>()
        repost.requireView().findViewById<android.widget.EditText>(R.id.et_description).setText("Look at this")
        repost.requireView().findViewById<View>(R.id.btn_repost).tap()
        // A repost is a new video of the signed-in user whose repostOf points at the original
        // clip.
        val reposted = run.waitFor("the repost") { biso.videosOf(me.id).firstOrNull { it.repostOf == clip.id } }
        assertEquals("Look at this", reposted.description)

        // Goes on only once the repost dialog is closed and the feed is the shown destination
        // again.
        run.waitFor("the feed again") { (shown as? BisoHomeFragment)?.takeIf { repost.dialog?.isShowing != true } }
        tapInRow(list, "My clip", R.id.menu)
        // My own post's menu is the Menu_my_video_dialog_fragment; j38 shows another user's post
        // uses Menu_dialog_fragment.
        dialog("Menu_my_video_dialog_fragment").findViewById<View>(R.id.txt_delete_video).tap()
        dialog("Confirm_delete_dialog_fragment").findViewById<View>(R.id.txt_confirm_delete).tap()
        // Deletion is checked through the deleted flag on the server's copy of the video.
        run.waitFor("the deletion") { mine.takeIf { it.deleted } }

        tapInRow(list, "Bob clip", R.id.fullscreen)
        // The fullscreen tap starts an activity; run.open builds it from the intent
        // run.nextActivity returns.
        val player = run.open<rw.afrikastream.afrikastream.bisonabiso.ui.player.FullScreenPlayerActivity>(run.nextActivity())
        val pager = player.findViewById<RecyclerView>(R.id.videos_list)
        // Finds the pager page whose texts include Bob's title.
        val page = run.waitFor("the full-screen video") { (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { "Bob clip" in texts(it) } }
        // A position above zero shows playback really advanced, which needs the readable WAV set
        // above.
        run.waitFor("the clip played") { page.findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.player).player?.takeIf { it.currentPosition > 0 } }
        // Watching the clip must record the signed-in user as a viewer on the server.
        run.waitFor("the view") { clip.views.takeIf { me.id in it } }
        page.findViewById<View>(R.id.iv_more).tap()
        page.findViewById<View>(R.id.tv_delete).tap()
        // The hide confirmation text is expected in French exactly as written.
        assertEquals("Voulez-vous masquer cette vidéo ?", confirm())
        // Hiding is per user: the server keeps the ids of the users who hid the clip.
        run.waitFor("the hide") { clip.hiddenBy.takeIf { me.id in it } }
    }

    /** A second of silence as a WAV recording (8 kHz, 8-bit mono): a clip the players play. */
    private val wav = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + 8000)
        .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        .put("data".toByteArray()).putInt(8000).array()

    /** The device's videos as MediaStore lists them (the _data path of each). */
    class Gallery : ContentProvider() {
        // Filled by the test after the provider is registered.
        val paths = ArrayList<String>()
        override fun onCreate() = true
        // Ignores projection, selection, arguments and sort: every query returns all paths in
        // insertion order, in one _data column.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Video.Media.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }
        // The remaining operations do nothing, and insert, update and delete report no rows.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun j35AGoneFileAndAMissingTitleAreStoppedThenAPostIsUploadedAndShown() {
        // 4096 bytes in a simple pattern; the uploaded file's size is checked against this later.
        val clip = File(run.app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        // Tells Robolectric's MediaPlayer shadow this file lasts 5000 ms and needs no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(run.app, Uri.fromFile(clip)), ShadowMediaPlayer.MediaInfo(5000, 0))
        // Registers the provider under MediaStore's authority. gone.mp4 is never written, so the
        // gallery lists one file that does not exist.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY).paths.addAll(listOf(clip.path, File(run.app.cacheDir, "gone.mp4").path))
        // The upload manager is a process singleton whose events the first observer takes: give this test's feed a fresh one.
        rw.afrikastream.afrikastream.bisonabiso.uploadservice.UploadFileManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        bisoTab()
        shown!!.requireView().findViewById<View>(R.id.create_post_fab).tap()
        val gallery = screen<CreatePostGalleryFragment>().requireView().findViewById<RecyclerView>(R.id.rv_gallery)
        // Three cells: the take-a-video cell first, then the two paths in query order, so child 1
        // is clip.mp4 and child 2 is gone.mp4.
        run.waitFor("the gallery") { gallery.takeIf { it.childCount == 3 } }   // the take-a-video cell, then the videos
        gallery.getChildAt(2).tap()
        gallery.getChildAt(2).tap()
        // After the taps on the gone file, the not-found toast must show and the gallery must stay
        // in place.
        assertEquals(run.app.getString(R.string.video_not_found), ShadowToast.getTextOfLatestToast())
        assertTrue(shown is CreatePostGalleryFragment)
        gallery.getChildAt(1).tap()
        gallery.getChildAt(1).tap()

        val form = screen<CreatePostFragment>()
        // Posting with no title must ask for one, and the following assert checks that no upload
        // task was queued.
        toolbarItem(form, R.id.postVideo)
        assertEquals(run.app.getString(R.string.enter_video_title), confirm())
        assertTrue(UploadService.getTaskList().isEmpty())
        form.requireView().findViewById<EditText>(R.id.et_title).setText("Sunset #beach")
        toolbarItem(form, R.id.postVideo)
        // Drains recorded service starts until the UploadService one; other services started
        // meanwhile are dropped.
        val upload = run.waitFor("the upload service") {
            generateSequence { shadowOf(run.app).nextStartedService }.firstOrNull { it.component?.className == UploadService::class.java.name }
        }
        // a real video takes longer to send than the feed's reload on return: the upload runs once that load is over
        run.waitFor("the feed reloaded") { (shown as? BisoHomeFragment)?.takeIf { it.view != null && !ViewModelProvider(it)[HomeViewModel::class.java].isLoading } }
        // Robolectric only records startService, so the upload service is created and started by
        // hand with the captured intent.
        Robolectric.buildService(UploadService::class.java, upload).create().startCommand(0, 1)
        val posted = run.waitFor("the post") { biso.videosOf(me.id).firstOrNull { it.title == "Sunset #beach" } }
        // The stored file has all 4096 bytes, so the whole file went up.
        assertEquals(4096, posted.file!!.size)
        run.waitFor("the post in the feed") { (shown as? BisoHomeFragment)?.view?.let { "Sunset #beach" in texts(it) }?.takeIf { it } }
    }

    @Test
    fun j36EditingMyPostWithASuggestedTagAndNameChangesItsTitleAndLeavesTheForm() {
        // Bob must exist on the server for @bo to be suggested.
        biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        val list = feedWithMine("Draft title #sunset")
        row(list, "Draft title #sunset").findViewById<View>(R.id.menu).tap()
        dialog("Menu_my_video_dialog_fragment").findViewById<View>(R.id.txt_edit_video).tap()
        val edit = screen<EditPostFragment>()
        val title = edit.requireView().findViewById<EditText>(R.id.et_title)
        title.setText("Final title ")
        // The suggestion popup needs the window both visible and focused.
        frontWindow()
        title.requestFocus()
        // The caret goes to the end so the typed keys append after "Final title ".
        title.setSelection(title.length())
        // Typed a key at a time, a tag and a user the server knows come up by name. Each key's search is answered before
        // the next key, as for a user typing: an answer landing late replaces the list (a lone @'s empty one leaves none).
        val answers = AtomicInteger()
        // ViewModelProvider on the fragment returns the fragment's own EditPostViewModel, so these
        // observers see the searches the form triggers.
        val search = ViewModelProvider(edit)[EditPostViewModel::class.java]
        search.hashtagLiveData.observeForever { answers.incrementAndGet() }
        search.usernameLiveData.observeForever { answers.incrementAndGet() }
        // "#su" and then " @bo" are appended, giving the title "Final title #su @bo" checked after
        // saving.
        for ((typed, suggested) in listOf("#su" to "sunset", " @bo" to "bob")) {
            for (key in typed) {
                val before = answers.get()
                title.append(key.toString())
                // Whitespace keys start no search, so there is no answer to wait for after them.
                if (!key.isWhitespace()) run.waitFor("the search after '$key' answered") { answers.get().takeIf { it > before } }
            }
            // The shown popup must list exactly the one expected name.
            run.waitFor("$suggested suggested") { shadowOf(run.app).latestListPopupWindow?.takeIf { it.isShowing }?.listView?.let(::texts)?.takeIf { it == listOf(suggested) } }
        }
        toolbarItem(edit, R.id.updateVideo)
        // The server must hold the new title, including the suggested tag and name as typed.
        run.waitFor("the edit") { biso.videosOf(me.id).firstOrNull { it.title == "Final title #su @bo" } }
        run.waitFor("the feed") { shown as? BisoHomeFragment }
        // Saved, the form is gone from the way back.
        assertTrue("the edit form is still on the back stack", runCatching { nav.getBackStackEntry(R.id.editVideoFragment) }.isFailure)
    }

    @Test
    fun j37ACommentIsAddedThenDeletedFromItsRow() {
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        val clip = biso.addVideo(bob, "Bob clip")
        row(bisoTab(), "Bob clip").findViewById<View>(R.id.post_comment_iv).tap()
        val comments = screen<CommentsFragment>()
        // The empty-state view must show before typing, so the first load is over.
        run.waitFor("the comments loaded, none yet") { comments.requireView().findViewById<View>(R.id.tv_no_comments).takeIf { it.isShown } }
        comments.requireView().findViewById<EditText>(R.id.et_comment).setText("Nice!")
        comments.requireView().findViewById<View>(R.id.iv_post_comment).tap()
        // Comments are read back from the server for this clip and user, matched on the comment
        // field.
        run.waitFor("the comment") { biso.comments(clip, me).firstOrNull { it.optString("comment") == "Nice!" } }
        val list = comments.requireView().findViewById<RecyclerView>(R.id.comments_list)
        val mine = run.waitFor("the comment in the list") { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Nice!" in texts(it) } }
        mine.findViewById<View>(R.id.btnDelete).tap()
        // Deleting asks for confirmation first.
        confirm()
        run.waitFor("the deletion") { biso.comments(clip, me).takeIf { it.isEmpty() } }
        // The row must leave the on-screen list too, not only the server.
        run.waitFor("the comment gone from the list") { ("Nice!" !in texts(list)).takeIf { it } }
    }

    @Test
    fun j38AReportGoesWithTheChosenReason() {
        // One report reason: the list shows its title, and the report must carry its type.
        biso.reportStatuses.put(JSONObject().put("title", "Violence").put("type", "violence"))
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        val clip = biso.addVideo(bob, "Bob clip")
        row(bisoTab(), "Bob clip").findViewById<View>(R.id.menu).tap()
        dialog("Menu_dialog_fragment").findViewById<View>(R.id.txt_report_video).tap()
        val report = screen<ReportPostFragment>()
        val reasons = report.requireView().findViewById<RecyclerView>(R.id.reports_list)
        run.waitFor("the reasons") { (0 until reasons.childCount).map { reasons.getChildAt(it) }.firstOrNull { "Violence" in texts(it) } }.tap()
        toolbarItem(report, R.id.sendReport)
        confirm()
        val sent = run.waitFor("the report") { biso.reports().firstOrNull() }
        // The report names the clip by its id and sends the chosen reason's type.
        assertEquals(clip.id, sent.getInt("video_id"))
        assertEquals("violence", sent.getString("type"))
    }

    @Test
    fun j39AnotherProfileIsFollowedShowsItsFollowersAndIsUnfollowed() {
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        biso.addVideo(bob, "Bob clip")
        // The row view is kept to tap Bob's avatar.
        val clip = row(bisoTab(), "Bob clip")
        // The feed has cached bob with no follower: the profile shows that copy first, then the server's, whose answer
        // would undo a follow tapped before it landed. Carol's follow is known to the server's copy alone.
        biso.follow(biso.addUser("+22505999002", JSONObject().put("nick_name", "carol")), bob.id, true)
        clip.findViewById<View>(R.id.avatar).tap()
        val profile = screen<OtherProfileFragment>()
        // A lambda, so each call reads the counter's current text.
        val count = { profile.requireView().findViewById<TextView>(R.id.followers_value_tv).text.toString() }
        // "1" is Carol's follow, which only the server's copy knows; seeing it means the later
        // answer has landed.
        run.waitFor("the server's copy of the profile") { ("bob" in texts(profile.requireView()) && count() == "1").takeIf { it } }
        profile.requireView().findViewById<View>(R.id.btn_follow).tap()
        run.waitFor("the follow") { biso.follows(me.id, bob.id).takeIf { it } }
        // Carol plus the signed-in user.
        run.waitFor("two followers") { count().takeIf { it == "2" } }
        profile.requireView().findViewById<View>(R.id.followers_value_tv).tap()
        val followers = screen<FollowersOtherProfileFragment>()
        run.waitFor("me among the followers") { (me.profile.optString("nick_name") in texts(followers.requireView())).takeIf { it } }
        // Back to Bob's profile.
        nav.popBackStack()
        screen<OtherProfileFragment>().requireView().findViewById<View>(R.id.following_title_tv).tap()
        run.waitFor("the following list") { shown as? FollowingOtherProfileFragment }
        nav.popBackStack()
        val again = screen<OtherProfileFragment>()
        again.requireView().findViewById<View>(R.id.btn_follow).tap()
        // Unfollowing asks for confirmation, unlike following.
        confirm()
        run.waitFor("the unfollow") { biso.follows(me.id, bob.id).takeIf { !it } }
    }

    @Test
    fun j40MyProfileShowsMyNameAndPosts() {
        feedWithMine("My first post")
        // The name to look for is read from the server's profile of the signed-in user.
        val nick = me.profile.optString("nick_name")
        toolbarItem(shown!!, R.id.my_profile)
        val profile = screen<ProfileFragment>()
        run.waitFor("my profile") { texts(profile.requireView()).takeIf { nick in it && "My first post" in it } }
    }

    @Test
    fun j41SearchFindsUsersHashtagsAndVideos() {
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        biso.addVideo(bob, "Beach day #beach")
        biso.addVideo(bob, "City night")
        bisoTab()
        toolbarItem(shown!!, R.id.search)
        // The search view shows after the toolbar tap; its text field is reached through
        // firstEditText.
        val box = run.waitFor("the search box") { shown!!.requireView().findViewById<ViewGroup>(R.id.search_view).takeIf { it.isShown }?.let { firstEditText(it) } }
        box.setText("#beach")
        // Submits the query the way the keyboard's search key does.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val search = screen<BisoSearchFragment>()
        val found = run.waitFor("the results") { texts(search.requireView()).takeIf { "Beach day #beach" in it } }
        // Only the video tagged #beach may come back.
        assertFalse("City night" in found)
    }

    @Test
    fun j42TheNotificationCentreShowsWhatOthersDid() {
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        val list = feedWithMine("My clip")
        // Bob's follow and Bob's like of my clip should give exactly two notifications.
        biso.follow(bob, me.id, true)
        biso.toggleLike(bob, biso.videosOf(me.id).single())
        toolbarItem(shown!!, R.id.notification)
        val centre = screen<NotificationsFragment>()
        val rows = centre.requireView().findViewById<RecyclerView>(R.id.rv_notifications)
        run.waitFor("the notifications") { rows.adapter?.itemCount?.takeIf { it == 2 } }
        assertTrue(texts(rows).any { "bob" in it })
        // Opening the centre must mark both as read on the server.
        run.waitFor("both read on the server") { biso.unread(me).takeIf { it == 0 } }
        toolbarItem(centre, R.id.clearNotifications)
        confirm()
        // Clearing, once confirmed, must empty the server's list for the signed-in user.
        run.waitFor("the notifications cleared") { biso.notificationsOf(me.id).takeIf { it.isEmpty() } }
    }

    @Test
    fun j43WhoLikedAndWhoViewedAPost() {
        val bob = biso.addUser("+22505999001", JSONObject().put("nick_name", "bob"))
        // The signed-in user's clip, created before the feed opens.
        val mine = biso.addVideo(biso.addUser(AppRun.PREFIX + AppRun.NATIONAL), "My clip")
        biso.toggleLike(bob, mine)
        biso.view(bob, mine)
        val list = bisoTab()
        // Tapping the like count opens the list of who liked.
        row(list, "My clip").findViewById<View>(R.id.post_like_value).tap()
        val liked = screen<LikedVideoFragment>()
        run.waitFor("who liked") { ("bob" in texts(liked.requireView())).takeIf { it } }
        nav.popBackStack()
        // After going back, the feed's view may be new, so the list is looked up again from the
        // shown BisoHomeFragment.
        row(screen<BisoHomeFragment>().requireView().findViewById(R.id.videos_list), "My clip").findViewById<View>(R.id.post_preview_iv).tap()
        val viewed = screen<ViewedVideoFragment>()
        run.waitFor("who viewed") { ("bob" in texts(viewed.requireView())).takeIf { it } }
    }

    @Test
    fun j44ThePhoneBookIsSyncedItsUsersSuggestedAndOthersInvited() {
        // The one contact in the phone book who is a server user.
        val friend = biso.addUser("+2250599900101", JSONObject().put("nick_name", "friend"))
        // The phone book repository is a process singleton holding the first context it got: give it this test's app.
        PhoneBookContactsRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The phone book provider is registered under ContactsContract's authority; each entry
        // takes an id, a name and a number.
        val book = Robolectric.setupContentProvider(BisoSocialRulesTest.PhoneBook::class.java, ContactsContract.AUTHORITY)
        // The friend's number is written with a space after +225.
        book.add(1, "Friend", friend.phone.replaceFirst("+225", "+225 "))
        book.add(2, "Cousin", "+225 0577766655")
        // Three entries in all, of which the sync is expected to send two.
        book.add(3, "Paris", "+33 6 12 34 56 78")
        bisoTab()
        // Drains recorded service starts until the ContactWatchService one.
        val watch = run.waitFor("the contact service") {
            generateSequence { shadowOf(run.app).nextStartedService }.firstOrNull { it.component?.className == ContactWatchService::class.java.name }
        }
        // Started by hand with the captured intent, since Robolectric only records the start.
        Robolectric.buildService(ContactWatchService::class.java, watch).create().startCommand(0, 1)
        run.waitFor("the sync") { biso.contactsOf(me.id).takeIf { it.size == 2 } }

        shown!!.requireView().findViewById<View>(R.id.btn_connect_contacts).tap()
        val contacts = screen<ContactsFragment>()
        // Tab 3 is where the friend must appear as a suggestion.
        contacts.requireView().findViewById<TabLayout>(R.id.tl_contacts).getTabAt(3)!!.view.tap()
        run.waitFor("the suggestion") { ("friend" in texts(contacts.requireView())).takeIf { it } }
        contacts.requireView().findViewById<TabLayout>(R.id.tl_contacts).getTabAt(0)!!.view.tap()
        // Tab 0 is the signed-in user's own contacts; the wait ends once Cousin is listed.
        val mine = run.waitFor("my contacts") { contacts.childFragmentManager.fragments.filterIsInstance<MyContactsFragment>().firstOrNull { "Cousin" in texts(it.requireView()) } }
        mine.requireView().findViewById<RecyclerView>(R.id.rv_contacts).getChildAt(0).tap()
        // Tapping the first contact row must open a share chooser for the invitation.
        run.waitFor("the invitation") { shadowOf(run.app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
    }
}
