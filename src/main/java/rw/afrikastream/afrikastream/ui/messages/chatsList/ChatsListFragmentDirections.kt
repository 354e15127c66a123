/*
 * Builds the action from the chats list to messages. roomId and isGroup are both required and go
 * under the keys that MessagesFragmentArgs.fromBundle reads; that method throws if either is
 * absent.
 */
package rw.afrikastream.afrikastream.ui.messages.chatsList

import android.os.Bundle
import androidx.navigation.NavDirections
import rw.afrikastream.afrikastream.R

class ChatsListFragmentDirections private constructor() {
  private data class ActionChatsListToMessages(
    val roomId: Int,
    val isGroup: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_chats_list_to_messages

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("roomId", this.roomId)
      result.putBoolean("isGroup", this.isGroup)
      return result
    }
  }

  companion object {
    fun actionChatsListToMessages(roomId: Int, isGroup: Boolean): NavDirections = ActionChatsListToMessages(roomId, isGroup)
  }
}
