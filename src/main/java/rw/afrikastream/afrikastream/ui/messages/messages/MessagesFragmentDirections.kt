/*
 * Actions leaving the messages screen. One goes to the gallery for a new post, carrying an
 * optional message type and a room id. The other goes to the participants screen, carrying roomId
 * and isGroup, which are both required.
 */
package rw.afrikastream.afrikastream.ui.messages.messages

import android.os.Bundle
import androidx.navigation.NavDirections
import rw.afrikastream.afrikastream.R

class MessagesFragmentDirections private constructor() {
  private data class ActionFragmentMessagesToCreatePostGalleryFragment(
    val messageType: String? = null,
    val roomId: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_fragment_messages_to_createPostGalleryFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // A null messageType is still written under its key, and roomId defaults to 0 when the
      // caller omits it.
      result.putString("messageType", this.messageType)
      result.putInt("roomId", this.roomId)
      return result
    }
  }

  private data class ActionMessagesToFragmentParticipants(
    val roomId: Int,
    val isGroup: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_messages_to_fragment_participants

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("roomId", this.roomId)
      result.putBoolean("isGroup", this.isGroup)
      return result
    }
  }

  companion object {
    /**
     * Both gallery arguments have defaults, so calling this with no values sends a null type and
     * room 0.
     */
    fun actionFragmentMessagesToCreatePostGalleryFragment(messageType: String? = null, roomId: Int = 0): NavDirections = ActionFragmentMessagesToCreatePostGalleryFragment(messageType, roomId)

    fun actionMessagesToFragmentParticipants(roomId: Int, isGroup: Boolean): NavDirections = ActionMessagesToFragmentParticipants(roomId, isGroup)
  }
}
