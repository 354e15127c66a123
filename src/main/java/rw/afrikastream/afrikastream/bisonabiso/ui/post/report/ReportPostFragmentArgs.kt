/*
 * Moves the report screen's video id between a navigation Bundle and a typed object. toBundle
 * writes the id under the key "video_id", and fromBundle reads it back and requires that key to be
 * present.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.report

import android.os.Bundle

import androidx.navigation.NavArgs

data class ReportPostFragmentArgs(val videoId: Int) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("video_id", this.videoId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportPostFragmentArgs {
            bundle.classLoader = ReportPostFragmentArgs::class.java.classLoader
            // A missing key fails with IllegalArgumentException rather than falling back to
            // getInt's default value.
            if (bundle.containsKey("video_id")) {
                val videoId: Int
                videoId = bundle.getInt("video_id")
                return ReportPostFragmentArgs(videoId)
            } else {
                throw IllegalArgumentException("Required argument \"video_id\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
