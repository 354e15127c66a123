/*
 * Arguments of the messages screen, read from and written to a Bundle under "roomId" and
 * "isGroup", the keys ChatsListFragmentDirections writes.
 */
package rw.afrikastream.afrikastream.ui.messages.messages

import android.os.Bundle
import androidx.navigation.NavArgs

data class MessagesFragmentArgs(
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
    fun fromBundle(bundle: Bundle): MessagesFragmentArgs {
      bundle.classLoader = MessagesFragmentArgs::class.java.classLoader
      val __roomId : Int
      // Both keys are required and have no default. A bundle missing either makes fromBundle throw
      // IllegalArgumentException instead of using 0 or false.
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
      return MessagesFragmentArgs(__roomId, __isGroup)
    }
  }
}
