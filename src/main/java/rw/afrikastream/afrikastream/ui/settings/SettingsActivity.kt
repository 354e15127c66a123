/*
 * Settings screen that keeps the floating-view flag in SettingsViewModel in step with the system
 * draw-over-other-apps permission. Each value of isFloatingViewAllowed reaches
 * floatingViewSettingsChanged through the observer in subscribeToEvents. That method either stores
 * the value through updateSettings or, when the value is true but the permission is missing, asks
 * the user to grant it. On return from the system overlay screen, onActivityResult checks the
 * permission again and turns the flag off if it is still denied.
 */
package rw.afrikastream.afrikastream.ui.settings

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMActivity
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter
import rw.afrikastream.afrikastream.databinding.ActivitySettingsMvvmBinding
import rw.afrikastream.afrikastream.liveData.EventObserver
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.util.Util

class SettingsActivity : BaseMVVMActivity<SettingsViewModel, ActivitySettingsMvvmBinding, SettingsActivity.Events>() {

    enum class Events {
        OPEN_MAIN, OPEN_LOGIN
    }

    companion object {
        /**
         * Request code passed to startActivityForResult in openSettingsScreen and matched in
         * onActivityResult to recognise the return from the overlay settings screen.
         */
        const val CODE_DRAW_OVER_OTHER_APP_PERMISSION = 3233

        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SettingsActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
    }

    /**
     * The dialog appears only for true with the permission missing; false, or true with the
     * permission granted, is stored at once. The button labelled with action_settings opens the
     * system screen. The one labelled cancel sets the flag to false, which comes back here through
     * the observer and so stores false.
     */
    private fun floatingViewSettingsChanged(isAllowed: Boolean) {
        // check permission
        if (Util.isDrawOverlayDisabled(this) && isAllowed) {

            MaterialDialog.Builder(mContext)
                    .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                    .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
                    .title(getString(R.string.permission_dialog_title))
                    .content(getString(R.string.permission_dialog_text))
                    .negativeText(getString(R.string.action_settings))
                    .positiveText(getString(R.string.cancel))
                    .onNegative { dialog, which ->
                        dialog.dismiss()
                        openSettingsScreen()
                    }
                    .onPositive { dialog, which ->
                        viewModel.isFloatingViewAllowed.value = false
                        dialog.dismiss()
                    }
                    .show()
        } else {
            viewModel.updateSettings()
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun openSettingsScreen() {
        // The package URI points the system screen at this app's own entry.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
        startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CODE_DRAW_OVER_OTHER_APP_PERMISSION) {
            // Returning from the screen does not report what the user chose, so the permission is
            // checked again. Setting false here also reaches floatingViewSettingsChanged through
            // the observer, which stores false.
            if (Util.isDrawOverlayDisabled(this)) {
                viewModel.isFloatingViewAllowed.value = false
                showToast(getString(R.string.permission_not_allowed))
            } else {
                viewModel.updateSettings()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.app_bar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_activity_settings)
    }

    override fun viewModelClass() = SettingsViewModel::class.java

    override fun subscribeToEvents() {
        // no events are handled on this screen
        viewModel.eventsLiveData.observe(this, EventObserver {
        })

        // LiveData delivers its current value once the activity is started, so this runs right
        // away with the value loaded from the repository.
        viewModel.isFloatingViewAllowed.observe(this, Observer {
            floatingViewSettingsChanged(it)

        })
    }

    override fun layoutResId() = R.layout.activity_settings_mvvm

    override fun createRouter(): BaseMVVMRouter {
        return SettingsRouter(this)
    }
}
