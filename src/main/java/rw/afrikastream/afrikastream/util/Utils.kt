/*
 * Holds stateless helpers for formatting dates and numbers, reading file extensions, opening links
 * and parsing UTC time strings. Each helper creates its own formatter per call, so no formatter
 * object is shared between calls.
 */
package rw.afrikastream.afrikastream.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object Utils {
    /**
     * Formats the date with the given pattern in the device locale and default time zone. If
     * formatting leaves no string, the result is an empty string rather than null.
     */
    fun changeDateFormat(date: Date, requirePattern: String?): String {
        var format = SimpleDateFormat(requirePattern, Locale.getDefault())
        var timeString: String? = null
        try {
            timeString = format.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return timeString ?: ""
    }

    fun format2Dec(x: Double): String {
        // The pattern 0.# keeps at most one decimal digit and drops a trailing zero, so 3.14 gives
        // 3.1 and 3.0 gives 3.
        var df = DecimalFormat("0.#")
        return df.format(x)
    }

    fun formatCurrency(amount: Long): String {
        // Starts from US number formatting but changes the grouping separator to a dot, so 1234567
        // becomes 1.234.567.
        var format = (NumberFormat.getInstance(Locale.US) as DecimalFormat).apply {
            decimalFormatSymbols = decimalFormatSymbols.apply {
                groupingSeparator = '.'
            }
        }

        return format.format(amount)
    }

    fun getExt(filePath: String): String {
        val filePos = filePath.lastIndexOf(".")
        // Requiring a position above 0 means a name that only starts with a dot, such as .hidden,
        // has no extension. The result is lowercased, so file.MP4 yields mp4, and a path with no
        // dot gives an empty string.
        return if (filePos > 0) filePath.substring(filePos + 1).toLowerCase() else ""
    }

    fun openUrl(context: Context?, linkUrl: String) {
        var i = Intent(Intent.ACTION_VIEW)
        var uri: Uri = Uri.parse(linkUrl)

        var schema: String? = uri.scheme
        val target: Uri =
                if (schema.isNullOrBlank() || schema != "http" && schema != "https") {
                    Uri.parse("http://$linkUrl")
                } else {
                    uri
                }

        i.data = target

        // A null context makes the whole call do nothing.
        if (context != null) {
            context.startActivity(i)
        }
    }

    fun parseTimeString(dateFormat: String, timeString: String?): Date? {
        var timeDate: Date? = null

        if (timeString != null && timeString.isNotEmpty()) {
            var dateFormatter = SimpleDateFormat(dateFormat, Locale.getDefault())
            // Parsing in UTC means a time without its own zone is read as UTC rather than
            // device-local time.
            dateFormatter.timeZone = TimeZone.getTimeZone("UTC")

            try {
                timeDate = dateFormatter.parse(timeString)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        // Returns null when the input is null or empty, or when it does not match dateFormat.
        return timeDate
    }
}
