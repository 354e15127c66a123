package rw.afrikastream.afrikastream.ui.messages.messages

import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * Shows one picture over the whole screen: the URL or file path passed under "image_type"
 * (MessagesFragment.IMAGE_TYPE's value). The close button, or back, ends it.
 */
class FullScreenImageDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_photo_fullscreen)

        val image = intent.getStringExtra("image_type")
        GlideApp.with(this)
            .load(image)
            .into(findViewById<ImageView>(R.id.iv_photo))
        findViewById<ImageButton>(R.id.ib_close).setOnClickListener { finish() }
    }
}
