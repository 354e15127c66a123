/*
 * Carries the one required navigation argument of the comments screen: toBundle writes videoId
 * under the key video_id, and fromBundle reads it back from that same key.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.comments

import android.os.Bundle
import androidx.navigation.NavArgs

data class CommentsFragmentArgs(
  val videoId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("video_id", this.videoId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
      bundle.classLoader = CommentsFragmentArgs::class.java.classLoader
      val __videoId : Int
      // A missing key throws instead of defaulting, because getInt alone would quietly answer 0.
      if (bundle.containsKey("video_id")) {
        __videoId = bundle.getInt("video_id")
      } else {
        throw IllegalArgumentException("Required argument \"video_id\" is missing and does not have an android:defaultValue")
      }
      return CommentsFragmentArgs(__videoId)
    }
  }
}
