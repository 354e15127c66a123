/*
 * Navigation arguments of the single-video dialog: a required video, and a playbackInfo that may
 * be null but whose key must be present. toBundle writes each value under its name as Parcelable
 * or Serializable, chosen by checking its class at run time. fromBundle reads them back and throws
 * when a key is missing, when video is null, or when a type is neither Parcelable nor
 * Serializable.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.singleVideo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import im.ene.toro.media.PlaybackInfo
import java.io.Serializable
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo

data class SingleVideoDialogFragmentArgs(
  val video: UserVideo,
  val playbackInfo: PlaybackInfo?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the class, not the value, so every call takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(UserVideo::class.java)) {
      result.putParcelable("video", this.video as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UserVideo::class.java)) {
      result.putSerializable("video", this.video as Serializable)
    } else {
      throw UnsupportedOperationException(UserVideo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(PlaybackInfo::class.java)) {
      // A null playbackInfo is still written, so the key exists and fromBundle accepts it.
      result.putParcelable("playbackInfo", this.playbackInfo as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(PlaybackInfo::class.java)) {
      result.putSerializable("playbackInfo", this.playbackInfo as Serializable?)
    } else {
      throw UnsupportedOperationException(PlaybackInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SingleVideoDialogFragmentArgs {
      // Set so the bundle can unpack the app's own Parcelable classes when it is read.
      bundle.classLoader = SingleVideoDialogFragmentArgs::class.java.classLoader
      val __video : UserVideo?
      if (bundle.containsKey("video")) {
        if (Parcelable::class.java.isAssignableFrom(UserVideo::class.java) ||
            Serializable::class.java.isAssignableFrom(UserVideo::class.java)) {
          // A value of another type under this key throws ClassCastException here.
          __video = bundle.get("video") as UserVideo?
        } else {
          throw UnsupportedOperationException(UserVideo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__video == null) {
          throw IllegalArgumentException("Argument \"video\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"video\" is missing and does not have an android:defaultValue")
      }
      // Unlike video, a null value is accepted here, but the key itself is still required.
      val __playbackInfo : PlaybackInfo?
      if (bundle.containsKey("playbackInfo")) {
        if (Parcelable::class.java.isAssignableFrom(PlaybackInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(PlaybackInfo::class.java)) {
          __playbackInfo = bundle.get("playbackInfo") as PlaybackInfo?
        } else {
          throw UnsupportedOperationException(PlaybackInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"playbackInfo\" is missing and does not have an android:defaultValue")
      }
      return SingleVideoDialogFragmentArgs(__video, __playbackInfo)
    }
  }
}
