package rw.afrikastream.afrikastream.util

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * An image shown large in a popup dialog (a profile photo). The background colour set on this
 * view is the popup's; set the options, then initiatePopupWithGlide with the image's url.
 */
class ImagePopup(context: Context) : AppCompatImageView(context) {

    /** The popup fills the screen instead of wrapping the image. */
    var isFullScreen = false

    /** No close icon in the popup's corner. */
    var isHideCloseIcon = false

    /** A tap on the image closes the popup. */
    var isImageOnClickClose = false

    private var backgroundColorOfPopup = 0

    var popupDialog: Dialog? = null
        private set

    override fun setBackgroundColor(color: Int) {
        backgroundColorOfPopup = color
    }

    /** Builds the popup (popupDialog) with the image at [imageUrl], a url Glide loads. */
    fun initiatePopupWithGlide(imageUrl: String?) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val size = if (isFullScreen) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val layout = FrameLayout(context)
        val image = ImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            if (isImageOnClickClose) setOnClickListener { dialog.dismiss() }
        }
        layout.addView(image, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        if (!isHideCloseIcon) {
            val close = ImageView(context).apply {
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                setOnClickListener { dialog.dismiss() }
            }
            layout.addView(close, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        dialog.setContentView(layout)
        dialog.window?.setBackgroundDrawable(ColorDrawable(backgroundColorOfPopup))
        dialog.window?.setLayout(size, size)

        Glide.with(context).load(imageUrl).into(image)
        popupDialog = dialog
    }
}
