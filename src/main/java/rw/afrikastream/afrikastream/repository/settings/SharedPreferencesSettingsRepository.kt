/*
 * Keeps app settings (login token, newcomer and onboarding flags, dark mode, floating view
 * permission and a feed string) in the app's default SharedPreferences. Every read and write
 * fetches the preferences afresh through the application context. Writes use apply, which updates
 * memory at once and saves to disk in the background, so a getter called right after a setter sees
 * the new value. clear wipes everything except the dark mode choice.
 */
package rw.afrikastream.afrikastream.repository.settings

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import rw.afrikastream.afrikastream.MainApplication

object SharedPreferencesSettingsRepository: SettingsRepository {
    private const val SETTINGS_FILE = "settingsFile"
    private const val KEY_IS_FLOATING_VIEW_ALLOWED = "KEY_IS_FLOATING_VIEW_ALLOWED"
    private const val KEY_NEW_COMER_USER = "KEY_NEW_COMER_USER"
    private const val MY_FEED = "MY_FEED"

    /**
     * Depends on MainApplication's context, so calls must come after the application exists.
     */
    private fun getSharedPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext())
    }

    override fun getNewcomer(): Boolean {
        return getSharedPreferences().getBoolean(KEY_NEW_COMER_USER, false)
    }

    override fun setNewcomer(isNewcomer: Boolean) {
        val editor = getSharedPreferences().edit()
        editor.putBoolean(KEY_NEW_COMER_USER, isNewcomer)
        editor.apply()
    }

    private const val KEY_TOKEN = "token"
    private const val KEY_DARK_MODE = "KEY_DARK_MODE"

    override fun getToken(): String {
        // An absent token reads as the empty string rather than null.
        return getSharedPreferences().getString(KEY_TOKEN, "")!!
    }

    override fun saveToken(token: String) {
        val editor = getSharedPreferences().edit()
        editor.putString(KEY_TOKEN, token)
        editor.apply()
    }

    override fun clear() {
        // Dark mode is read before the wipe and written back after it, because reading it after
        // the wipe would return the default false.
        val dark = isDarkMode()
        val editor = getSharedPreferences().edit()
        editor.clear()
        editor.apply()
        MainApplication.setGUID()
        setDarkMode(dark)
    }

    fun setDarkMode(isDarkMode: Boolean) {
        val editor = getSharedPreferences().edit()
        editor.putBoolean(KEY_DARK_MODE, isDarkMode)
        editor.apply()
    }

    fun isDarkMode(): Boolean {
        return getSharedPreferences().getBoolean(KEY_DARK_MODE, false)
    }

    override fun saveMyFeedData(data: String) {
        val editor = getSharedPreferences().edit()
        editor.putString(MY_FEED, data)
        editor.apply()
    }

    override fun getMyFeedData(): String {
        return getSharedPreferences().getString(MY_FEED, "") ?: ""
    }

    override fun isFloatingViewAllowed(): Boolean {
        return getSharedPreferences().getBoolean(KEY_IS_FLOATING_VIEW_ALLOWED, false)
    }

    override fun setFloatingViewAllowed(value: Boolean) {
        val editor = getSharedPreferences().edit()
        editor.putBoolean(KEY_IS_FLOATING_VIEW_ALLOWED, value)
        editor.apply()
    }

    override fun setOnBoardingSliderVisited(isVisited: Boolean) {
        val editor = getSharedPreferences().edit()
        // Uses a literal key, not one of the constants above.
        editor.putBoolean("onboarding_slider_visited", isVisited)
        editor.apply()
    }
}
