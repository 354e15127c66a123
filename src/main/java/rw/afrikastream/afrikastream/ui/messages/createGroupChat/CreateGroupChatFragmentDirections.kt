/*
 * Gives the action to the group chat avatar screen. It carries no arguments, only its action id.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChat

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import rw.afrikastream.afrikastream.R

class CreateGroupChatFragmentDirections private constructor() {
  companion object {
    fun actionGroupChatAvatar(): NavDirections = ActionOnlyNavDirections(R.id.action_group_chat_avatar)
  }
}
