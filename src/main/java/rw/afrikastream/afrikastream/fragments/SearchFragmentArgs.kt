/*
 * Moves the one required String argument, query, into and out of a navigation bundle.
 */
package rw.afrikastream.afrikastream.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class SearchFragmentArgs(
  val query: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("query", this.query)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchFragmentArgs {
      // Set before reading, so the bundle unpacks with this app's class loader.
      bundle.classLoader = SearchFragmentArgs::class.java.classLoader
      val __query : String?
      if (bundle.containsKey("query")) {
        __query = bundle.getString("query")
        // A present key holding null fails just like a missing key, each with
        // IllegalArgumentException.
        if (__query == null) {
          throw IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue")
      }
      return SearchFragmentArgs(__query)
    }
  }
}
