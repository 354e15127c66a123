package kotlinx.android.synthetic.main.activity_fullscreen_player

import android.app.Activity
import rw.afrikastream.afrikastream.R

val Activity.videos_list: im.ene.toro.widget.Container
    get() = findViewById(R.id.videos_list)
