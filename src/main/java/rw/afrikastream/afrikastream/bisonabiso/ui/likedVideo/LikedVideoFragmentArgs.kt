/*
 * Carries the liked-video screen's one navigation argument, videoId, to and from a Bundle under
 * the key "video_id". toBundle and fromBundle mirror each other, and a bundle without the key
 * reads back as 0, the same as the default.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo

import android.os.Bundle
import androidx.navigation.NavArgs

data class LikedVideoFragmentArgs(
  val videoId: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("video_id", this.videoId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LikedVideoFragmentArgs {
      bundle.setClassLoader(LikedVideoFragmentArgs::class.java.classLoader)
      val __videoId : Int
      if (bundle.containsKey("video_id")) {
        __videoId = bundle.getInt("video_id")
      } else {
        __videoId = 0
      }
      return LikedVideoFragmentArgs(__videoId)
    }
  }
}
