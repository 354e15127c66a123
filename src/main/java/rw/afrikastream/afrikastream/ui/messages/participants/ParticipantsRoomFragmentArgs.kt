/*
 * Holds the two required navigation arguments of the participants screen. toBundle writes them to
 * a Bundle and fromBundle reads them back under the same keys.
 */
package rw.afrikastream.afrikastream.ui.messages.participants

import android.os.Bundle

import androidx.navigation.NavArgs

data class ParticipantsRoomFragmentArgs(
  val roomId: Int,
  val isGroup: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("roomId", this.roomId)
    result.putBoolean("isGroup", this.isGroup)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ParticipantsRoomFragmentArgs {
      // Points the bundle at this class's loader before any values are read.
      bundle.classLoader = ParticipantsRoomFragmentArgs::class.java.classLoader
      val __roomId : Int
      // Both keys are required and neither has a default. A bundle holding only roomId passes this
      // check but throws IllegalArgumentException at isGroup.
      if (bundle.containsKey("roomId")) {
        __roomId = bundle.getInt("roomId")
      } else {
        throw IllegalArgumentException("Required argument \"roomId\" is missing and does not have an android:defaultValue")
      }
      val __isGroup : Boolean
      if (bundle.containsKey("isGroup")) {
        __isGroup = bundle.getBoolean("isGroup")
      } else {
        throw IllegalArgumentException("Required argument \"isGroup\" is missing and does not have an android:defaultValue")
      }
      return ParticipantsRoomFragmentArgs(__roomId, __isGroup)
    }
  }
}
