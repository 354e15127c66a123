package rw.afrikastream.afrikastream.bisonabiso.internal

import android.util.Log

/**
 * Writes this text to the debug log under the social-video tag.
 */
fun String.log() {
    Log.d("Biso", this)
}
