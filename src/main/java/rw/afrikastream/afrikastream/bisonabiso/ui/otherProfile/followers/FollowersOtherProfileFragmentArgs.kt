/*
 * Carries the user id navigation argument, writing it to a Bundle under "user_id" and reading it
 * back, with 0 used when absent.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers

import android.os.Bundle
import androidx.navigation.NavArgs

data class FollowersOtherProfileFragmentArgs(val userId: Int = 0) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // The key must match the one read in fromBundle.
        result.putInt("user_id", this.userId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FollowersOtherProfileFragmentArgs {
            // Sets the bundle's class loader to this class's own loader before any value is read.
            bundle.classLoader = FollowersOtherProfileFragmentArgs::class.java.classLoader
            val userId : Int
            // A missing key yields 0, the same as the constructor default.
            if (bundle.containsKey("user_id")) {
                userId = bundle.getInt("user_id")
            } else {
                userId = 0
            }
            return FollowersOtherProfileFragmentArgs(userId)
        }
    }
}
