/*
 * A RecyclerView that first passes each touch to a GestureDetector driven by GestureTap. When the
 * detector consumes the event, the list returns false and skips its own scroll handling; otherwise
 * normal RecyclerView handling applies.
 */
package rw.afrikastream.afrikastream.ui.camera.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class MultiClickRecyclerView : RecyclerView {
    var gestureDetector: GestureDetector? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        gestureDetector = GestureDetector(context, GestureTap())
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // The non-null assertion holds because each constructor calls init, which creates the
        // detector.
        return if (gestureDetector!!.onTouchEvent(e)) {
            false
        } else {
            super.onTouchEvent(e)
        }
    }

    companion object {
        private val TAG: String = MultiClickRecyclerView::class.java.name
    }
}
