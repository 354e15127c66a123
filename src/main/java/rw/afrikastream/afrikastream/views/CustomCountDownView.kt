package rw.afrikastream.afrikastream.views

import android.content.Context
import android.util.AttributeSet
import cn.iwgang.countdownview.CountdownView
import rw.afrikastream.afrikastream.models.StreamingInfo

/**
 * The countdown of the streaming time left on the user's plan (StreamingInfo's time_left): it
 * counts down while a video plays, and each stop stores the time left and tells the listener.
 */
class CustomCountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CountdownView(context, attrs, defStyleAttr) {

    interface onTimeUpdateListener {
        fun onTimeUpdate(timeLeft: Long)
    }

    private var timeUpdateListener: onTimeUpdateListener? = null

    private var running = false

    /** The time left, in ms, when the countdown last started. */
    var timeLeftAtStart = 0L
        private set

    /** Shows the stored time left; [listener] hears of the time left at each stop. */
    fun initialize(listener: onTimeUpdateListener) {
        timeUpdateListener = listener
        updateShow(StreamingInfo.get()?.time_left ?: 0L)
    }

    /** Counts down from the stored time left. */
    fun start() {
        timeLeftAtStart = StreamingInfo.get()?.time_left ?: 0L
        running = true
        start(timeLeftAtStart)
    }

    /** Stops the countdown, stores the time left and passes it to the listener. */
    override fun stop() {
        super.stop()
        if (!running) return
        running = false
        val timeLeft = remainTime
        StreamingInfo.get()?.setTime_left(timeLeft)
        timeUpdateListener?.onTimeUpdate(timeLeft)
    }

    /** Counts down again from the stored time left. */
    override fun restart() {
        start()
    }
}
