/*
 * Opens another user's profile from anywhere in the graph by passing the user id, default 0, to
 * the shared graph directions.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile

import androidx.navigation.NavDirections
import rw.afrikastream.afrikastream.NavGraphDirections

class OtherProfileFragmentDirections private constructor() {
  companion object {
    fun actionGlobalOtherProfileFragment(userId: Int = 0): NavDirections = NavGraphDirections.actionGlobalOtherProfileFragment(userId)
  }
}
