/*
 * Arguments of the chats list screen, moved in and out of a Bundle under the keys "messageId",
 * "roomId" and "isGroup". toBundle always writes all three, so fromBundle(toBundle()) returns an
 * equal object.
 */
package rw.afrikastream.afrikastream.ui.messages.chatsList

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * A message and room id of 0 mean the chat list was opened without a chat to show.
 */
data class ChatsListFragmentArgs(
  val messageId: Int = 0,
  val roomId: Int = 0,
  val isGroup: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("messageId", this.messageId)
    result.putInt("roomId", this.roomId)
    result.putBoolean("isGroup", this.isGroup)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChatsListFragmentArgs {
      // The class loader is set before reading, so the bundle unparcels with this app's classes.
      bundle.classLoader = ChatsListFragmentArgs::class.java.classLoader
      val __messageId : Int
      // Each key is optional, and a missing one takes the constructor default. An empty bundle
      // therefore yields ChatsListFragmentArgs(0, 0, false).
      if (bundle.containsKey("messageId")) {
        __messageId = bundle.getInt("messageId")
      } else {
        __messageId = 0
      }
      val __roomId : Int
      if (bundle.containsKey("roomId")) {
        __roomId = bundle.getInt("roomId")
      } else {
        __roomId = 0
      }
      val __isGroup : Boolean
      if (bundle.containsKey("isGroup")) {
        __isGroup = bundle.getBoolean("isGroup")
      } else {
        __isGroup = false
      }
      return ChatsListFragmentArgs(__messageId, __roomId, __isGroup)
    }
  }
}
