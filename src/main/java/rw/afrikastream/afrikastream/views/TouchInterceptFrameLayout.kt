package rw.afrikastream.afrikastream.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * The player's container (videoContainer of the playback screen). While interception is on it
 * takes every touch for its own touch listener (swipes and taps on the player), and that
 * listener uses isViewTargeted to pass a tap on to the control under it; with interception off
 * (controls shown, fullscreen) touches reach the children as usual.
 */
class TouchInterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var interceptTouch = true

    fun enableInterceptTouch(enable: Boolean) {
        interceptTouch = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        interceptTouch || super.onInterceptTouchEvent(ev)

    /**
     * Whether the touch falls on the view, which must be shown; positions are compared on screen.
     */
    fun isViewTargeted(view: View?, event: MotionEvent): Boolean {
        if (view == null || !view.isShown) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val bounds = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        return bounds.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
