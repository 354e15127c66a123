/*
 * Carries the profile user id between navigation and the fragment under the Bundle key user_id.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following

import android.os.Bundle

import androidx.navigation.NavArgs

data class FollowingOtherProfileFragmentArgs(val userId: Int = 0) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FollowingOtherProfileFragmentArgs {
            bundle.classLoader = FollowingOtherProfileFragmentArgs::class.java.classLoader
            val __userId : Int
            // A missing key yields 0, the same as the constructor default.
            __userId = if (bundle.containsKey("user_id")) {
                bundle.getInt("user_id")
            } else {
                0
            }
            return FollowingOtherProfileFragmentArgs(__userId)
        }
    }

    /**
     * Writes the same key that fromBundle reads, so a round trip keeps userId.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putInt("user_id", userId)
        return __result
    }
}
