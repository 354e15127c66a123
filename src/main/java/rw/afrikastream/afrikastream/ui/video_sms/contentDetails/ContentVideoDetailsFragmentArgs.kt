/*
 * Carries the two navigation arguments for the video details screen, a video item and a category
 * name, to and from a Bundle. toBundle writes them under the keys "videoContentWithVideo" and
 * "category_name", and fromBundle reads the same keys back. fromBundle throws
 * IllegalArgumentException when either key is absent or holds null. The keys must match in both
 * directions or the round trip fails.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

data class ContentVideoDetailsFragmentArgs(
    val videoContentWithVideo: VideoContentWithVideo,
    val categoryName: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The video is stored as Parcelable if its class implements that interface, otherwise as
    // Serializable. A class with neither makes toBundle throw.
    if (Parcelable::class.java.isAssignableFrom(VideoContentWithVideo::class.java)) {
      result.putParcelable("videoContentWithVideo",
          this.videoContentWithVideo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VideoContentWithVideo::class.java)) {
      result.putSerializable("videoContentWithVideo",
          this.videoContentWithVideo as Serializable)
    } else {
      throw UnsupportedOperationException(VideoContentWithVideo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("category_name", this.categoryName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ContentVideoDetailsFragmentArgs {
      // Setting the class loader lets the Bundle unmarshal the app's VideoContentWithVideo class
      // when the value is read back.
      bundle.classLoader = ContentVideoDetailsFragmentArgs::class.java.classLoader
      val __videoContentWithVideo : VideoContentWithVideo?
      if (bundle.containsKey("videoContentWithVideo")) {
        if (Parcelable::class.java.isAssignableFrom(VideoContentWithVideo::class.java) ||
            Serializable::class.java.isAssignableFrom(VideoContentWithVideo::class.java)) {
          // The stored value is cast straight back, so a value of a different type under this key
          // makes the cast throw ClassCastException.
          __videoContentWithVideo = bundle.get("videoContentWithVideo") as VideoContentWithVideo?
        } else {
          throw UnsupportedOperationException(VideoContentWithVideo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__videoContentWithVideo == null) {
          throw IllegalArgumentException("Argument \"videoContentWithVideo\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoContentWithVideo\" is missing and does not have an android:defaultValue")
      }
      val __categoryName : String?
      if (bundle.containsKey("category_name")) {
        // A key that is present but holds null is rejected just like a missing key, because
        // categoryName is non-null.
        __categoryName = bundle.getString("category_name")
        if (__categoryName == null) {
          throw IllegalArgumentException("Argument \"category_name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category_name\" is missing and does not have an android:defaultValue")
      }
      return ContentVideoDetailsFragmentArgs(__videoContentWithVideo, __categoryName)
    }
  }
}
