package rw.afrikastream.afrikastream.bisonabiso.internal

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

@JvmName("visibleOf")
fun visible(view: View) = view.visible()

@JvmName("goneOf")
fun gone(view: View) = view.gone()

/** dp to pixels with the screen density. */
fun Float.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.toPx(): Int = toFloat().toPx()

@JvmName("toPxOf")
fun toPx(dp: Float): Int = dp.toPx()

fun Context.toColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** A lazy for values read on the main thread only, without the lock of the default lazy. */
fun <T> threadUnsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = view.hideKeyboard()

/** Hides the keyboard shown for the focused view, or for the window when nothing has focus. */
fun Activity.hideKeyboard() {
    (currentFocus ?: window.decorView).hideKeyboard()
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

/** Calls [afterTextChanged] with the whole text after every change. */
fun TextView.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            afterTextChanged(s?.toString() ?: "")
        }
    })
}

/** Shortest time between two accepted taps. */
private const val THROTTLE_INTERVAL_MS = 600L

private var lastThrottledAt = 0L

/** Runs [action] unless an action was run through here less than [THROTTLE_INTERVAL_MS] ago. */
fun throttle(action: () -> Unit) {
    val now = SystemClock.elapsedRealtime()
    if (now - lastThrottledAt < THROTTLE_INTERVAL_MS) return
    lastThrottledAt = now
    action()
}

/** A click listener that drops the taps that follow one another too fast (double taps). */
fun View.setThrottleOnClickListener(onClick: () -> Unit) {
    var lastClickAt = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickAt >= THROTTLE_INTERVAL_MS) {
            lastClickAt = now
            onClick()
        }
    }
}

/**
 * Shows a clear icon at the end of [editText] while it holds text; tapping the icon empties it.
 */
fun setupClearButtonWithAction(editText: EditText) {
    editText.afterTextChanged { text ->
        val clearIcon = if (text.isNotEmpty()) android.R.drawable.ic_menu_close_clear_cancel else 0
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, clearIcon, 0)
    }
    editText.setOnTouchListener { _, event ->
        val onIcon = editText.text.isNotEmpty() &&
                event.x >= editText.width - editText.totalPaddingEnd
        if (onIcon && event.action == MotionEvent.ACTION_UP) {
            editText.setText("")
        }
        onIcon
    }
}
