/*
 * Opens a profile's followers list from anywhere in the graph by passing the user id, default 0,
 * to the shared graph directions.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers

import androidx.navigation.NavDirections
import rw.afrikastream.afrikastream.NavGraphDirections

class FollowersOtherProfileFragmentDirections private constructor() {
  companion object {
    fun actionGlobalOtherProfileFollowers(userId: Int = 0): NavDirections = NavGraphDirections.actionGlobalOtherProfileFollowers(userId)
  }
}
