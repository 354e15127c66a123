package rw.afrikastream.afrikastream.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies a language (its code, e.g. "rw", "fr", "en") to the app's resources. The chosen code is
 * saved by the callers.
 */
object LocaleHelper {

    /** Applies [language] when the app starts. */
    @JvmStatic
    fun onCreate(context: Context, language: String): Context = setLocale(context, language)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun setLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
