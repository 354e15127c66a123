/*
 * When the given view loses focus, hides the soft keyboard for its window; gaining focus does
 * nothing, and a missing input method manager is skipped.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal object EmojiEditTextFocusListener: View.OnFocusChangeListener{

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
