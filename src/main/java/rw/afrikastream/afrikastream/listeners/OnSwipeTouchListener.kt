/*
 * Passes every touch to a GestureDetector whose inner listener turns confirmed single taps, double
 * taps and flings into the open callbacks. All of these callbacks do nothing until a subclass
 * overrides them. onTouch returns the detector's answer, so the view consumes a touch only when a
 * gesture was handled.
 */
package rw.afrikastream.afrikastream.listeners

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A touch listener that tells swipes in the four directions, single taps and double taps apart.
 */
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, GestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    open fun onSwipeLeft() {}

    open fun onSwipeRight() {}

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    open fun onTap(e: MotionEvent) {}

    open fun onTwoTap(e: MotionEvent) {}

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        // Taking the down event is what lets the detector see the fling that follows.
        override fun onDown(e: MotionEvent): Boolean = true

        /**
         * Fires only after the double-tap window passes without a second tap, so a double tap
         * calls onTwoTap and never onTap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onTap(e)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onTwoTap(e)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Without the down event there is no start point to measure from, so the fling is
            // ignored.
            if (e1 == null) return false
            val diffX = e2.x - e1.x
            val diffY = e2.y - e1.y
            // The axis with more travel decides the direction. That axis must exceed 100 px and
            // 100 px/s. For example, dx 150, dy 40 and vx 300 give onSwipeRight, while dx −80
            // gives nothing and returns false.
            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) onSwipeRight() else onSwipeLeft()
                    return true
                }
            } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) onSwipeBottom() else onSwipeTop()
                return true
            }
            return false
        }
    }

    private companion object {
        const val SWIPE_THRESHOLD = 100
        const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
