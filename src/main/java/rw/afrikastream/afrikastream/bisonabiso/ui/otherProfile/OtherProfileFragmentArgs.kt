/*
 * Carries the profile's user id across navigation under the key user_id. toBundle writes it, and
 * fromBundle reads it back.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile

import android.os.Bundle
import androidx.navigation.NavArgs

data class OtherProfileFragmentArgs(
  val userId: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("user_id", this.userId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OtherProfileFragmentArgs {
      bundle.classLoader = OtherProfileFragmentArgs::class.java.classLoader
      val __userId : Int
      // A bundle without the key yields 0, the same as the constructor default.
      if (bundle.containsKey("user_id")) {
        __userId = bundle.getInt("user_id")
      } else {
        __userId = 0
      }
      return OtherProfileFragmentArgs(__userId)
    }
  }
}
