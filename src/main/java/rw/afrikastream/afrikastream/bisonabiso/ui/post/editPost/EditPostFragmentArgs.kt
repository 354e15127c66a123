/*
 * Carries the post being edited across navigation: its video id, its title and an optional URL,
 * under the keys video_id, video_title and video_url. fromBundle requires all three keys to be
 * present. The id and title must also be non-null, while the URL key may hold null.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost

import android.os.Bundle
import androidx.navigation.NavArgs

data class EditPostFragmentArgs(
  val videoId: String,
  val videoTitle: String,
  val videoUrl: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("video_id", this.videoId)
    result.putString("video_title", this.videoTitle)
    result.putString("video_url", this.videoUrl)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditPostFragmentArgs {
      // The class loader is set before any value is read, so the bundle unparcels with this app's
      // classes.
      bundle.classLoader = EditPostFragmentArgs::class.java.classLoader
      val __videoId : String?
      if (bundle.containsKey("video_id")) {
        __videoId = bundle.getString("video_id")
        // The key is present but holds null, which is rejected because the id field cannot be
        // null.
        if (__videoId == null) {
          throw IllegalArgumentException("Argument \"video_id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"video_id\" is missing and does not have an android:defaultValue")
      }
      val __videoTitle : String?
      if (bundle.containsKey("video_title")) {
        __videoTitle = bundle.getString("video_title")
        if (__videoTitle == null) {
          throw IllegalArgumentException("Argument \"video_title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"video_title\" is missing and does not have an android:defaultValue")
      }
      val __videoUrl : String?
      if (bundle.containsKey("video_url")) {
        __videoUrl = bundle.getString("video_url")
      } else {
        throw IllegalArgumentException("Required argument \"video_url\" is missing and does not have an android:defaultValue")
      }
      return EditPostFragmentArgs(__videoId, __videoTitle, __videoUrl)
    }
  }
}
