package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import android.view.MotionEvent
import android.view.View

import com.afrikastream.mtnci.R

internal object VideoRepostTouchListener : View.OnTouchListener {

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     * @param v The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     * the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // While the comment field is pressed, parents may not steal the gesture, so the field can
        // scroll its own text. ACTION_UP hands control back. Returning false lets the view still
        // handle the event.
        if (v.id == R.id.et_comment) {
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP ->
                    v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }
}
