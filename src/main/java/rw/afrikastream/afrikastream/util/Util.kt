package rw.afrikastream.afrikastream.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings

/**
 * Helpers of the main app. (util.Utils, in Kotlin only, holds the date and number formats; the
 * two share no member.)
 */
object Util {

    /** True when [text] is given and holds [part]. */
    @JvmStatic
    fun contains(text: String?, part: String): Boolean = text?.contains(part) == true

    /** True when the app may not draw over other apps (the floating player needs it). */
    @JvmStatic
    fun isDrawOverlayDisabled(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)

    /** The file path of a video shared with the app, or null when it has none. */
    @JvmStatic
    fun getVideoPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.Video.Media.DATA)
            if (column >= 0 && cursor.moveToFirst()) return cursor.getString(column)
        }
        return null
    }

    /** Whole minutes, e.g. "30 min"; [roundUp] counts a started minute as a whole one. */
    @JvmStatic
    fun secondsToMinutes(seconds: Int, roundUp: Boolean): String {
        val minutes = if (roundUp) (seconds + 59) / 60 else seconds / 60
        return "$minutes min"
    }

    /** e.g. "1 h 5 min", or "1 h 5 min 9 s" with [showSeconds]; hours only when there are some. */
    @JvmStatic
    fun secondsToHourMinSec(seconds: Int, showSeconds: Boolean): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val builder = StringBuilder()
        if (hours > 0) builder.append(hours).append(" h ")
        builder.append(minutes).append(" min")
        if (showSeconds) builder.append(' ').append(seconds % 60).append(" s")
        return builder.toString()
    }
}
