/*
 * Stateless helpers used across the app, gathered in a companion object so callers need no
 * instance. Date helpers each build two fresh SimpleDateFormat objects per call, parse with the
 * first and format with the second, and return an empty string when parsing fails. Media helpers
 * query MediaStore and close their cursors through use. Span helpers insert text into {0}/{1}
 * templates and style placeholders, hashtags and mentions by character offsets. Dialog helpers
 * read AppThemeUtility.isDarkTheme() at call time, so a theme change applies only to dialogs built
 * afterwards.
 */
package rw.afrikastream.afrikastream.bisonabiso.util

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.kaopiz.kprogresshud.KProgressHUD

import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGallery
import rw.afrikastream.afrikastream.bisonabiso.internal.toColor
import rw.afrikastream.afrikastream.util.AppThemeUtility

class Utils {

    /**
     * Members declared with var, such as NO_INTERNET_MSG, PROFILE_PIC, UPLOAD_VIDEO and
     * EMAIL_PATTERN, can be reassigned by any caller, and every later reader sees the new value.
     */
    companion object {
        const val ZERO = 0
        var NO_INTERNET_MSG = "You don't have internet connection. Please connect to internet"
        const val ERROR_UNKNOWN_MSG = "Unable to process your request. please try again later."
        /**
         * Package-prefixed identifier strings kept in one place; code that matches on them depends
         * on exact equality of these texts, so editing one changes every sender and receiver
         * together.
         */
        val UI_AUTHENTICATED = "rw.afrikastream.biso_na_biso.uiauthenticated"
        val UI_CONNECTION_ERROR = "rw.afrikastream.biso_na_biso.ui_connection_error"
        val UI_CONNECTION_STATUS_CHANGE_FLAG = "rw.afrikastream.biso_na_biso.connection_status_change_flag"
        val UI_NEW_MESSAGE_FLAG = "rw.afrikastream.biso_na_biso.ui_new_message_flag"
        val UI_NEW_CHAT_ITEM = "rw.afrikastream.biso_na_biso.ui_new_chat_item"
        val UI_ONLINE_STATUS_CHANGE = "rw.afrikastream.biso_na_biso.ui_online_status_change"
        val UI_CONNECTION_STATUS_CHANGE = "rw.afrikastream.biso_na_biso.connection_status_change"
        val UI_NEW_MESSAGE = "rw.afrikastream.biso_na_biso.ui_new_message"
        val ONLINE_STATUS_CHANGE_CONTACT = "rw.afrikastream.biso_na_biso.online_status_change_contact"
        const val GPS_REQUEST = 1001
        var PROFILE_PIC = "profile_pic"
        var UPLOAD_VIDEO = "upload_video"
        const val AREA_CODE_CONFIG_KEY = "area_code"
        var EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"

        /**
         * The non-capturing prefix needs start of text, whitespace or punctuation other than '/',
         * so "a#tag" and "x/#tag" do not match. The whole match, which includes that leading
         * character, is what start() and end() report.
         */
        val HASHTAG_PATTERN = Pattern.compile("(?:^|\\s|[\\p{Punct}&&[^/]])(" + "#[\\p{L}0-9-_]+)")
        val MENTION_PATTERN = Pattern.compile("(?:^|\\s|[\\p{Punct}&&[^/]])(" + "@[\\p{L}0-9-_]+)")

        /**
         * Both formatters use the default time zone, so the wall-clock time is not shifted. The
         * output uses the default locale, so the month abbreviation follows the device language.
         * SimpleDateFormat is lenient by default, so an out-of-range month rolls over instead of
         * failing.
         */
        fun ymdhmsTodmy(str_date: String): String {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("dd MMM yyyy")
            var date: Date? = null
            var str: String? = null

            try {
                date = inputFormat.parse(str_date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // When parsing failed, date is still null and the elvis returns "" instead of passing
            // null to format.
            str = outputFormat.format(date ?: return "")
            return str
        }

        /**
         * The output uses a 12-hour clock with an AM/PM marker after the date and a hyphen, so a
         * time of 14:07:09 is written as 02:07:09 PM.
         */
        fun ymdhmsTodmyhms(str_date: String): String {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("dd MMM yyyy-hh:mm:ss a")
            var date: Date? = null
            var str: String? = null

            try {
                date = inputFormat.parse(str_date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            str = outputFormat.format(date ?: return "")
            return str
        }

        /**
         * Accepts a date with no time part. A failed parse returns "" in the same way as
         * ymdhmsTodmy.
         */
        fun ymdTodmyWithSpaces(str_date: String): String {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("dd MMM yyyy")
            var date: Date? = null
            var str: String? = null

            try {
                date = inputFormat.parse(str_date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            str = outputFormat.format(date ?: return "")
            return str
        }

        /**
         * Turns day-month-year with hyphens into year-month-day. Null or empty input returns at
         * once, and a ParseException falls through to the final "".
         */
        fun dmyToymd(str_date: String?): String {
            if (str_date == null || str_date.isEmpty()) {
                return ""
            }
            val inputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("yyyy-MM-dd")
            var date: Date? = null
            var str: String? = null

            try {
                if (str_date != null && !TextUtils.isEmpty(str_date)) {
                    date = inputFormat.parse(str_date)
                    str = outputFormat.format(date)
                    return str
                } else {
                    return ""
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Inverse of dmyToymd, with the same handling of null, empty and unparseable input.
         */
        fun ymdTodmy(str_date: String?): String {
            if (str_date == null || str_date.isEmpty()) {
                return ""
            }
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("dd-MM-yyyy")
            var date: Date? = null
            var str: String? = null

            try {
                if (str_date != null && !TextUtils.isEmpty(str_date)) {
                    date = inputFormat.parse(str_date)
                    str = outputFormat.format(date)
                    return str
                } else {
                    return ""
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * The quoted T matches a literal letter. DateFormat.parse reads from the beginning and may
         * ignore trailing text, so any seconds fraction or zone suffix after the seconds is not
         * interpreted. The time is read in the device zone and output to minute precision with a
         * 24-hour clock.
         */
        fun ymdThmsTodmyhm(str_date: String): String {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            val outputFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
            var date: Date? = null
            var str: String? = null

            try {
                date = inputFormat.parse(str_date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (date != null) {
                str = outputFormat.format(date)
            } else {
                return ""
            }

            return str
        }

        /**
         * Input must include seconds: "14:07:00" becomes "02:07 PM", but "14:07" fails to parse
         * and yields "".
         */
        fun _24HrTo12Hr(_24HourTime: String): String {
            val _24HourSDF = SimpleDateFormat("HH:mm:ss")
            val _12HourSDF = SimpleDateFormat("hh:mm a")
            var _24HourDt: Date? = null

            try {
                _24HourDt = _24HourSDF.parse(_24HourTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return _12HourSDF.format(_24HourDt ?: return "")
        }

        /**
         * Returns null when the cursor is null or has no rows. getColumnIndexOrThrow throws if the
         * provider does not return the DATA column for this uri.
         */
        fun getPath(uri: Uri, context: Context): String? {
            var filePath: String? = null
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            cursor?.use {
                val columnIndex = it.getColumnIndexOrThrow(projection[0])
                // Only the first row is read.
                if (it.moveToFirst()) {
                    filePath = it.getString(columnIndex)
                }
            }
            return filePath
        }

        /**
         * matches() needs the whole string to fit, so a valid address with trailing spaces is
         * rejected. The pattern is compiled from the current EMAIL_PATTERN each time.
         */
        fun isValidEmail(email: String): Boolean {
            val pattern: Pattern
            val matcher: Matcher
            pattern = Pattern.compile(EMAIL_PATTERN)
            matcher = pattern.matcher(email)

            return matcher.matches()
        }

        /**
         * The caller's regex must match the entire number, and a malformed regex throws
         * PatternSyntaxException.
         */
        fun isValidPhoneNo(phoneNo: String, regex: String): Boolean {
            val pattern = Pattern.compile(regex)
            return pattern.matcher(phoneNo).matches()
        }

        /**
         * The dialog can be cancelled with back or an outside tap. The positive button opens the
         * system Wi-Fi settings through mContext.
         */
        fun alert_dialog(mContext: Context) {
            var builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
            builder.setTitle(mContext.getString(R.string.internet_connection_error))
            builder.setMessage(mContext.getString(R.string.plz_connect_to_working_internet_connection))
            builder.setCancelable(true)
            builder.setPositiveButton(
                mContext.getString(R.string.go_to_settings),
                DialogInterface.OnClickListener { dialog, id ->
                    val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                    mContext.startActivity(intent)
                })


            // The empty listener adds no action; AlertDialog closes itself when a button is
            // clicked.
            builder.setNegativeButton(mContext.getString(R.string.cancel), DialogInterface.OnClickListener { dialog, id -> })

            builder.show()

        }

        /**
         * The buffer is sized from available() and filled by one read call, then decoded as UTF-8.
         * An IOException from open or read returns null instead of throwing.
         */
        fun loadJSONFromAsset(context: Context, fileName: String): String? {
            val json: String?
            try {
                val _file = context.assets.open(fileName)
                val size = _file.available()
                val buffer = ByteArray(size)
                _file.read(buffer)
                _file.close()
                json = String(buffer, Charsets.UTF_8)
            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            }

            return json

        }

        /**
         * The HUD is already shown when it is returned, so the caller must keep the reference to
         * dismiss it. Background colour 0 is fully transparent ARGB, and the screen behind is
         * dimmed by half.
         */
        fun showProgress(mContext: Context): KProgressHUD? {
            return KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setBackgroundColor(0)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show()
        }

        /**
         * Note the argument order: this overload takes the negative callback before the positive
         * one, while the next overload takes positive first. Because cancelable is false, only the
         * buttons can close the dialog.
         */
        fun showDialog(
            mContext: Context,
            content: String,
            negativeButtonCallback: MaterialDialog.SingleButtonCallback,
            positiveButtonCallback: MaterialDialog.SingleButtonCallback
        ) {

            MaterialDialog.Builder(mContext)
                .theme(
                    if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT
                )
                .contentColor(
                    if (AppThemeUtility.isDarkTheme())
                        Color.WHITE else Color.parseColor("#333333")
                )
                .content(content)
                .positiveText(mContext.getString(R.string.ok))
                .negativeText(mContext.getString(R.string.cancel))
                .cancelable(false)
                .onPositive(positiveButtonCallback)
                .onNegative(negativeButtonCallback)
                .show()
        }

        /**
         * Same look as the first overload, but the caller chooses both button labels.
         */
        fun showDialog(
            mContext: Context,
            content: String,
            positiveText: String,
            negativeText: String,
            positiveButtonCallback: MaterialDialog.SingleButtonCallback,
            negativeButtonCallback: MaterialDialog.SingleButtonCallback
        ) {

            MaterialDialog.Builder(mContext)
                .theme(
                    if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT
                )
                .contentColor(
                    if (AppThemeUtility.isDarkTheme())
                        Color.WHITE else Color.parseColor("#333333")
                )
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .cancelable(false)
                .onPositive(positiveButtonCallback)
                .onNegative(negativeButtonCallback)
                .show()
        }

        /**
         * Only the positive action reaches the caller. The negative button, labelled only when
         * isNegativeEnabled is true, just dismisses.
         */
        fun showDialog(
            mContext: Context,
            content: String,
            isNegativeEnabled: Boolean,
            positiveButtonCallback: MaterialDialog.SingleButtonCallback
        ) {
            MaterialDialog.Builder(mContext)
                .theme(
                    if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT
                )
                .contentColor(
                    if (AppThemeUtility.isDarkTheme())
                        Color.WHITE else Color.parseColor("#333333")
                )
                .content(content)
                .positiveText(mContext.getString(R.string.ok))
                .negativeText(if (isNegativeEnabled) mContext.getString(R.string.cancel) else "")
                .cancelable(false)
                .onPositive(positiveButtonCallback)
                .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                .show()
        }

        /**
         * Compares fully qualified class names with every entry in the running-service list. On
         * newer Android versions that list is limited to the calling app's own services, so other
         * apps' services are not found.
         */
        fun isServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE))
                if (serviceClass.name == service.service.className)
                    return true
            return false
        }

        /**
         * externalCacheDir can be null, and File(null as File?, child) then gives the relative
         * path "video-cache". The directory is not created here.
         */
        fun getVideoCacheDir(context: Context): File {
            return File(context.externalCacheDir, "video-cache")
        }

        /**
         * A null context gives a null cursor and so an empty list. Rows come newest first by
         * DATE_ADDED.
         */
        fun getAllShownImagesPath(context: Context?): List<VideoGallery> {
            val listOfAllImages = ArrayList<VideoGallery>()
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            var cursor: Cursor? = null
            var PathOfImage = ""
            // DATA appears twice, so both column indices below point to the same column and each
            // VideoGallery gets the same path in both fields.
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA)

            val orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC"

            cursor = context?.contentResolver?.query(uri, projection, null, null, orderBy)
            // The lambda parameter shadows the outer cursor variable, and use closes it when the
            // loop ends.
            cursor?.use { cursor ->
                val column_index_data = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val columnIndexThumb = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    PathOfImage = cursor.getString(column_index_data)
                    val absolutePathOfImage = cursor.getString(columnIndexThumb)
                    listOfAllImages.add(VideoGallery(PathOfImage, absolutePathOfImage));
                }
            }
            return listOfAllImages
        }

        /**
         * Video counterpart of getAllShownImagesPath, with the same empty-list, ordering and
         * duplicate-column behaviour.
         */
        fun getAllShownVideosPath(context: Context?): MutableList<VideoGallery> {
            val listOfAllVideos = java.util.ArrayList<VideoGallery>()
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            var cursor: Cursor? = null
            var PathOfImage = ""
            val projection = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATA)

            val orderBy = MediaStore.Video.Media.DATE_ADDED + " DESC"

            cursor = context?.contentResolver?.query(uri, projection, null, null, orderBy)
            cursor?.use {
                val column_index_data = it
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val columnIndexThumb = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                while (it.moveToNext()) {
                    PathOfImage = it.getString(column_index_data)
                    val absolutePathOfImage = it.getString(columnIndexThumb)
                    listOfAllVideos.add(VideoGallery(PathOfImage, absolutePathOfImage));
                }
            }
            return listOfAllVideos;
        }

        /**
         * Hashtags are styled first, then mentions, both with style0. Each span runs from the
         * match start, so the leading space is styled too: in "hi #tag" the match is " #tag" at
         * 2..7.
         */
        fun formatHighlight(context: Context, value: String, style0: Int): SpannableString {
            val text = SpannableString(value)
            val matcher: Matcher = HASHTAG_PATTERN.matcher(value)
            while (matcher.find()) {
                var start: Int = matcher.start()
                val end: Int = matcher.end()
                val hashtag: String = value.substring(start, end)
                if (!hashtag.isBlank()) {
                    text.setSpan(TextAppearanceSpan(context, style0), start, start + hashtag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            val matcher1: Matcher = MENTION_PATTERN.matcher(value)
            while (matcher1.find()) {
                var start: Int = matcher1.start()
                val end: Int = matcher1.end()
                val hashtag: String = value.substring(start, end)
                if (!hashtag.isBlank()) {
                    text.setSpan(TextAppearanceSpan(context, style0), start, start + hashtag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return text
        }

        /**
         * start0 is taken from the original text, and start1 from the text after {0} is replaced,
         * so start1 is correct even when sub0 has a different length. start0 stays correct only
         * while {0} comes before {1}. Example: "{0} liked {1}" with "you" and "post" gives spans
         * 0..3 and 10..14.
         */
        fun formatStyles(context: Context, value: String, sub0: String, style0: Int, sub1: String?, style1: Int): SpannableString {
            val start0 = value.indexOf("{0}")
            var format0 = value.replace("{0}", sub0)
            val start1 = format0.indexOf("{1}")
            // When sub1 is null or empty, the literal "{1}" stays in the text and no second span
            // is added.
            if (sub1 != null && sub1 != "") {
                format0 = format0.replace("{1}", sub1)
            }
            val formatted = SpannableString(format0)

            val customSpan1 = TextAppearanceSpan(context, style0)
            // If the template has no {0}, start0 is -1 and setSpan throws.
            formatted.setSpan(customSpan1, start0, start0 + sub0.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (sub1 != null && sub1 != "") {
                val customSpan2 = TextAppearanceSpan(context, style1)
                formatted.setSpan(customSpan2, start1, start1 + sub1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return formatted
        }


        /**
         * Works like formatStyles, then applies style2 to hashtags and mentions found in sub1
         * alone. Their offsets inside sub1 are shifted by start1 into the final text.
         */
        fun formatTextWithRules(context: Context, value: String, sub0: String, style0: Int, sub1: String?, style1: Int, style2: Int): SpannableString {
            val start0: Int = value.indexOf("{0}")
            var format0: String = value.replace("{0}", sub0)
            val start1: Int = format0.indexOf("{1}")
            if (sub1 != null && sub1 != "") {
                format0 = format0.replace("{1}", sub1)
            }
            val formatted = SpannableString(format0)

            val customSpan1 = TextAppearanceSpan(context, style0)
            formatted.setSpan(customSpan1, start0, start0 + sub0.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            if (sub1 != null && sub1 != "") {
                val customSpan2 = TextAppearanceSpan(context, style1)
                formatted.setSpan(customSpan2, start1, start1 + sub1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }

            // Matching on sub1 alone lets a tag at the very start of sub1 match through ^. A null
            // sub1 becomes "", which yields no matches.
            val matcher: Matcher = HASHTAG_PATTERN.matcher(sub1 ?: "")
            while (matcher.find()) {
                var start: Int = matcher.start()
                val end: Int = matcher.end()
                val hashtag: String? = sub1?.substring(start, end)
                if (hashtag != null && hashtag != "") {
                    val hashtagCustomSpan = TextAppearanceSpan(context, style2)
                    // Example: if sub1 is "nice #fun" and starts at 10, the match " #fun" at 4..9
                    // becomes a span at 14..19 and overlaps the style1 span.
                    start = start1 + start
                    formatted.setSpan(hashtagCustomSpan, start, start + hashtag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            val matcher1: Matcher = MENTION_PATTERN.matcher(sub1 ?: "")
            while (matcher1.find()) {
                var start: Int = matcher1.start()
                val end: Int = matcher1.end()
                val hashtag: String? = sub1?.substring(start, end)
                if (hashtag != null && hashtag != "") {
                    val hashtagCustomSpan = TextAppearanceSpan(context, style2)
                    start = start1 + start
                    formatted.setSpan(hashtagCustomSpan, start, start + hashtag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return formatted
        }

        fun showShortToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        /**
         * The dialog is built but not shown, so the caller must call show() on it. The custom
         * layout is wrapped in a scroll view, and in the dark theme the button colours come from
         * R.color.primaryColor.
         */
        fun showCustomMaterialDialog(mContext: Context, title: String, layoutResID: Int, positiveText: String, negativeText: String, positiveButtonCallback: MaterialDialog.SingleButtonCallback, negativeButtonCallback: MaterialDialog.SingleButtonCallback): MaterialDialog? {
            val dialog = MaterialDialog.Builder(mContext)
                .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                .positiveColor(if (AppThemeUtility.isDarkTheme()) mContext.toColor(R.color.primaryColor) else Color.BLACK)
                .negativeColor(if (AppThemeUtility.isDarkTheme()) mContext.toColor(R.color.primaryColor) else Color.BLACK)
                .customView(layoutResID, true)
                .title(title)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .cancelable(false)
                .onPositive(positiveButtonCallback)
                .onNegative(negativeButtonCallback)
                .build()

            return dialog
        }

        fun showLongToast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

        /**
         * Does nothing when no view has focus. The safe cast skips the call if the service is not
         * an InputMethodManager, and the window token comes from the focused view at call time.
         */
        fun hideSoftKeyboard(activity: Activity) {
            if (activity.getCurrentFocus() != null) {
                val inputMethodManager = activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager

                inputMethodManager?.hideSoftInputFromWindow(
                    activity.getCurrentFocus()!!.getWindowToken(), 0
                )
            }
        }

    }
}
