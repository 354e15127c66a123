/*
 * Carries the optional category id navigation argument and converts it to and from a Bundle under
 * the key "category_id".
 */
package rw.afrikastream.afrikastream.ui.video_sms

import android.os.Bundle
import androidx.navigation.NavArgs

data class VideoSmsFragmentArgs(
  val categoryId: String? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("category_id", this.categoryId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VideoSmsFragmentArgs {
      bundle.setClassLoader(VideoSmsFragmentArgs::class.java.classLoader)
      // A missing key gives null, the same as the constructor default, so fromBundle(toBundle())
      // returns the same value.
      val categoryId : String?
      if (bundle.containsKey("category_id")) {
        categoryId = bundle.getString("category_id")
      } else {
        categoryId = null
      }
      return VideoSmsFragmentArgs(categoryId)
    }
  }
}
