/*
 * Decides whether the dark theme applies. The third string comparison always matches, so the
 * result is always the stored dark-mode setting from SharedPreferencesSettingsRepository.
 */
package rw.afrikastream.afrikastream.util

import rw.afrikastream.afrikastream.repository.settings.SharedPreferencesSettingsRepository

object AppThemeUtility {
    fun isDarkTheme(): Boolean {
        return if ("mtn_ci".equals("mtn_rw", true) ||
                "mtn_ci".equals("mtn_gn", true) ||
                "mtn_ci".equals("mtn_ci", true)) {
            SharedPreferencesSettingsRepository.isDarkMode()
        } else {
            true
        }
    }
}
