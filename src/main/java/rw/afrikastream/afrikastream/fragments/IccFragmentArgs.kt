/*
 * Moves the one required String argument, title, into and out of a navigation bundle.
 */
package rw.afrikastream.afrikastream.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class IccFragmentArgs(
  val title: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): IccFragmentArgs {
      // Set before reading, so the bundle unpacks with this app's class loader.
      bundle.classLoader = IccFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // A key present with a null value fails the same way as a missing key, both with
        // IllegalArgumentException.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      return IccFragmentArgs(__title)
    }
  }
}
