/*
 * Carries the content id argument for the comments screen, writing it to a Bundle under
 * "content_id" and reading it back.
 */
package rw.afrikastream.afrikastream.ui.video_sms.comments

import android.os.Bundle

import androidx.navigation.NavArgs

data class CommentsFragmentArgs(

    val contentId:Int,

) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("content_id", this.contentId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
            bundle.classLoader = CommentsFragmentArgs::class.java.classLoader
            val __contentId : Int
            // getInt returns 0 for an absent key, so without this check a missing argument would
            // look like a content id of 0.
            if (bundle.containsKey("content_id")) {
                __contentId = bundle.getInt("content_id")
            } else {
                throw IllegalArgumentException("Required argument \"content_id\" is missing and does not have an android:defaultValue")
            }
            return CommentsFragmentArgs(__contentId)
        }
    }
}
