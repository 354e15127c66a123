/*
 * Kotlin shorthands used across the app: visibility and dp conversion forwarded to the
 * bisonabiso.internal helpers, toasts from a context or a fragment, the window manager lookup, and
 * a TextView's text as a String.
 */
package rw.afrikastream.afrikastream.extensions

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.bisonabiso.internal.gone as goneView
import rw.afrikastream.afrikastream.bisonabiso.internal.invisible as invisibleView
import rw.afrikastream.afrikastream.bisonabiso.internal.toPx as dpToPx
import rw.afrikastream.afrikastream.bisonabiso.internal.visible as visibleView

// gone, visible, invisible and toPx are the ones of bisonabiso.internal, under this package's name.

fun View.gone() = goneView()

fun View.visible() = visibleView()

fun View.invisible() = invisibleView()

fun Int.toPx(): Int = dpToPx()

fun Float.toPx(): Int = dpToPx()

fun Context.toast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * This overload is picked over the String one when an Int is passed, so the value must be a string
 * resource id.
 */
fun Context.toast(@StringRes messageRes: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, messageRes, duration).show()
}

/** Does nothing once the fragment has left its activity. */
fun Fragment.toast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
    context?.toast(message, duration)
}

fun Fragment.toast(@StringRes messageRes: Int, duration: Int = Toast.LENGTH_SHORT) {
    // Like the String form, it is skipped when the fragment has no context.
    context?.toast(messageRes, duration)
}

/**
 * The cast throws when getSystemService returns null.
 */
fun Context.getWindowManager(): WindowManager =
    getSystemService(Context.WINDOW_SERVICE) as WindowManager

/**
 * Lets Java call it as a static method with the context as its argument.
 */
@JvmName("getWindowManagerOf")
fun getWindowManager(context: Context): WindowManager = context.getWindowManager()

/** The text as a String. */
fun TextView.text(): String = text.toString()
