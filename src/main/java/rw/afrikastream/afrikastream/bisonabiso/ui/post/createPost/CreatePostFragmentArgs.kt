/*
 * Holds the create-post screen's navigation arguments and converts them to and from a Bundle.
 * toBundle always writes both keys, even when thumbPath is null, so the result passes fromBundle.
 * fromBundle requires both keys to be present and videoFilePath to be non-null, and throws
 * IllegalArgumentException otherwise.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.createPost

import android.os.Bundle
import androidx.navigation.NavArgs

data class CreatePostFragmentArgs(
    val videoFilePath: String,
    val thumbPath: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("videoFilePath", this.videoFilePath)
        result.putString("thumbPath", this.thumbPath)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreatePostFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = CreatePostFragmentArgs::class.java.classLoader
            val videoFilePath : String?
            if (bundle.containsKey("videoFilePath")) {
                videoFilePath = bundle.getString("videoFilePath")
                if (videoFilePath == null) {
                    throw IllegalArgumentException("Argument \"videoFilePath\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoFilePath\" is missing and does not have an android:defaultValue")
            }
            // For thumbPath, the key must exist but its value may be null, unlike videoFilePath.
            val thumbPath : String?
            if (bundle.containsKey("thumbPath")) {
                thumbPath = bundle.getString("thumbPath")

            } else {
                throw IllegalArgumentException("Required argument \"thumbPath\" is missing and does not have an android:defaultValue")
            }
            return CreatePostFragmentArgs(
                videoFilePath,
                thumbPath
            )
        }
    }
}
