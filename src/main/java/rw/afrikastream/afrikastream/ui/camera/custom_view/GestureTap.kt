package rw.afrikastream.afrikastream.ui.camera.custom_view

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Takes the second tap of a double tap, so that a list does not take it as a second click; every
 * other gesture is left to the list.
 */
class GestureTap : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean = true

    override fun onDoubleTapEvent(e: MotionEvent): Boolean = true
}
