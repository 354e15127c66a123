/*
 * Rounds the player's corners by giving the view an outline of its own bounds and clipping its
 * drawing to that outline.
 */
package rw.afrikastream.afrikastream.bisonabiso.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.google.android.exoplayer2.ui.PlayerView
import rw.afrikastream.afrikastream.bisonabiso.internal.toPx

/** A PlayerView whose video is clipped to rounded corners. */
class RoundedPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {

    /**
     * 8 dp in pixels, computed once per view.
     */
    private val cornerRadius = 8f.toPx().toFloat()

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        // Without clipping, the outline would only shape the shadow; this is what cuts the video's
        // corners.
        clipToOutline = true
    }
}
