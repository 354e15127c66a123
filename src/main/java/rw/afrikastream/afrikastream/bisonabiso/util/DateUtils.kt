/*
 * Formats and parses Joda-Time dates for display: fixed day/month/year patterns, a relative
 * time-ago label for feed items, a clock time for chat, and today or yesterday checks. All
 * conversions use the device's default time zone, so the same timestamp can print a different date
 * on another device.
 */
package rw.afrikastream.afrikastream.bisonabiso.util

import android.content.Context
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.LocalDate
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat
import rw.afrikastream.afrikastream.R

object DateUtils {

    val ddMMYYYY = DateTimeFormat.forPattern("dd/MM/yyyy")

    val yyyyMMdd = DateTimeFormat.forPattern("yyyy-MM-dd")

    fun convertTimeStampToDDMMYYYY(timestamp: Long): String {
        return DateTime(timestamp).toString(ddMMYYYY)
    }

    fun convertTimeStampToYYYYMMDD(timestamp: Long): String {
        return DateTime(timestamp).toString(yyyyMMdd)
    }

    private val timeFormat = DateTimeFormat.forPattern("HH:mm").withLocale(Locale.US)

    /**
     * Differences are taken as absolute values, so argument order does not matter. For example,
     * two timestamps 90 minutes apart give minutes 90 and hours 1, which yields the hours_ago
     * string with 1.
     */
    fun getFormattedFeedTime(context: Context, timestamp1: Long, timestamp2: Long): String {
        val posted = DateTime(timestamp1)
        val today = DateTime(timestamp2)
        val days = Math.abs(Days.daysBetween(posted, today).days)
        val hours = Math.abs(Hours.hoursBetween(posted, today).hours)
        val minutes = Math.abs(Minutes.minutesBetween(posted, today).minutes)
        return when {
            minutes < 1 -> context.getString(R.string.just_now)
            minutes < 60 -> context.getString(R.string.minutes_ago, minutes)
            hours < 24 -> context.getString(R.string.hours_ago, hours)
            // Hours are at least 24 by this point, so this branch only ever shows days as 1.
            days < 2 -> context.getString(R.string.days_ago, days)
            else -> {
                val pattern = if (posted.year == today.year) "MMM dd" else "MMM dd, yyyy"
                DateTimeFormat.forPattern(pattern).withLocale(Locale.US).print(posted)
            }
        }
    }

    fun convertDDMMYYYYToTimeStamp(time: String): Long {
        // Parses to midnight of that date in the default zone, and a string that does not match
        // dd/MM/yyyy throws.
        val dateTime = DateTime.parse(time, ddMMYYYY)
        return dateTime.millis
    }

    fun convertTimeForChat(context: Context, timestamp: Long): String {
        return timeFormat.print(timestamp)
    }

    fun isToday(timestamp: Long): Boolean {
        return LocalDate.now().isEqual(DateTime(timestamp).toLocalDate())
    }

    fun isYesterday(timestamp: Long): Boolean {
        return LocalDate.now().minusDays(1).isEqual(DateTime(timestamp).toLocalDate())
    }
}
