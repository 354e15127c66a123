/*
 * Converts the one required navigation argument, the kids-mode flag, between a Bundle and a typed
 * object, with toBundle and fromBundle using the same key.
 */
package rw.afrikastream.afrikastream.ui.favorites

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class FavoritesFragmentArgs(
    val isKidsMode: Boolean
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isKidsMode", this.isKidsMode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FavoritesFragmentArgs {
            bundle.setClassLoader(FavoritesFragmentArgs::class.java.classLoader)
            val __isKidsMode : Boolean
            // The argument has no default, so a bundle without the key fails with
            // IllegalArgumentException instead of falling back to false.
            if (bundle.containsKey("isKidsMode")) {
                __isKidsMode = bundle.getBoolean("isKidsMode")
            } else {
                throw IllegalArgumentException("Required argument \"isKidsMode\" is missing and does not have an android:defaultValue")
            }
            return FavoritesFragmentArgs(__isKidsMode)
        }
    }
}
