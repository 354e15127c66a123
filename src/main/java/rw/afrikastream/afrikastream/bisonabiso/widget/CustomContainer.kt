package rw.afrikastream.afrikastream.bisonabiso.widget

import android.content.Context
import android.util.AttributeSet
import im.ene.toro.widget.Container

/** The app's Container (toro's auto-playing RecyclerView) for video lists. */
class CustomContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Container(context, attrs, defStyleAttr)
