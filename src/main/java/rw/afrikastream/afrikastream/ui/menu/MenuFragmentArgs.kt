/*
 * Carries the menu screen's required isKidsMode flag through navigation by writing it into a
 * Bundle under that key and reading it back with fromBundle.
 */
package rw.afrikastream.afrikastream.ui.menu

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

data class MenuFragmentArgs(
    val isKidsMode: Boolean
) : NavArgs {
    fun toBundle() = bundleOf("isKidsMode" to isKidsMode)

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MenuFragmentArgs {
            bundle.classLoader = MenuFragmentArgs::class.java.classLoader
            // A missing key throws instead of defaulting, because getBoolean alone would quietly
            // return false.
            if (!bundle.containsKey("isKidsMode")) {
                throw IllegalArgumentException("Required argument \"isKidsMode\" is missing and does not have an android:defaultValue")
            } else {
                val isKidsMode = bundle.getBoolean("isKidsMode")
                return MenuFragmentArgs(isKidsMode)
            }
        }
    }
}
