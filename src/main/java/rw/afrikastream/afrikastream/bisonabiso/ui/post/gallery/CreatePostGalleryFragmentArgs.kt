/*
 * Carries the gallery screen's navigation arguments through a Bundle. toBundle stores messageType
 * and roomId under keys of the same names. fromBundle reads them back and uses null and 0 when a
 * key is absent, which match the constructor defaults.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class CreatePostGalleryFragmentArgs(
    val messageType: String? = null,
    val roomId: Int = 0
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("messageType", this.messageType)
        result.putInt("roomId", this.roomId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreatePostGalleryFragmentArgs {
            // Sets the class loader before any read so the bundle's contents can be unparceled.
            bundle.classLoader = CreatePostGalleryFragmentArgs::class.java.classLoader
            val __messageType : String?
            if (bundle.containsKey("messageType")) {
                __messageType = bundle.getString("messageType")
            } else {
                __messageType = null
            }
            val __roomId : Int
            // For a missing key, roomId takes the default 0.
            if (bundle.containsKey("roomId")) {
                __roomId = bundle.getInt("roomId")
            } else {
                __roomId = 0
            }
            return CreatePostGalleryFragmentArgs(__messageType, __roomId)
        }
    }
}
