/*
 * Hosts the navigation graph in nav_host_container and routes notification intents to its
 * destinations. onCreate sets the layout, binds navController, listens to the host's child back
 * stack, requests storage and camera permissions, fetches the Firebase instance ID and then routes
 * the launching intent; onNewIntent routes each later intent the same way. Back presses go first
 * to the top fragment if it implements OnBackPressListener, then to the navigation back stack,
 * then to the default handler. onResume closes the screen with a toast whenever User has no token.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.iid.FirebaseInstanceId
import java.io.File
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Video
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseActivity
import rw.afrikastream.afrikastream.bisonabiso.ui.base.OnBackPressListener
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.User

@Deprecated("Removed biso activity")
class BisoActivity : BaseActivity<BisoViewModel, BisoActivity.Events>(),
    FragmentManager.OnBackStackChangedListener {

    /**
     * Intent actions matched in handleDynamicLinks; an intent with any other action is ignored.
     */
    companion object {
        const val ACTION_COMMENT = "biso_comment"
        const val ACTION_LIKE = "biso_like"
        const val ACTION_FOLLOWER = "biso_follower"
    }

    /**
     * Assigned in onCreate; handleDynamicLinks, onBackPressed and onSupportNavigateUp read it, so
     * they must not run before onCreate sets it.
     */
    private lateinit var navController: NavController
    private var navHostFragment: Fragment? = null

    override val viewModel by viewModels<BisoViewModel> {
        InjectorUtils.provideBisoViewModelFactory(applicationContext)
    }

    /**
     * The deletion counts only when the file exists and File.delete returns true; only then is the
     * media scanner asked to rescan the external storage root, with no MIME types and an empty
     * completion callback.
     */
    private fun deleteImages(picturePath: String) {
        val file = File(picturePath)
        val delete: Boolean
        if (file.exists()) {
            if (file.delete()) {
                delete = true
            } else {
                delete = false
            }
        } else {
            delete = false
        }
        if (delete) {

            MediaScannerConnection.scanFile(
                this,
                arrayOf(Environment.getExternalStorageDirectory().toString()), null
            ) { _, _ -> }
        }
    }

    /**
     * A null intent or a null action leaves the current destination unchanged.
     */
    private fun handleDynamicLinks(intent: Intent?) {
        if (intent == null) return
        if (intent.action != null) {
            when (intent.action) {
                ACTION_LIKE, ACTION_COMMENT -> handleLikeCommentNotificationClick(intent)
                ACTION_FOLLOWER -> handleFollowerNotificationClick(intent)
            }
        }
    }

    private fun handleFollowerNotificationClick(intent: Intent) {
        // A missing extra becomes an empty string, and an empty id skips navigation, so only a
        // non-empty follower_id opens otherProfileFragment, passed on under the same key.
        val followerUUID: String = intent.getStringExtra("follower_id") ?: ""
        if (followerUUID.isNotEmpty()) {
            val bundle: Bundle = bundleOf("follower_id" to followerUUID)
            navController.navigate(R.id.otherProfileFragment, bundle)
        }
    }

    private fun handleLikeCommentNotificationClick(intent: Intent) {
        var video: Video? = intent.getParcelableExtra("video")
    }

    private fun setupBackStackListener() {
        // Navigation destinations live in the NavHostFragment's child fragment manager, so the
        // listener goes there; each change hides the keyboard.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_container)
        navHostFragment?.childFragmentManager?.addOnBackStackChangedListener(this)
    }

    fun hideKeyboard() {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    override fun onBackPressed() {
        // give the current fragment a chance to handle the back press
        ((supportFragmentManager
            .fragments
            .firstOrNull() as? NavHostFragment)
            ?.childFragmentManager?.fragments
            ?.firstOrNull() as? OnBackPressListener)
            ?.let {
                // True means the fragment consumed the press, so neither the back stack nor the
                // default handler runs.
                if (it.onBackPressed()) {
                    return
                }
            }
        // popBackStack returns false when nothing can be popped, and only then does the default
        // back handling run.
        if (!navController.popBackStack()) {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_biso)

        navController = findNavController(R.id.nav_host_container)
        setupBackStackListener()
        // Runtime permission requests exist from API 23; older versions skip this call.
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                ), 111
            )
        }

        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // On failure the exception is logged as a warning under an empty tag and the
                    // token is not read.
                    Log.w("", "getInstanceId failed", task.exception)
                    return@addOnCompleteListener
                }

                // Get new Instance ID token
                val token = task.result?.token
                token.toString()
            }
        // Runs last so navController is already set when a notification intent navigates.
        handleDynamicLinks(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDynamicLinks(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The toolbar up button goes through onBackPressed so the fragment listener sees it too;
        // returning true marks the item as handled.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not only at creation, so returning to this screen without a
        // token shows the message and finishes it.
        if (User.getToken() == null) {
            val toast =
                Toast.makeText(this, getString(R.string.verify_number_to_have_access), Toast.LENGTH_SHORT)
            toast.show()
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    /**
     * Empty enum that fills BaseActivity's second type parameter.
     */
    enum class Events
}
