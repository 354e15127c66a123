/*
 * Adds nothing to toro's Container; its three constructors pass the context, XML attributes and
 * default style straight through, so layouts can inflate it.
 */
package rw.afrikastream.afrikastream.bisonabiso.widget

import android.content.Context
import android.util.AttributeSet
import im.ene.toro.widget.Container

/** The app's Container (toro's auto-playing RecyclerView) for video lists. */
class CustomContainer : Container {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
