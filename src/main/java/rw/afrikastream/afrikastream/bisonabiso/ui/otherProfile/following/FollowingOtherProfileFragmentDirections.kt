/*
 * Opens the list of accounts a profile follows from anywhere in the graph by passing the user id,
 * default 0, to the shared graph directions.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following

import androidx.navigation.NavDirections
import rw.afrikastream.afrikastream.NavGraphDirections

class FollowingOtherProfileFragmentDirections private constructor() {
  companion object {
    fun actionGlobalOtherProfileFollowing(userId: Int = 0): NavDirections = NavGraphDirections.actionGlobalOtherProfileFollowing(userId)
  }
}
